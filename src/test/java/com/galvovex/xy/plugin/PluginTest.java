/*
 * Base class for the plug-in tests: starts the host server on port 8080 once, builds MockMvc
 * around NewseditAction and NewseditMain with a .jsp view resolver for each test class, and before
 * every test reloads the seed data and clears ProxyUserRealCache so cached answers cannot leak
 * between tests. Helpers read documents, fetch pages over HTTP and return logged-in sessions.
 */
package com.galvovex.xy.plugin;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.doc.DocumentManagerFactory;
import com.galvovex.xy.plugin.action.NewseditAction;
import com.galvovex.xy.plugin.utils.ProxyUserRealCache;
import com.galvovex.xy.plugin.workspace.NewseditMain;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.catalina.startup.Tomcat;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

import standin.HostLauncher;

/**
 * The controllers as the host joins them (MockMvc), and the launcher's server on the port the shipped
 * settings name, for what goes over HTTP (newsedit-server stand-in, FzNewseditCheckUser.do, the view).
 */
public abstract class PluginTest {
	protected static final String BASE = "http://localhost:8080";
	protected static MockMvc mvc;
	private static Tomcat tomcat;

	@BeforeClass
	public static void startHost() throws Exception {
		// tomcat is static, so later test classes reuse the running server instead of binding the
		// port again.
		if (tomcat == null)
			tomcat = HostLauncher.start(8080);
		InternalResourceViewResolver resolver = new InternalResourceViewResolver();
		// Only a suffix is set, so a view name resolves to that name plus .jsp.
		resolver.setSuffix(".jsp");
		mvc = MockMvcBuilders.standaloneSetup(new NewseditAction(), new NewseditMain()).setViewResolvers(resolver).build();
	}

	@Before
	public void freshData() {
		useData(null);
		// The cache is cleared after the reload so the next lookup reads the fresh data.
		ProxyUserRealCache.clearUserCodeCache();
	}

	/** null: the stand-in's own seed data */
	protected static void useData(String file) {
		// A file set here stays in force until the next @Before resets it.
		if (file == null)
			System.clearProperty(Context.DATA_PROPERTY);
		else
			System.setProperty(Context.DATA_PROPERTY, file);
		Context.reload();
	}

	protected static Document doc(int docLibID, long docID) {
		return DocumentManagerFactory.getInstance().get(docLibID, docID);
	}

	protected static String httpGet(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The body is decoded as UTF-8 and the stream is closed by try-with-resources.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** a session logged in through SSoLoginProxy.loginXyForOp */
	protected static MockHttpSession login(String userCode) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// XyMain.do logs the user in as a side effect; its redirect is ignored and only the
		// session is kept.
		mvc.perform(get("/api/proxy/XyMain.do").param("userCode", userCode).session(session));
		return session;
	}
}
