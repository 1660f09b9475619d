// Stand-in for the XY/E5 host (stubs/): flows are the <flow> elements of the seed data, their nodes in order.
package com.galvovex.e5.flow;

import com.galvovex.e5.context.Context;

import java.util.List;

import org.dom4j.Element;

public class FlowReader {
	public Flow[] getFlows(int docTypeID) {
		List<Element> list = Context.select("flow[@doctype='" + docTypeID + "']");
		Flow[] flows = new Flow[list.size()];
		for (int i = 0; i < flows.length; i++) {
			flows[i] = toFlow(list.get(i));
		}
		return flows;
	}

	public Flow getFlow(int docTypeID, String name) {
		List<Element> list = Context.select("flow[@doctype='" + docTypeID + "'][@name='" + name + "']");
		return list.isEmpty() ? null : toFlow(list.get(0));
	}

	public FlowNode getFlowNode(int flowNodeID) {
		return toNode(Context.select("flow/node[@id='" + flowNodeID + "']"));
	}

	public FlowNode getFlowNode(int flowID, String name) {
		return toNode(Context.select("flow[@id='" + flowID + "']/node[@name='" + name + "']"));
	}

	/** 同一流程中的下一个节点，最后一个节点之后为null */
	public FlowNode getNextFlowNode(int flowNodeID) {
		return toNode(Context.select("flow/node[@id='" + flowNodeID + "']/following-sibling::node[1]"));
	}

	private Flow toFlow(Element el) {
		return new Flow(Integer.parseInt(el.attributeValue("id")), Integer.parseInt(el.element("node").attributeValue("id")));
	}

	private FlowNode toNode(List<Element> list) {
		if (list.isEmpty())
			return null;
		Element el = list.get(0);
		return new FlowNode(Integer.parseInt(el.attributeValue("id")), Integer.parseInt(el.getParent().attributeValue("id")),
				el.attributeValue("status"));
	}
}
