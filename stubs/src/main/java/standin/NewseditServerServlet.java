// Stand-in for the remote newsedit server (stubs/): api/callback/getMyTabList.do and getUserMenu.do check the token with
// SafeHttpHelper and answer the JSON tabs of the user named in edocresu from its own data file, newsedit-server-tabs.json
// on the classpath or the file -Dnewsedit.tabs names; a wrong token is refused with 403.
package standin;

import com.galvovex.xy.plugin.utils.SafeHttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class NewseditServerServlet extends HttpServlet {
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = request.getPathInfo();
		if (!"/api/callback/getMyTabList.do".equals(path) && !"/api/callback/getUserMenu.do".equals(path)) {
			response.sendError(404);
			return;
		}
		if (!SafeHttpHelper.checkToken(request)) {
			response.sendError(403, "token error");
			return;
		}
		JSONObject users = JSONObject.fromObject(readTabs());
		String userCode = SafeHttpHelper.getUserCode(request);
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(users.has(userCode) ? users.getJSONArray(userCode).toString() : "[]");
	}

	private String readTabs() throws IOException {
		String file = System.getProperty("newsedit.tabs");
		if (file != null)
			return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		try (InputStream in = getClass().getResourceAsStream("/newsedit-server-tabs.json")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
