// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.context;

public class E5Exception extends Exception {
	public E5Exception(String message) {
		super(message);
	}
}
