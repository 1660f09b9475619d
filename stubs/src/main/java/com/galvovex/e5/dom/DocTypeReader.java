// Stand-in for the XY/E5 host (stubs/): document types are the <doctype> elements of the seed data.
package com.galvovex.e5.dom;

import com.galvovex.e5.context.Context;

public class DocTypeReader {
	public DocType get(String name) {
		int id = Context.intValue("doctype[@name='" + name + "']/@id");
		return id == 0 ? null : new DocType(id);
	}
}
