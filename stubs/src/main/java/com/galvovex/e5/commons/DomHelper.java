// Stand-in for the XY/E5 host (stubs/): document libraries, types and query forms from the seed data.
package com.galvovex.e5.commons;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.dom.queryForm.QueryForm;

public class DomHelper {
	/** 该文档类型的第一个文档库 */
	public static int getDocLibID(int docTypeID) {
		return Context.intValue("doclib[@type='" + docTypeID + "'][1]/@id");
	}

	public static int getDocTypeIDByLibID(int docLibID) {
		return Context.intValue("doclib[@id='" + docLibID + "']/@type");
	}

	public static int getFVIDByDocLibID(int docLibID) {
		return Context.intValue("doclib[@id='" + docLibID + "']/@folder");
	}

	public static int getRootFolderID(int docLibID) {
		return getFVIDByDocLibID(docLibID);
	}

	/** 文档类型上配置的查询条件，没有时为null */
	public static QueryForm getQuery(int docTypeID) {
		String path = "doctype[@id='" + docTypeID + "']/";
		int queryID = Context.intValue(path + "@query");
		if (queryID == 0)
			return null;
		return new QueryForm(queryID, Context.value(path + "@queryjs"));
	}
}
