/*
 * Allocates new document IDs from EUID sequences named "DocID" plus the document type ID,
 * resolving a library ID to its type first when given one.
 */
package com.galvovex.xy.plugin.service;

import com.galvovex.e5.commons.DomHelper;
import com.galvovex.e5.context.E5Exception;
import com.galvovex.e5.context.EUID;
import com.galvovex.e5.db.DBSession;

public class CommonUtils {
	
	/**
	 * 根据文档库ID得到新ID
	 * @param docLibID
	 * @return
	 * @throws E5Exception
	 */
	public static long getID(int docLibID) throws E5Exception{
		// The key depends only on the type, so libraries sharing a type draw from one sequence;
		// type 3 uses "DocID3".
		int docTypeID = DomHelper.getDocTypeIDByLibID(docLibID);
		return getIDByTypeID(docTypeID);
	}
	
	/**
	 * Same as getID, but draws the ID through the given DBSession.
	 */
	public static long getID(int docLibID, DBSession conn) throws E5Exception{
		int docTypeID = DomHelper.getDocTypeIDByLibID(docLibID);
		return getIDByTypeID(docTypeID, conn);
	}
	public static long getIDByTypeID(int docTypeID) throws E5Exception{
		return EUID.getID("DocID" + docTypeID);
	}

	public static long getIDByTypeID(int docTypeID, DBSession conn) throws E5Exception{
		return EUID.getID(conn, "DocID" + docTypeID);
	}
}
