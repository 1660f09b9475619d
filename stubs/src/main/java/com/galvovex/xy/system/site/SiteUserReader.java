// Stand-in for the XY/E5 host (stubs/): a site user's roles per site are the seed data's <siterole lib user site roles> elements.
package com.galvovex.xy.system.site;

import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.xy.commons.DocTypes;
import com.galvovex.xy.commons.LibHelper;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class SiteUserReader {
	public List<Site> getSites(int userLibID, int userID) {
		int siteLibID = LibHelper.getLibIDByOtherLib(DocTypes.SITE.typeID(), userLibID);
		List<Site> sites = new ArrayList<Site>();
		for (Element el : Context.select("siterole[@lib='" + userLibID + "'][@user='" + userID + "']")) {
			Document doc = DocumentManagerFactory.getInstance().get(siteLibID, Long.parseLong(el.attributeValue("site")));
			if (doc != null)
				sites.add(new Site((int) doc.getDocID(), doc.getString("site_name")));
		}
		return sites;
	}

	public int[] getRoles(int userLibID, int userID, int siteID) {
		String[] ids = StringUtils.split(
				Context.value("siterole[@lib='" + userLibID + "'][@user='" + userID + "'][@site='" + siteID + "']/@roles"), ",");
		if (ids == null)
			return null;
		int[] roleIDs = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			roleIDs[i] = Integer.parseInt(ids[i]);
		}
		return roleIDs;
	}
}
