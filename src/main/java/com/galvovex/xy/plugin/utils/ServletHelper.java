/*
 * Request and response helpers for the plug-in's actions: plain and proxied HTTP GET, lenient int
 * parameter parsing, and writing text or JSON through NewseditAction and InfoHelper. httpProxyGet
 * reads the web-proxy settings on every call and falls back to httpGet when the proxy is off.
 */
package com.galvovex.xy.plugin.utils;

import com.galvovex.xy.commons.InfoHelper;
import com.galvovex.xy.plugin.action.NewseditAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;

public class ServletHelper {

	public static String httpGet(String url) {
		return WebUrlHelper.getGetString(url);
	}

	/**
	 * 按配置的web-proxy代理发送get请求，代理未开启时直接请求
	 */
	public static String httpProxyGet(String url) {
		WebProxy proxy = NetworkConfigHelper.getWebProxy();
		if (!proxy.isStart())
			return httpGet(url);

		// Declared before the try so the finally block can release the connection even when
		// executeMethod throws.
		GetMethod method = null;
		String str = null;
		try {
			method = new GetMethod(url);
			HttpClient client = new HttpClient();
			client.getHostConfiguration().setProxy(proxy.getServerAddress(), proxy.getPort());
			if (proxy.isUserAuthentication()) {
				client.getState().setProxyCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(proxy.getUserCode(), proxy.getUserPwd()));
			}
			int statusCode = client.executeMethod(method);
			// Only a 200 reply yields a body; any other status, or a printed exception, returns
			// null, so callers must treat null as failure.
			if (statusCode == 200) {
				str = method.getResponseBodyAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (method != null)
				method.releaseConnection();
		}
		return str;
	}

	public static int getRealIntValue(HttpServletRequest request, String name) {
		try {
			// A missing or non-numeric parameter makes parseInt throw and the result is 0, the
			// same as a real "0".
			return Integer.parseInt(request.getParameter(name));
		} catch (Exception ex) {
			return 0;
		}
	}

	public static void writeTextServlet(HttpServletResponse response, String text) throws Exception {
		new NewseditAction().writeTextServlet(response, text);
	}

	public static void writeJsonServlet(HttpServletResponse response, String json) throws Exception {
		InfoHelper.outputJson(json, response);
	}
}
