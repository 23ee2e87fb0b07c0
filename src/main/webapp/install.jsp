<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ayou.util.ParamUtil,com.config.ConfigUtil,com.zenvevan.Install_db" %>
<%
	request.setCharacterEncoding("UTF-8");
	ParamUtil pu = new ParamUtil(request);
	String result = null;
	if (!ConfigUtil.isInstalled && "POST".equals(request.getMethod())) {
		String host = pu.getString("dbhost", "127.0.0.1");
		String dbuser = pu.getString("dbuser", "root");
		String dbpwd = pu.getStringByNoChars("dbpwd");
		String basedb = pu.getString("basedb", "shop");
		if (new Install_db().isconn(host, basedb, dbuser, dbpwd)) {
			result = new Install_db().installAll(host, dbuser, dbpwd, basedb, pu.getString("adminname"), pu.getString("adminpwd"), pu.getIpAddr(), pu);
		} else {
			result = "数据库连接失败，请检查数据库地址、帐号和密码！";
		}
	}
%>
<html>
<head><title>安装</title></head>
<body>
<h2>安装订单管理系统</h2>
<% if (ConfigUtil.isInstalled) { %>
<p>系统已经安装，请直接<a href="admin/login.jsp">登录后台</a>。</p>
<% } else if (result != null) { %>
<pre><%= result %></pre>
<p><a href="admin/login.jsp">登录后台</a></p>
<% } else { %>
<form method="post" action="install.jsp">
<p>数据库地址 <input name="dbhost" value="127.0.0.1" /></p>
<p>数据库帐号 <input name="dbuser" value="root" /></p>
<p>数据库密码 <input type="password" name="dbpwd" /></p>
<p>数据库名称 <input name="basedb" value="shop" /></p>
<p>管理员帐号 <input name="adminname" required /></p>
<p>管理员密码 <input type="password" name="adminpwd" required /></p>
<p><input type="submit" value="安装" /></p>
</form>
<% } %>
</body>
</html>
