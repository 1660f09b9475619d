// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.config;

public class InfoServer {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
