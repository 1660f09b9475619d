// Stand-in for the XY/E5 host (stubs/): one flow log entry of a document.
package com.galvovex.e5.doc;

import java.sql.Timestamp;

public class FlowRecord {
	private int currentFlowNode;
	private int lastFlowNode;
	private String detail;
	private Timestamp startTime;
	private Timestamp endTime;
	private String fromPosition;
	private String toPosition;
	private String operation;
	private String operator;
	private int operatorID;

	public void setCurrentFlowNode(int currentFlowNode) {
		this.currentFlowNode = currentFlowNode;
	}

	public void setLastFlowNode(int lastFlowNode) {
		this.lastFlowNode = lastFlowNode;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public void setFromPosition(String fromPosition) {
		this.fromPosition = fromPosition;
	}

	public void setToPosition(String toPosition) {
		this.toPosition = toPosition;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setOperatorID(int operatorID) {
		this.operatorID = operatorID;
	}

	public String toString() {
		return "{operation=" + operation + ", operator=" + operator + "(" + operatorID + "), " + fromPosition + "->" + toPosition
				+ ", start=" + startTime + ", end=" + endTime + ", nodes=" + lastFlowNode + "->" + currentFlowNode + ", detail=" + detail + "}";
	}
}
