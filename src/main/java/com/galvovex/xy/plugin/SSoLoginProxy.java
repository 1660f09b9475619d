/*
 * Builds a logged-in back-office session for the user named by the userCode request parameter.
 * loginXy accepts that user only when the applicationid parameter equals the token held in the
 * user's property7, and clears the stored token afterwards; loginXyForOp skips the token check.
 * Both hand the User to putSession, which picks a site and role set, records the login through the
 * "ssoReader" SSO bean, and stores a SysUser and the site ID in the HTTP session under "sysUser"
 * and "xy_siteid". isLogin later reads "sysUser" back to tell whether the requested userCode
 * already owns the current session.
 */
package com.galvovex.xy.plugin;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.context.E5Exception;
import com.galvovex.e5.doc.Document;
import com.galvovex.e5.permission.PermissionHelper;
import com.galvovex.e5.sso.SSO;
import com.galvovex.e5.sys.org.Role;
import com.galvovex.e5.sys.org.RoleReader;
import com.galvovex.e5.sys.org.User;
import com.galvovex.e5.sys.org.UserManager;
import com.galvovex.e5.workspace.mergerole.controller.SysUser;
import com.galvovex.xy.commons.LibHelper;
import com.galvovex.xy.config.TabHelper;
import com.galvovex.xy.system.Tenant;
import com.galvovex.xy.system.TenantManager;
import com.galvovex.xy.system.site.Site;
import com.galvovex.xy.system.site.SiteManager;
import com.galvovex.xy.system.site.SiteUserReader;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;

/**
 * 单点登录封装
 */
public class SSoLoginProxy {

	/**
	 * Returns true only when userCode is present and the session's "sysUser" carries the same
	 * code; any exception, such as a session attribute of another type, is printed and the result
	 * stays false.
	 */
	public static boolean isLogin(HttpServletRequest request) {
		boolean isLogin = false;
		String userCode = request.getParameter("userCode");
		if (userCode == null)
			return false;
		try {
			// getSession() creates a session when none exists, so a missing attribute simply means
			// not logged in.
			SysUser sysUser = (SysUser) request.getSession().getAttribute("sysUser");
			if (sysUser != null && sysUser.getUserCode().equals(userCode)) {
				isLogin = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isLogin;
	}

	public static void loginXy(HttpServletRequest request) {
		String userCode = request.getParameter("userCode");
		if (userCode == null)
			return;
		String token = request.getParameter("applicationid");
		// Tokens shorter than five characters are rejected before any lookup, so an empty or short
		// applicationid never reaches the comparison with the stored token.
		if(token==null || token.length() < 5)
			return;
		
		UserManager userManager = (UserManager) Context.getBean(UserManager.class);
		try {
			User user = userManager.getUserByCode(userCode);
			if(user==null)
				return;
			
			String dbToken = user.getProperty7();
			if(dbToken==null)
				return;
			
			if(dbToken.equals(token)){
				putSession(user, request);
			}
			// Runs whether or not the token matched, so one wrong attempt also invalidates the
			// stored token; a user whose property7 is null has already returned and is not
			// updated.
			user.setProperty7("");	//令牌清除处理
			userManager.update(user);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 无鉴权的登录
	 * @param request:需要userCode
	 */
	public static void loginXyForOp(HttpServletRequest request) {
		String userCode = request.getParameter("userCode");
		if (userCode == null)
			return;
		
		UserManager userManager = (UserManager) Context.getBean(UserManager.class);
		try {
			User user = userManager.getUserByCode(userCode);
			if(user==null)
				return;
				
			// No token is compared or cleared here; an unknown code returns without touching the
			// session.
			putSession(user, request);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 用户权限登录处理
	public static void putSession(User curUser, HttpServletRequest request)
			throws Exception {

		SSO sso = (SSO) Context.getBeanByID("ssoReader");
		int userLibID = LibHelper.getUserExtLibID(request);

		SiteUserReader siteUserReader = new SiteUserReader();
		int siteID = 0;
		Role[] roles = null;

		// When property3 is "1" and the user has no global roles, site roles are read for the
		// tenant's first site, which is site 0 if the tenant has none.
		if ("1".equals(curUser.getProperty3())) {
			// 取机构的第一个站点
			siteID = getAdminSite(curUser);

			RoleReader roleReader = (RoleReader) Context.getBean(RoleReader.class);
			roles = roleReader.getRolesByUser(curUser.getUserID());
			if (roles == null || roles.length == 0) {
				roles = getRolesBySite(userLibID, curUser.getUserID(), siteID);
			}

		} else {
			// 多站点时，取第一个
			int userID = curUser.getUserID();
			List<Site> sites = siteUserReader.getSites(userLibID, userID);
			if (sites.size() > 0) {
				siteID = sites.get(0).getId();
				roles = getRolesBySite(userLibID, userID, siteID);
			}
		}
		// Without any role, no SSO login happens and the session is left as it was, so isLogin
		// stays false for this user.
		if (roles == null || roles.length == 0)
			return;

		// 处理多个角色权限合并及SSO多角色权限写入。
		int roleID = roles[0].getRoleID();
		int newRoleID = roleID;
		// Several roles are merged into one role ID; SSO still logs in with the first role.
		// Example: roles [5, 8] give an SSO login with 5, session roleID set to the merged ID and
		// realRoleID 5.
		if (roles.length != 1) {
			newRoleID = PermissionHelper.mergeRoles(roles);
		}

		// sso登陆(userCode,roleID,IP,serverName)
		String[] rets = sso.login(curUser.getUserCode(), roleID,
				request.getRemoteAddr(), request.getServerName(), true);
		// The first returned element is parsed as the login ID; a non-positive value leaves the
		// session unchanged, and a non-numeric one throws NumberFormatException to the caller.
		int nID = Integer.parseInt(rets[0]);
		if (nID > 0) {

			// 构造Session
			SysUser user = new SysUser();
			user.setUserID(curUser.getUserID());
			user.setUserName(curUser.getUserName());
			user.setUserCode(curUser.getUserCode());
			user.setAdmin(true); // 默认user为管理员
			user.setRoleID(roleID);
			user.setLoginID(nID);
			user.setIp(request.getRemoteAddr());

			// setRoleID is called twice, so the stored roleID ends as newRoleID while realRoleID
			// keeps the first role.
			user.setRealRoleID(roleID);
			user.setRoleID(newRoleID);

			// 保存在session中，登录时更换会话ID
			if (request.getSession(false) != null)
				request.changeSessionId();
			// The getSession(false) check matters because changeSessionId throws
			// IllegalStateException when there is no session; the attributes below land in the
			// renamed or newly created session.
			request.getSession().setAttribute("sysUser", user);
			// 当前登录站点
			request.getSession().setAttribute("xy_siteid", siteID);

			// 设置seesion
			if (needSysAdmin(newRoleID)) {
				// adminUser and tenant are stored only when the merged role grants a "scat" or
				// "sorg" tab; the tenant is looked up by the user's property1.
				request.getSession().setAttribute("adminUser", user);

				// 读取机构信息
				TenantManager tenantManager = new TenantManager();
				Tenant tenant = tenantManager.get(curUser.getProperty1());
				request.getSession().setAttribute("tenant",
						tenant);
			}
		}
	}

	// 判定是否需要sys权限
	private static boolean needSysAdmin(int roleID) {

		// Non-positive role IDs return false without reading any tabs.
		if (roleID <= 0)
			return false;

		// 用户权限控制- sorg=用户管理，scat=栏目管理
		String[] roleTabs = TabHelper.readRoleTabs(roleID,
				"MainPermission");

		// ArrayUtils.contains returns false for a null array, so a role with no MainPermission
		// tabs is not treated as admin.
		if (ArrayUtils.contains(roleTabs, "scat")
				|| ArrayUtils.contains(roleTabs, "sorg")) {
			return true;
		} else
			return false;

	}

	/**
	 * 读取用户所属机构的第一个站点ID
	 * 
	 * @param curUser
	 * @return 站点ID，无站点时为0
	 * @throws E5Exception
	 */
	private static int getAdminSite(User curUser) throws E5Exception {
		int result = 0;
		String tenantCode = curUser.getProperty1();

		SiteManager siteManager = new SiteManager();
		Document[] docs = siteManager.getSites(tenantCode);
		if (docs == null || docs.length == 0)
			return result;

		// The first site's long document ID is narrowed to int for use as the session site ID.
		result = (int) docs[0].getDocID();
		return result;
	}

	/**
	 * Builds Role objects that carry only their role ID; returns null, not an empty array, when
	 * the user has no roles at that site, which callers test together with length 0.
	 */
	public static Role[] getRolesBySite(int userLibID, int userID, int siteID) {
		SiteUserReader siteUserReader = new SiteUserReader();
		int[] roleIDs = siteUserReader.getRoles(userLibID, userID, siteID);

		if (roleIDs == null || roleIDs.length == 0) {
			return null;
		}
		Role[] roles = new Role[roleIDs.length];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = new Role();
			roles[i].setRoleID(roleIDs[i]);
		}
		return roles;
	}
}
