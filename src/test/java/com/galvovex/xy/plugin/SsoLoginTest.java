/*
 * Tests the single sign-on path against the seed users. SafeHttpHelper builds and checks a token
 * from a user code and the emit value, and SSoLoginProxy.loginXy logs in by the applicationid
 * parameter. SSoLoginProxy.loginXyForOp logs in by user code alone, and SafeHttpHelper.putSession
 * fills the session. Each test builds its own mock request. The assertions read the session
 * attributes sysUser, xy_siteid, tenant and adminUser, and the user's stored property7.
 */
package com.galvovex.xy.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.sys.org.UserReader;
import com.galvovex.e5.workspace.mergerole.controller.SysUser;
import com.galvovex.xy.config.TabHelper;
import com.galvovex.xy.plugin.utils.SafeHttpHelper;
import com.galvovex.xy.system.Tenant;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Token check and the SSO login paths. */
public class SsoLoginTest extends PluginTest {

	/**
	 * Arguments come in name/value pairs, e.g. request("a", "1", "b", "2") adds a=1 and b=2. The
	 * count must be even, since params[i + 1] is read for every name.
	 */
	private static MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	@Test
	public void tokenIsTheMd5OfUserCodeAndTimeAndChecksAllThree() {
		String token = SafeHttpHelper.getToken("zhangsan", "100");
		// The token must be 32 lowercase hex characters. checkToken must then accept it only
		// together with the same edocresu and emit values it was built from.
		assertTrue(token.matches("[0-9a-f]{32}"));
		assertTrue(SafeHttpHelper.checkToken(request("token", token, "edocresu", "zhangsan", "emit", "100")));
		// Changing emit alone, 100 to 101, must fail the check.
		assertFalse(SafeHttpHelper.checkToken(request("token", token, "edocresu", "zhangsan", "emit", "101")));
		// So must another user code with the same emit.
		assertFalse(SafeHttpHelper.checkToken(request("token", token, "edocresu", "lisi", "emit", "100")));
		// A request with no token parameter is refused with false, not an exception.
		assertFalse(SafeHttpHelper.checkToken(request("edocresu", "zhangsan", "emit", "100")));
	}

	@Test
	public void aWrongOrShortTokenLogsNoOneInAndAWrongOneIsClearedToo() {
		UserReader users = (UserReader) Context.getBean(UserReader.class);
		// "zs-8" is only a prefix of the stored property7 "zs-8f3a1c". The login must still be
		// refused, and the stored value must stay as it was.
		MockHttpServletRequest shortToken = request("userCode", "zhangsan", "applicationid", "zs-8");
		SSoLoginProxy.loginXy(shortToken);
		assertFalse(SSoLoginProxy.isLogin(shortToken));
		assertEquals("zs-8f3a1c", users.getUserByCode("zhangsan").getProperty7());
		// A value that matches nothing must also refuse the login, and it is expected to blank the
		// user's property7.
		MockHttpServletRequest wrong = request("userCode", "zhangsan", "applicationid", "zs-wrong");
		SSoLoginProxy.loginXy(wrong);
		assertFalse(SSoLoginProxy.isLogin(wrong));
		assertEquals("", users.getUserByCode("zhangsan").getProperty7());
	}

	@Test
	public void severalSiteRolesAreMerged() throws Exception {
		MockHttpServletRequest request = request();
		// putSession must return true. The role ID it stores must yield the merged MainPermission
		// tab list below, while getRealRoleID stays 1.
		assertTrue(SafeHttpHelper.putSession(((UserReader) Context.getBean(UserReader.class)).getUserByCode("zhangsan"), request));
		SysUser user = (SysUser) request.getSession().getAttribute("sysUser");
		assertEquals(1, user.getRealRoleID());
		assertEquals(Arrays.asList("cweb", "capp", "default", "mystat", "myaudit", "cori"),
				Arrays.asList(TabHelper.readRoleTabs(user.getRoleID(), "MainPermission")));
		// An ordinary user gets site 1 and no adminUser attribute.
		assertEquals(1, request.getSession().getAttribute("xy_siteid"));
		assertNull(request.getSession().getAttribute("adminUser"));
	}

	@Test
	public void adminTakesTheTenantsFirstSiteAndItsOwnRoles() throws Exception {
		MockHttpServletRequest request = request("userCode", "admin");
		// Logging in as admin by user code alone must give site 1, role ID 3 and the tenant whose
		// name is asserted.
		SSoLoginProxy.loginXyForOp(request);
		assertTrue(SSoLoginProxy.isLogin(request));
		assertEquals(1, request.getSession().getAttribute("xy_siteid"));
		assertEquals(3, ((SysUser) request.getSession().getAttribute("sysUser")).getRoleID());
		assertEquals("翔宇演示机构", ((Tenant) request.getSession().getAttribute("tenant")).getName());
	}

	@Test
	public void aUserWithoutRolesGetsNoSession() throws Exception {
		// Switches to the other seed file, where this user is expected to have no roles.
		useData("src/test/resources/xy-seed-other.xml");
		String token = SafeHttpHelper.getToken("sunqi", "5");
		// A valid token still ends at the login page, so no session is built for a user without
		// roles.
		mvc.perform(get("/newsedit/XYSsoLogin.do").param("token", token).param("edocresu", "sunqi").param("emit", "5"))
				.andExpect(redirectedUrl("./e5workspace/Login.jsp"));
		// In the same data, another user logs in through loginXyForOp. That user lands in a
		// different tenant, with site 3.
		MockHttpServletRequest request = request("userCode", "zhaoliu");
		SSoLoginProxy.loginXyForOp(request);
		assertEquals("体育报业", ((Tenant) request.getSession().getAttribute("tenant")).getName());
		assertEquals(3, request.getSession().getAttribute("xy_siteid"));
	}
}
