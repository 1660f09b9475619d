// Stand-in for the XY/E5 host (stubs/): the document types the plug-in names; their IDs are those of the seed data's <doctype> elements.
package com.galvovex.xy.commons;

public enum DocTypes {
	ARTICLE(1), ORIGINAL(2), COLUMN(3), ATTACHMENT(4), SOURCE(5), USEREXT(6), VIDEO(7), SITE(8);

	private final int typeID;

	DocTypes(int typeID) {
		this.typeID = typeID;
	}

	public int typeID() {
		return typeID;
	}
}
