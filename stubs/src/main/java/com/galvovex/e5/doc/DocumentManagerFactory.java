// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.doc;

import com.galvovex.e5.context.Context;

public class DocumentManagerFactory {
	public static DocumentManager getInstance() {
		return (DocumentManager) Context.getBean(DocumentManager.class);
	}
}
