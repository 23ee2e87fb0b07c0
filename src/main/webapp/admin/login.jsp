<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.config.Config" %>
<html>
<head><title>后台登录</title></head>
<body>
<h2>后台登录</h2>
<form method="post" action="../AdminLoginServlet">
<p>帐号 <input name="username" /></p>
<p>密码 <input type="password" name="password" /></p>
<% if (Config.geti("vcode") == 1) { %>
<p>验证码 <input name="verifycode" size="4" /> <img src="../VerifyServlet" alt="验证码" onclick="this.src='../VerifyServlet?'+Math.random()" /></p>
<% } %>
<p><input type="submit" value="登录" /></p>
</form>
</body>
</html>
