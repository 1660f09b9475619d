// Stand-in for the XY/E5 host (stubs/): the host's bean context, and the seed data its other stand-in classes read.
package com.galvovex.e5.context;

import com.galvovex.e5.commons.Log;
import com.galvovex.e5.db.DBSession;
import com.galvovex.e5.sso.SSO;
import com.galvovex.xy.article.ArticleManager;
import com.galvovex.xy.column.ColumnReader;
import com.galvovex.xy.system.site.SiteManager;
import com.galvovex.xy.system.site.SiteUserReader;
import com.galvovex.xy.video.VideoManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class Context {
	/** 另一份种子数据文件：-Dxy.data=路径，缺省为类路径上的 xy-seed.xml */
	public static final String DATA_PROPERTY = "xy.data";

	private static final Map<String, Class<?>> named = new HashMap<String, Class<?>>();
	private static final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();
	private static Element data = null;

	static {
		named.put("columnReader", ColumnReader.class);
		named.put("siteUserReader", SiteUserReader.class);
		named.put("articleManager", ArticleManager.class);
		named.put("videoManager", VideoManager.class);
		named.put("siteManager", SiteManager.class);
		named.put("ssoReader", SSO.class);
	}

	public static synchronized Object getBean(Class<?> type) {
		Object bean = beans.get(type);
		if (bean == null) {
			try {
				bean = type.getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				throw new IllegalStateException("no bean " + type.getName(), ex);
			}
			beans.put(type, bean);
		}
		return bean;
	}

	public static Object getBean(String name) {
		return getBean(named.get(name));
	}

	public static Object getBeanByID(String id) {
		return getBean(id);
	}

	public static Log getLog(String name) {
		return new Log(name);
	}

	public static DBSession getDBSession() {
		return new DBSession();
	}

	/** 种子数据的根元素，首次调用时读入 */
	public static synchronized Element data() {
		if (data == null) {
			try {
				SAXReader reader = new SAXReader();
				String file = System.getProperty(DATA_PROPERTY);
				if (file == null)
					data = reader.read(Context.class.getResourceAsStream("/xy-seed.xml")).getRootElement();
				else
					data = reader.read(new File(file)).getRootElement();
			} catch (Exception ex) {
				throw new IllegalStateException("cannot read the seed data", ex);
			}
		}
		return data;
	}

	/** 重新读入种子数据，丢弃内存中的文档、编号和登录 */
	public static synchronized void reload() {
		data = null;
		beans.clear();
	}

	@SuppressWarnings("unchecked")
	public static synchronized List<Element> select(String xpath) {
		return data().selectNodes(xpath);
	}

	/** 节点的文本值，没有时为null */
	public static synchronized String value(String xpath) {
		Node node = data().selectSingleNode(xpath);
		return node == null ? null : node.getText();
	}

	public static int intValue(String xpath) {
		String value = value(xpath);
		return value == null || value.equals("") ? 0 : Integer.parseInt(value);
	}
}
