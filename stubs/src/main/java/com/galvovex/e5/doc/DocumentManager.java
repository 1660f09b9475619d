// Stand-in for the XY/E5 host (stubs/): documents live in memory, seeded from the <doc> elements of the seed data;
// each save prints one line with the library, the ID and every field.
package com.galvovex.e5.doc;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.db.DBSession;
import com.galvovex.e5.flow.Flow;
import com.galvovex.e5.flow.FlowNode;
import com.galvovex.e5.flow.FlowReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class DocumentManager {
	private final Map<String, Document> docs = new LinkedHashMap<String, Document>();

	public DocumentManager() {
		for (Element el : Context.select("doc")) {
			Document doc = new Document(Integer.parseInt(el.attributeValue("lib")), Long.parseLong(el.attributeValue("id")));
			for (Object attr : el.attributes()) {
				String name = ((Attribute) attr).getName();
				if (!name.equals("lib") && !name.equals("id"))
					doc.set(name, ((Attribute) attr).getValue());
			}
			docs.put(key(doc.getDocLibID(), doc.getDocID()), doc);
		}
	}

	private static String key(int docLibID, long docID) {
		return docLibID + ":" + docID;
	}

	public synchronized Document get(int docLibID, long docID) {
		Document doc = docs.get(key(docLibID, docID));
		return doc == null ? null : new Document(doc);
	}

	/** 新文档进入其文档类型第一个流程的第一个节点 */
	public Document newDocument(int docLibID, long docID) {
		Document doc = new Document(docLibID, docID);
		FlowReader flowReader = (FlowReader) Context.getBean(FlowReader.class);
		Flow[] flows = flowReader.getFlows(doc.getDocTypeID());
		if (flows.length > 0) {
			FlowNode node = flowReader.getFlowNode(flows[0].getFirstFlowNodeID());
			doc.setCurrentFlow(flows[0].getID());
			doc.setCurrentNode(node.getID());
			doc.setCurrentStatus(node.getWaitingStatus());
		}
		return doc;
	}

	public synchronized void save(Document doc) {
		docs.put(key(doc.getDocLibID(), doc.getDocID()), new Document(doc));
		System.out.println("[xy-host] save doc lib=" + doc.getDocLibID() + " id=" + doc.getDocID() + " " + doc);
	}

	public void save(Document doc, DBSession conn) {
		save(doc);
	}

	/** 文档库中的全部文档，按编号顺序 */
	public synchronized List<Document> getDocs(int docLibID) {
		List<Document> list = new ArrayList<Document>();
		for (Document doc : docs.values()) {
			if (doc.getDocLibID() == docLibID)
				list.add(new Document(doc));
		}
		list.sort((a, b) -> Long.compare(a.getDocID(), b.getDocID()));
		return list;
	}
}
