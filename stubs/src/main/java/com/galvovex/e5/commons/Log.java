// Stand-in for the XY/E5 host (stubs/): the host's log, written to the console; debug with -Dxy.debug=true.
package com.galvovex.e5.commons;

public class Log {
	private String name;

	public Log(String name) {
		this.name = name;
	}

	public boolean isDebugEnabled() {
		return Boolean.getBoolean("xy.debug");
	}

	public void debug(Object message) {
		if (isDebugEnabled())
			System.out.println("[" + name + "] " + message);
	}

	public void error(Object message) {
		System.out.println("[" + name + "] ERROR " + message);
	}

	public void error(Object message, Throwable t) {
		error(message);
		t.printStackTrace();
	}
}
