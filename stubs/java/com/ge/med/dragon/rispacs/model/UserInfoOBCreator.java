// Stand-in for the client library's factory of user query records.
package com.ge.med.dragon.rispacs.model;

import com.ge.med.catcorb.privilege.UserInfoOB;

public final class UserInfoOBCreator {

	private UserInfoOBCreator() {
	}

	public static UserInfoOB createInstense() {
		return new UserInfoOB();
	}
}
