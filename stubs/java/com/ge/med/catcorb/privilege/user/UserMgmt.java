// Stand-in for the server's user service interface: the call this program makes.
package com.ge.med.catcorb.privilege.user;

import com.ge.med.ServException;
import com.ge.med.catcorb.privilege.UserInfoOB;

public interface UserMgmt {
	UserInfoOB[] disUserInfo(UserInfoOB query) throws ServException;
}
