// Stand-in for the XY/E5 host (stubs/): a login is recorded with the login manager; its ID comes first in the answer.
package com.galvovex.e5.sso;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.sys.LoginUserManager;

public class SSO {
	public String[] login(String userCode, int roleID, String ip, String serverName, boolean force) {
		LoginUserManager loginManager = (LoginUserManager) Context.getBean(LoginUserManager.class);
		int loginID = loginManager.login(userCode);
		System.out.println("[xy-host] sso login " + userCode + " role " + roleID + " from " + ip + ": " + loginID);
		return new String[] { String.valueOf(loginID) };
	}
}
