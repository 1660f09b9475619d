// Stand-in for the XY/E5 host (stubs/): sources are the documents of the source library (src_name).
package com.galvovex.xy.set;

import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;

public class SourceCache {
	/** 没有该名称的来源时为0 */
	public long getSourceIDByName(int srcLibID, String name) {
		for (Document doc : DocumentManagerFactory.getInstance().getDocs(srcLibID)) {
			if (name.equals(doc.getString("src_name")))
				return doc.getDocID();
		}
		return 0;
	}
}
