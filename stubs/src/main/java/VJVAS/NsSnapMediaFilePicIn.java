// Stand-in for the VJVAS video server's request bean (stubs/): a snapshot of a media file.
package VJVAS;

public class NsSnapMediaFilePicIn {
	private String path;
	private boolean bReturnPicData;
	private String picPath;
	private String position;
	private String size;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBReturnPicData(boolean bReturnPicData) {
		this.bReturnPicData = bReturnPicData;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
