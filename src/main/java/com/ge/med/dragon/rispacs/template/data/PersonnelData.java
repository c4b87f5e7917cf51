/*
 * Builds the user list for the owner tree. The constructor sends one query object from
 * UserInfoOBCreator to the UserMgmt service and turns each returned user into an OwnerTreeNodeData
 * tagged "UserManagement". getData returns the array built at construction.
 */
package com.ge.med.dragon.rispacs.template.data;

import com.ge.med.ServException;
import com.ge.med.catcorb.privilege.UserInfoOB;
import com.ge.med.catcorb.privilege.user.UserMgmt;
import com.ge.med.dragon.rispacs.model.UserInfoOBCreator;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerData;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTreeNodeData;

import org.apache.log4j.Logger;

/**
 * The Class PersonnelData.为建立人员树形节点提供数据.
 * 
 */
public class PersonnelData implements OwnerData {

	private Logger log = Logger.getLogger(PersonnelData.class);

	private OwnerTreeNodeData[] nodeData;

	/**
	 * Instantiates a new personnel data.
	 */
	public PersonnelData() {
		this.initialize();
	}

	private void initialize() {
		UserInfoOB[] info = new UserInfoOB[0];	//Stays empty when the service fails
		UserInfoOB infoOb = UserInfoOBCreator.createInstense();
		UserMgmt client = (UserMgmt) ServiceFactory.getService("UserMgmt");
		try {
			info = client.disUserInfo(infoOb);
		} catch (ServException e) {
			log.error(e.toString());
		}
		int len = info.length;
		// One node per user in service order. When the query throws ServException, len is 0, so
		// getData returns an empty array rather than null.
		nodeData = new OwnerTreeNodeData[len];
		for (int i = 0; i < len; i++) {
			nodeData[i] = new OwnerTreeNodeData(info[i].userID, info[i].userName, "UserManagement");
		}
	}

	/**
	 * Returns the data.
	 * 
	 * @return the data
	 */
	public OwnerTreeNodeData[] getData() {
		return nodeData;
	}
}
