// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.flow;

public class ProcFlow {
	private int procID;
	private int opID;
	private int procType;

	public ProcFlow(int procID, int opID, int procType) {
		this.procID = procID;
		this.opID = opID;
		this.procType = procType;
	}

	public int getProcID() {
		return procID;
	}

	public int getOpID() {
		return opID;
	}

	public int getProcType() {
		return procType;
	}
}
