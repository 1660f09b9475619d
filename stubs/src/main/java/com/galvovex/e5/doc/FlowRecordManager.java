// Stand-in for the XY/E5 host (stubs/): flow records live in memory; each one created prints a line.
package com.galvovex.e5.doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowRecordManager {
	private final Map<String, List<FlowRecord>> records = new HashMap<String, List<FlowRecord>>();

	public synchronized void createFlowRecord(Document doc, FlowRecord record) {
		getFlowRecords(doc.getDocLibID(), doc.getDocID()).add(record);
		System.out.println("[xy-host] flow record doc lib=" + doc.getDocLibID() + " id=" + doc.getDocID() + " " + record);
	}

	public synchronized List<FlowRecord> getFlowRecords(int docLibID, long docID) {
		return records.computeIfAbsent(docLibID + ":" + docID, k -> new ArrayList<FlowRecord>());
	}
}
