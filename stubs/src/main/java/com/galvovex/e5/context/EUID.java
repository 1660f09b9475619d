// Stand-in for the XY/E5 host (stubs/): increasing IDs per name, starting above every id of the seed data.
package com.galvovex.e5.context;

import com.galvovex.e5.db.DBSession;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Node;

public class EUID {
	private final Map<String, Long> lastIDs = new HashMap<String, Long>();

	public static long getID(String name) {
		return ((EUID) Context.getBean(EUID.class)).next(name);
	}

	public static long getID(DBSession conn, String name) {
		return getID(name);
	}

	private synchronized long next(String name) {
		Long last = lastIDs.get(name);
		if (last == null) {
			last = 0L;
			for (Object id : Context.data().selectNodes("//@id")) {
				last = Math.max(last, Long.parseLong(((Node) id).getText()));
			}
		}
		lastIDs.put(name, last + 1);
		return last + 1;
	}
}
