// Stand-in for the server's department record: the fields this program reads.
package com.ge.med.catcorb;

public class DeptInfoOB {
	public String deptId = "";
	public String deptName = "";
}
