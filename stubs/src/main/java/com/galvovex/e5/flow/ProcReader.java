// Stand-in for the XY/E5 host (stubs/): the operations of a flow node are its <proc> elements in the seed data.
package com.galvovex.e5.flow;

import com.galvovex.e5.context.Context;

import java.util.List;

import org.dom4j.Element;

public class ProcReader {
	public ProcFlow getProc(int flowNodeID, String procName) {
		List<Element> list = Context.select("flow/node[@id='" + flowNodeID + "']/proc[@name='" + procName + "']");
		if (list.isEmpty())
			return null;
		Element el = list.get(0);
		return new ProcFlow(Integer.parseInt(el.attributeValue("id")), Integer.parseInt(el.attributeValue("op")),
				Integer.parseInt(el.attributeValue("type")));
	}
}
