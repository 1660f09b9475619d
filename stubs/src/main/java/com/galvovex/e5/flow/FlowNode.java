// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.flow;

public class FlowNode {
	private int id;
	private int flowID;
	private String waitingStatus;

	public FlowNode(int id, int flowID, String waitingStatus) {
		this.id = id;
		this.flowID = flowID;
		this.waitingStatus = waitingStatus;
	}

	public int getID() {
		return id;
	}

	public int getFlowID() {
		return flowID;
	}

	public String getWaitingStatus() {
		return waitingStatus;
	}
}
