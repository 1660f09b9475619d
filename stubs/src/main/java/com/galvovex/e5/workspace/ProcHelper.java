// Stand-in for the XY/E5 host (stubs/): the documents an operation works on (DocLibID, DocIDs) and the session's user.
package com.galvovex.e5.workspace;

import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.doc.DocID;
import com.galvovex.e5.web.SysUser;

import javax.servlet.http.HttpServletRequest;

public class ProcHelper {
	public static DocID[] getDocIDs(HttpServletRequest request) {
		String[] ids = StringUtils.split(request.getParameter("DocIDs"), ",");
		if (ids == null)
			return null;
		String szDocLibID = request.getParameter("DocLibID");
		int docLibID = StringUtils.isBlank(szDocLibID) ? 0 : Integer.parseInt(szDocLibID.trim());
		DocID[] docIDs = new DocID[ids.length];
		for (int i = 0; i < ids.length; i++) {
			docIDs[i] = new DocID(docLibID, Long.parseLong(ids[i].trim()));
		}
		return docIDs;
	}

	public static SysUser getUser(HttpServletRequest request) {
		return (SysUser) request.getSession().getAttribute("sysUser");
	}

	public static String getUserCode(HttpServletRequest request) {
		SysUser user = getUser(request);
		return user == null ? null : user.getUserCode();
	}
}
