// Stand-in for the XY/E5 host (stubs/): the parameters of one document operation.
package com.galvovex.e5.workspace.param;

import java.sql.Timestamp;

public class ProcParam {
	private Timestamp beginTime;
	private long[] docIDs;
	private int[] docLibIDs;
	private int opID;
	private int procID;
	private String procName;
	private int procType;
	private int userID;
	private String userName;

	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
	}

	public void setDocIDs(long[] docIDs) {
		this.docIDs = docIDs;
	}

	public void setDocLibIDs(int[] docLibIDs) {
		this.docLibIDs = docLibIDs;
	}

	public void setOpID(int opID) {
		this.opID = opID;
	}

	public int getProcID() {
		return procID;
	}

	public void setProcID(int procID) {
		this.procID = procID;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public void setProcType(int procType) {
		this.procType = procType;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
