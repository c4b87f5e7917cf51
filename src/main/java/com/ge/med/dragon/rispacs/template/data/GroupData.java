/*
 * Builds the diagnosis group list for the owner tree. The constructor queries the
 * DiagnosisGroupMgmt service once with a fresh DiagGroupInfoOB and turns each returned group into
 * an OwnerTreeNodeData tagged "DiagnosisGroupInfo". getData returns the array built at
 * construction.
 */
package com.ge.med.dragon.rispacs.template.data;

import com.ge.med.ServException;
import com.ge.med.catcorb.DiagGroupInfoOB;
import com.ge.med.catcorb.diagnosisgroup.DiagnosisGroupMgmt;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerData;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTreeNodeData;

import org.apache.log4j.Logger;

/**
 * The Class GroupData.为建立分组树形节点提供数据.
 */
public class GroupData implements OwnerData {
	private Logger log = Logger.getLogger(GroupData.class);

	private OwnerTreeNodeData[] nodeData;

	/**
	 * Instantiates a new GroupData
	 */
	public GroupData() {
		this.initialize();
	}

	private void initialize() {
		DiagGroupInfoOB[] info = new DiagGroupInfoOB[0];	//Stays empty when the service fails
		DiagGroupInfoOB infoOb = new DiagGroupInfoOB();
		DiagnosisGroupMgmt client = (DiagnosisGroupMgmt) ServiceFactory
				.getService("DiagnosisGroupMgmt");
		try {
			info = client.disDiagGroupInfoc(infoOb);
		} catch (ServException e) {
			log.error(e.toString());
		}
		int len = info.length;
		// One node per group, in service order. After a ServException the loop runs zero times,
		// and getData gives an empty array rather than null.
		nodeData = new OwnerTreeNodeData[len];
		for (int i = 0; i < len; i++) {
			nodeData[i] = new OwnerTreeNodeData(info[i].diagGroupId, info[i].diagGroupName, "DiagnosisGroupInfo");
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
