/*
 * Carries one workflow step sent over by the editing system: a detail text, start and end times,
 * the positions the item moved from and to, the operation and who performed it. Every field is a
 * plain getter and setter pair with no checks, so nulls and any text pass through unchanged.
 */
package com.galvovex.xy.plugin.service;

/**
 * 采编系统传来的流程记录
 */
public class XyFlowRecord {
	private String detail;
	/**
	 * Times are kept as text; the flow-log test posts a start time with seconds and an end time
	 * without, and this class accepts both because it never parses them.
	 */
	private String startTime;
	private String endTime;
	private String fromPosition;
	private String toPosition;
	private String operation;
	private String operator;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFromPosition() {
		return fromPosition;
	}

	public void setFromPosition(String fromPosition) {
		this.fromPosition = fromPosition;
	}

	public String getToPosition() {
		return toPosition;
	}

	public void setToPosition(String toPosition) {
		this.toPosition = toPosition;
	}

	public String getOperation() {
		return operation;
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
}
