/*
 * Pairs a distributed server's code with its display name, both unchecked strings.
 */
package com.galvovex.xy.plugin.utils;

/**
 * 分布式服务器的编码和名称
 */
public class ServerAddress {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
