// Stand-in for the XY/E5 host (stubs/): a column; the 7th constructor argument is its order.
package com.galvovex.xy.column;

public class Column {
	private long id;
	private String casNames;
	private int order;
	private int siteID;
	private int channel;

	public Column(long id, String name, String casNames, String casIDs, boolean enabled, boolean hasChildren, int order, boolean deleted) {
		this.id = id;
		this.casNames = casNames;
		this.order = order;
	}

	public long getId() {
		return id;
	}

	public String getCasNames() {
		return casNames;
	}

	public int getOrder() {
		return order;
	}

	public int getSiteID() {
		return siteID;
	}

	public void setSiteID(int siteID) {
		this.siteID = siteID;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}
}
