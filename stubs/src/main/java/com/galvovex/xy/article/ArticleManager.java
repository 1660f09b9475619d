// Stand-in for the XY/E5 host (stubs/): order, flow by column and publishing, plain: they change the document's fields.
// a_status: 0 unpublished, 1 published, 2 ready to publish, 3 timed.
package com.galvovex.xy.article;

import com.galvovex.e5.commons.DateUtils;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManager;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.e5.flow.FlowNode;
import com.galvovex.e5.flow.FlowReader;
import com.galvovex.xy.commons.DocTypes;
import com.galvovex.xy.commons.LibHelper;

import java.sql.Timestamp;
import java.util.List;

public class ArticleManager {
	/** 栏目中已有的最大顺序加1 */
	public double getNewOrder(Document doc) {
		long order = 0;
		for (Document other : DocumentManagerFactory.getInstance().getDocs(doc.getDocLibID())) {
			if (other.getLong("a_columnID") == doc.getLong("a_columnID"))
				order = Math.max(order, other.getLong("a_order"));
		}
		return order + 1;
	}

	/** 栏目设了流程(col_flowID)时，稿件进入该流程的第一个节点 */
	public void setFlowByColumn(Document doc) {
		int colLibID = LibHelper.getLibIDByOtherLib(DocTypes.COLUMN.typeID(), doc.getDocLibID());
		Document col = DocumentManagerFactory.getInstance().get(colLibID, doc.getLong("a_columnID"));
		int flowID = col == null ? 0 : col.getInt("col_flowID");
		if (flowID == 0)
			return;
		FlowReader flowReader = (FlowReader) Context.getBean(FlowReader.class);
		FlowNode node = flowReader.getFlowNode(Context.intValue("flow[@id='" + flowID + "']/node[1]/@id"));
		doc.setCurrentFlow(flowID);
		doc.setCurrentNode(node.getID());
		doc.setCurrentStatus(node.getWaitingStatus());
	}

	public void tryPublish(Document doc, int colID, int roleID) {
		doc.set("a_status", 2);
		doc.setCurrentStatus("待发布");
	}

	public void changeTimedPublish(Document doc) {
		Object pubTime = doc.get("a_pubTime");
		if (pubTime instanceof Timestamp && ((Timestamp) pubTime).after(DateUtils.getTimestamp())) {
			doc.set("a_status", 3);
			doc.setCurrentStatus("定时发布");
		}
	}

	/** 定时发布的稿件留待其时间 */
	public void publish(List<Document> docs) {
		DocumentManager docManager = DocumentManagerFactory.getInstance();
		for (Document doc : docs) {
			if (doc.getInt("a_status") == 3)
				continue;
			doc.set("a_status", 1);
			doc.set("a_realPubTime", DateUtils.getTimestamp());
			doc.setCurrentStatus("已发布");
			docManager.save(doc);
		}
	}
}
