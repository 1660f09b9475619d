// Stand-in for the VJVAS video server's request bean (stubs/): a file operation on the video server.
package VJVAS;

public class DoSystemFileOPIn {
	private boolean bOverwrite;
	private int operation;
	private String path1;
	private String path2;

	public boolean isBOverwrite() {
		return bOverwrite;
	}

	public void setBOverwrite(boolean bOverwrite) {
		this.bOverwrite = bOverwrite;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public String getPath1() {
		return path1;
	}

	public void setPath1(String path1) {
		this.path1 = path1;
	}

	public String getPath2() {
		return path2;
	}

	public void setPath2(String path2) {
		this.path2 = path2;
	}
}
