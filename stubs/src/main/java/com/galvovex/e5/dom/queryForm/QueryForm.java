// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.dom.queryForm;

public class QueryForm {
	private int id;
	private String pathJS;

	public QueryForm(int id, String pathJS) {
		this.id = id;
		this.pathJS = pathJS;
	}

	public int getId() {
		return id;
	}

	public String getPathJS() {
		return pathJS;
	}
}
