// Stand-in for the XY/E5 host (stubs/): the logins the SSO stand-in made, in memory.
package com.galvovex.e5.sys;

import java.util.HashMap;
import java.util.Map;

public class LoginUserManager {
	private final Map<Integer, String> logins = new HashMap<Integer, String>();

	public synchronized int login(String userCode) {
		int loginID = logins.size() + 1;
		logins.put(loginID, userCode);
		return loginID;
	}

	/** 登录仍有效时为正数 */
	public synchronized int access(int loginID) {
		return logins.containsKey(loginID) ? 1 : 0;
	}
}
