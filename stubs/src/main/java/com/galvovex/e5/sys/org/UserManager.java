// Stand-in for the XY/E5 host (stubs/): an update writes the user's token back into the in-memory seed data.
package com.galvovex.e5.sys.org;

import com.galvovex.e5.context.Context;

import org.dom4j.Element;

public class UserManager extends UserReader {
	public void update(User user) {
		synchronized (Context.class) {
			Element el = (Element) Context.data().selectSingleNode("user[@id='" + user.getUserID() + "']");
			el.addAttribute("token", user.getProperty7());
		}
		System.out.println("[xy-host] update user " + user.getUserCode());
	}
}
