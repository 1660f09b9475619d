// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.flow;

public class Flow {
	private int id;
	private int firstFlowNodeID;

	public Flow(int id, int firstFlowNodeID) {
		this.id = id;
		this.firstFlowNodeID = firstFlowNodeID;
	}

	public int getID() {
		return id;
	}

	public int getFirstFlowNodeID() {
		return firstFlowNodeID;
	}
}
