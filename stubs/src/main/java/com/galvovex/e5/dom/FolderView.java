// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.dom;

public class FolderView extends Folder {
	private int docLibID;

	public FolderView(int fvID, int docLibID) {
		super(fvID);
		this.docLibID = docLibID;
	}

	public int getDocLibID() {
		return docLibID;
	}
}
