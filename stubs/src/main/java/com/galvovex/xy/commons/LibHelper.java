// Stand-in for the XY/E5 host (stubs/): document libraries per type and tenant, from the seed data's <doclib> elements.
// The plug-in's default tenant is "xy"; of the two article libraries of a tenant the first is the web one, the second the app one.
package com.galvovex.xy.commons;

import com.galvovex.e5.context.Context;

import javax.servlet.http.HttpServletRequest;

public class LibHelper {
	private static final String TENANT = "xy";

	public static int getLibID(int docTypeID, String tenantCode) {
		return Context.intValue("doclib[@type='" + docTypeID + "'][@tenant='" + tenantCode + "'][1]/@id");
	}

	/** 与给定文档库同一机构的、该类型的文档库 */
	public static int getLibIDByOtherLib(int docTypeID, int docLibID) {
		return getLibID(docTypeID, Context.value("doclib[@id='" + docLibID + "']/@tenant"));
	}

	public static int getColumnLibID() {
		return getLibID(DocTypes.COLUMN.typeID(), TENANT);
	}

	public static int getUserExtLibID(HttpServletRequest request) {
		return getLibID(DocTypes.USEREXT.typeID(), TENANT);
	}

	public static int getArticleLibID() {
		return getLibID(DocTypes.ARTICLE.typeID(), TENANT);
	}

	public static int getArticleAppLibID() {
		return Context.intValue("doclib[@type='" + DocTypes.ARTICLE.typeID() + "'][@tenant='" + TENANT + "'][2]/@id");
	}

	public static int getOriginalLibID() {
		return getLibID(DocTypes.ORIGINAL.typeID(), TENANT);
	}

	public static int getVideoLibID() {
		return getLibID(DocTypes.VIDEO.typeID(), TENANT);
	}
}
