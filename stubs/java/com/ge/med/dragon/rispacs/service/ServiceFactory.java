// Stand-in for the client library's locator of the server's services. It hands out one
// in-process stand-in per service name, all over one LocalKnowbaseManager store.
package com.ge.med.dragon.rispacs.service;

import com.ge.med.catcorb.DeptInfoOB;
import com.ge.med.catcorb.DiagGroupInfoOB;
import com.ge.med.catcorb.deptinfo.DeptInfoMgmt;
import com.ge.med.catcorb.diagnosisgroup.DiagnosisGroupMgmt;
import com.ge.med.catcorb.privilege.UserInfoOB;
import com.ge.med.catcorb.privilege.user.UserMgmt;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {

	private static Map<String, Object> services;

	private ServiceFactory() {
	}

	public static synchronized Object getService(String name) {
		if (services == null) {
			LocalKnowbaseManager store;
			try {
				store = new LocalKnowbaseManager(ServiceFactory.class.getResourceAsStream("/knowbase-seed.xml"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			services = new HashMap<String, Object>();
			services.put("KnowbaseManager", store);
			services.put("DeptInfoMgmt", (DeptInfoMgmt) () -> store.depts.toArray(new DeptInfoOB[0]));
			services.put("DiagnosisGroupMgmt",
					(DiagnosisGroupMgmt) query -> store.groups.toArray(new DiagGroupInfoOB[0]));
			services.put("UserMgmt", (UserMgmt) query -> store.users.toArray(new UserInfoOB[0]));
		}
		return services.get(name);
	}
}
