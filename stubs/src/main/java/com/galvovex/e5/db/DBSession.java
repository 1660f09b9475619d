// Stand-in for the XY/E5 host (stubs/): documents live in memory, so a session holds nothing.
package com.galvovex.e5.db;

public class DBSession implements AutoCloseable {
	public void close() {
	}
}
