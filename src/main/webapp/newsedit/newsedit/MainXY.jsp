<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.List,com.galvovex.xy.plugin.workspace.Tab,com.galvovex.xy.plugin.workspace.XYMainTab,com.galvovex.xy.plugin.workspace.NewsDomInfo,com.galvovex.xy.system.site.Site"%>
<%
	List<Tab> tabs = (List<Tab>) request.getAttribute("tabs");
	List<Site> sites = (List<Site>) request.getAttribute("sites");
	List<XYMainTab> tablist = (List<XYMainTab>) request.getAttribute("tablist");
	List<String> fileList = (List<String>) request.getAttribute("fileList");
	NewsDomInfo domInfo = (NewsDomInfo) request.getAttribute("domInfo");
	int siteID = (sites == null || sites.isEmpty()) ? 0 : sites.get(0).getId();
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><%= domInfo.getName() %></title></head>
<body>
<h1><%= domInfo.getName() %></h1>
<ul id="tabs">
<% for (Tab tab : tabs) { %>
	<li><%= tab.getName() %>
		<ul>
		<% for (Tab subTab : tab.getSubTabs()) { %>
			<li><a href="<%= subTab.getUrl() %>"><%= subTab.getName() %></a></li>
		<% } %>
		</ul>
	</li>
<% } %>
</ul>
<h2>站点</h2>
<ul id="sites">
<% if (sites != null) for (Site site : sites) { %>
	<li data-id="<%= site.getId() %>"><%= site.getName() %></li>
<% } %>
</ul>
<h2>翔宇</h2>
<ul id="xytabs">
<% for (XYMainTab xyTab : tablist) { %>
	<li><a href="../GoUrl.do?tabCode=<%= xyTab.getTabCode() %>&siteID=<%= siteID %>"><%= xyTab.getName() %></a></li>
<% } %>
</ul>
<h2>字体</h2>
<select id="fonts">
<% if (fileList != null) for (String font : fileList) { %>
	<option><%= font %></option>
<% } %>
</select>
</body>
</html>
