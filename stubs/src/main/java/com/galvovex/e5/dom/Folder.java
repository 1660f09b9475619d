// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.dom;

public class Folder {
	private int fvID;

	public Folder(int fvID) {
		this.fvID = fvID;
	}

	public int getFVID() {
		return fvID;
	}
}
