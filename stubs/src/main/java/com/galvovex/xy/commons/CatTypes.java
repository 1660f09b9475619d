// Stand-in for the XY/E5 host (stubs/): category types, as the type attribute of the seed data's <category> elements.
package com.galvovex.xy.commons;

public enum CatTypes {
	CAT_VIDEO(1);

	private final int typeID;

	CatTypes(int typeID) {
		this.typeID = typeID;
	}

	public int typeID() {
		return typeID;
	}
}
