// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.dom;

public class DocLib {
	private String docLibTable;

	public DocLib(String docLibTable) {
		this.docLibTable = docLibTable;
	}

	public String getDocLibTable() {
		return docLibTable;
	}
}
