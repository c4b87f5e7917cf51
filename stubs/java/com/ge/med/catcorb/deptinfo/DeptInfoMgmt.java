// Stand-in for the server's department service interface: the call this program makes.
package com.ge.med.catcorb.deptinfo;

import com.ge.med.ServException;
import com.ge.med.catcorb.DeptInfoOB;

public interface DeptInfoMgmt {
	DeptInfoOB[] disDeptInfo() throws ServException;
}
