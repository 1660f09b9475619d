// Stand-in for the XY/E5 host (stubs/): property1 is the tenant code, property3 "1" marks an admin, property7 the login token.
package com.galvovex.e5.sys.org;

import org.dom4j.Element;

public class User {
	private int userID;
	private String userCode;
	private String userName;
	private String property1;
	private String property3;
	private String property7;
	private int orgID;

	User(Element el) {
		userID = Integer.parseInt(el.attributeValue("id"));
		userCode = el.attributeValue("code");
		userName = el.attributeValue("name");
		property1 = el.attributeValue("tenant");
		property3 = el.attributeValue("admin");
		property7 = el.attributeValue("token");
		orgID = Integer.parseInt(el.attributeValue("org", "0"));
	}

	public int getUserID() {
		return userID;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserName() {
		return userName;
	}

	public String getProperty1() {
		return property1;
	}

	public String getProperty3() {
		return property3;
	}

	public String getProperty7() {
		return property7;
	}

	public void setProperty7(String property7) {
		this.property7 = property7;
	}

	public int getOrgID() {
		return orgID;
	}
}
