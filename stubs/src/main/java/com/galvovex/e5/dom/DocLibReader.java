// Stand-in for the XY/E5 host (stubs/): document libraries are the <doclib> elements of the seed data.
package com.galvovex.e5.dom;

import com.galvovex.e5.context.Context;

public class DocLibReader {
	public DocLib get(int docLibID) {
		String table = Context.value("doclib[@id='" + docLibID + "']/@table");
		return table == null ? null : new DocLib(table);
	}
}
