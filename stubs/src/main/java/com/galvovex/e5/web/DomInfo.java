// Stand-in for the XY/E5 host (stubs/): what the main screen shows of the current library.
package com.galvovex.e5.web;

public class DomInfo {
	private int docLibID;
	private int docTypeID;
	private int folderID;
	private int queryID;
	private String[] queryScripts;
	private String name;

	public void setDocLibID(int docLibID) {
		this.docLibID = docLibID;
	}

	public void setDocTypeID(int docTypeID) {
		this.docTypeID = docTypeID;
	}

	public void setFolderID(int folderID) {
		this.folderID = folderID;
	}

	public void setQueryID(int queryID) {
		this.queryID = queryID;
	}

	public void setQueryScripts(String[] queryScripts) {
		this.queryScripts = queryScripts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
