// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.doc;

public class DocID {
	public int docLibID;
	public long docID;

	public DocID(int docLibID, long docID) {
		this.docLibID = docLibID;
		this.docID = docID;
	}
}
