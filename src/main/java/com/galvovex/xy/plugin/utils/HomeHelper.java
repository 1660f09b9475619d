/*
 * Sends the browser to the workspace login page, after first logging a message or exception to the
 * newsedit log when one is given. Any failure while redirecting is printed to stderr and not
 * rethrown, so callers keep running.
 */
package com.galvovex.xy.plugin.utils;

import com.galvovex.e5.commons.Log;
import com.galvovex.e5.context.Context;

import javax.servlet.http.HttpServletResponse;

public class HomeHelper {
	private static Log log = Context.getLog("newsedit");
	
	
	public static void sendRedirectHome(HttpServletResponse response,String error)
	{
		try{
			log.error(error);
			// The path is relative, so it resolves against the URL of the current request.
			response.sendRedirect("./e5workspace/Login.jsp");
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static void sendRedirectHome(HttpServletResponse response,Exception error)
	{
		try{
			log.error(error);
			response.sendRedirect("./e5workspace/Login.jsp");
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static void sendRedirectHome(HttpServletResponse response)
	{
		try{
			response.sendRedirect("./e5workspace/Login.jsp");
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
