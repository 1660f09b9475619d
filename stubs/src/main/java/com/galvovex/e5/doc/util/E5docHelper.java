// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.doc.util;

import com.galvovex.e5.db.DBSession;

public class E5docHelper {
	public static DBSession getDBSession(int docLibID) {
		return new DBSession();
	}
}
