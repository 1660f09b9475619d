// Stand-in for the XY/E5 host (stubs/): each document library has one root folder, the folder attribute of its <doclib>.
package com.galvovex.e5.dom;

import com.galvovex.e5.commons.DomHelper;
import com.galvovex.e5.context.Context;

public class FolderReader {
	public Folder getRoot(int docLibID) {
		return new FolderView(DomHelper.getFVIDByDocLibID(docLibID), docLibID);
	}

	public FolderView get(int fvID) {
		int docLibID = Context.intValue("doclib[@folder='" + fvID + "']/@id");
		return docLibID == 0 ? null : new FolderView(fvID, docLibID);
	}
}
