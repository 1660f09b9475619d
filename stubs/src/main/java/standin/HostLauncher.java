// Host launcher (stubs/): does the XY/E5 host's part and no more. Embedded Tomcat 9 on localhost (port -Dxy.port, default 8080),
// docBase src/main/webapp, Spring's DispatcherServlet on *.do scanning com.galvovex.xy.plugin with JSP views, the newsedit-server
// stand-in under /newsedit-server/, the host's own pages (/xy/, /e5workspace/) answered by a plain page naming what was asked,
// and the remote XY server's GetXyUrl.do at the shipped XY server URL (/newsedit/).
package standin;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

public class HostLauncher {

	@Configuration
	@ComponentScan("com.galvovex.xy.plugin")
	public static class PluginConfig {
		@Bean
		public ViewResolver viewResolver() {
			InternalResourceViewResolver resolver = new InternalResourceViewResolver();
			resolver.setSuffix(".jsp");
			return resolver;
		}
	}

	/** 宿主自己的页面：回答所请求的页面和会话用户 */
	public static class HostPageServlet extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			Object user = request.getSession().getAttribute("sysUser");
			String query = request.getQueryString() == null ? "" : "?" + request.getQueryString();
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().println("XY host page " + request.getServletPath() + request.getPathInfo() + query + " user="
					+ (user == null ? "none" : ((com.galvovex.e5.web.SysUser) user).getUserCode()));
		}
	}

	/** 远程翔宇服务器的 GetXyUrl.do 替身：回答该服务器自己的翔宇请求路径 */
	public static class XyUrlServlet extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().print(request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
					+ request.getContextPath() + "/api/proxy/");
		}
	}

	public static void main(String[] args) throws Exception {
		Tomcat tomcat = start(Integer.getInteger("xy.port", 8080));
		System.out.println("newsedit plug-in up on http://localhost:" + tomcat.getConnector().getLocalPort() + "/");
		tomcat.getServer().await();
	}

	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.setHostname("localhost");
		tomcat.setPort(port);
		tomcat.getConnector().setProperty("address", "localhost");
		Context ctx = tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		ctx.setParentClassLoader(HostLauncher.class.getClassLoader());
		((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);

		AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
		spring.register(PluginConfig.class);
		Tomcat.addServlet(ctx, "plugin", new DispatcherServlet(spring)).setLoadOnStartup(1);
		ctx.addServletMappingDecoded("*.do", "plugin");
		Tomcat.addServlet(ctx, "newsedit-server", new NewseditServerServlet());
		ctx.addServletMappingDecoded("/newsedit-server/*", "newsedit-server");
		Tomcat.addServlet(ctx, "host-pages", new HostPageServlet());
		ctx.addServletMappingDecoded("/xy/*", "host-pages");
		ctx.addServletMappingDecoded("/e5workspace/*", "host-pages");
		Tomcat.addServlet(ctx, "xy-url", new XyUrlServlet());
		ctx.addServletMappingDecoded("/newsedit/GetXyUrl.do", "xy-url");
		tomcat.start();
		if (tomcat.getConnector().getState() != LifecycleState.STARTED)
			throw new IllegalStateException("cannot listen on localhost:" + port);
		return tomcat;
	}
}
