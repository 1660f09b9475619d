// Stand-in for the XY/E5 host (stubs/): a site user is the document of the user-ext library with the user's ID.
package com.galvovex.xy.system.site;

import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;

public class SiteUserManager {
	public Document getUser(int userLibID, int userID) {
		return DocumentManagerFactory.getInstance().get(userLibID, userID);
	}
}
