// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.dom;

public class DocType {
	private int docTypeID;

	public DocType(int docTypeID) {
		this.docTypeID = docTypeID;
	}

	public int getDocTypeID() {
		return docTypeID;
	}
}
