// Stand-in for the XY/E5 host (stubs/): columns are the documents of the column library (col_name, col_casNames, col_order, col_siteID, col_channel).
package com.galvovex.xy.column;

import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;

public class ColumnReader {
	public Column get(int colLibID, long colID) {
		Document doc = DocumentManagerFactory.getInstance().get(colLibID, colID);
		if (doc == null)
			return null;
		Column col = new Column(colID, doc.getString("col_name"), doc.getString("col_casNames"), null, true, false, doc.getInt("col_order"), false);
		col.setSiteID(doc.getInt("col_siteID"));
		col.setChannel(doc.getInt("col_channel"));
		return col;
	}
}
