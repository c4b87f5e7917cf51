// Stand-in for the server's user record: the fields this program reads.
package com.ge.med.catcorb.privilege;

public class UserInfoOB {
	public String userID = "";
	public String userName = "";
}
