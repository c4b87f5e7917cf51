/*
 * Builds the department list for the owner tree. The constructor asks the DeptInfoMgmt service for
 * all departments once and turns each record into an OwnerTreeNodeData tagged "ModalityDept".
 * getData returns that array as built, so later department changes need a new instance.
 */
package com.ge.med.dragon.rispacs.template.data;

import com.ge.med.ServException;
import com.ge.med.catcorb.DeptInfoOB;
import com.ge.med.catcorb.deptinfo.DeptInfoMgmt;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerData;
import com.ge.med.dragon.rispacs.template.knowbaseowner.OwnerTreeNodeData;

import org.apache.log4j.Logger;

/**
 * The Class DepartmentData.为建立科室树形节点提供数据
 * 
 */
public class DepartmentData implements OwnerData {

	private Logger log = Logger.getLogger(DepartmentData.class);

	private OwnerTreeNodeData[] nodeData;

	/**
	 * Instantiates a new department data.
	 */
	public DepartmentData() {
		this.initialize();
	}

	private void initialize() {
		DeptInfoOB[] info = new DeptInfoOB[0];	//Stays empty when the service fails
		DeptInfoMgmt client = (DeptInfoMgmt) ServiceFactory.getService("DeptInfoMgmt");
		try {
			info = client.disDeptInfo();
		} catch (ServException e) {
			log.error(e.toString());
		}
		int len = info.length;
		// One node per department record, in the order the service returned them. A failed call
		// leaves len at 0, so getData returns an empty array, not null.
		nodeData = new OwnerTreeNodeData[len];
		for (int i = 0; i < len; i++) {
			nodeData[i] = new OwnerTreeNodeData(info[i].deptId, info[i].deptName, "ModalityDept");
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
