// Stand-in for the XY/E5 host (stubs/): users are the <user> elements of the seed data.
package com.galvovex.e5.sys.org;

import com.galvovex.e5.context.Context;

import java.util.List;

import org.dom4j.Element;

public class UserReader {
	public User getUserByCode(String userCode) {
		return find("user[@code='" + userCode + "']");
	}

	public User getUserByID(int userID) {
		return find("user[@id='" + userID + "']");
	}

	private User find(String xpath) {
		List<Element> list = Context.select(xpath);
		return list.isEmpty() ? null : new User(list.get(0));
	}
}
