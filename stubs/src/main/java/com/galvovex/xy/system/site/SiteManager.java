// Stand-in for the XY/E5 host (stubs/): sites are the documents of the tenant's site library.
package com.galvovex.xy.system.site;

import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.xy.commons.DocTypes;
import com.galvovex.xy.commons.LibHelper;

public class SiteManager {
	public Document[] getSites(String tenantCode) {
		int siteLibID = LibHelper.getLibID(DocTypes.SITE.typeID(), tenantCode);
		return DocumentManagerFactory.getInstance().getDocs(siteLibID).toArray(new Document[0]);
	}
}
