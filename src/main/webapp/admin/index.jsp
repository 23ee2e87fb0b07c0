<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ayou.frame.DOC,com.db.Order_list_db,com.servlet.common.Check,com.util.Select" %>
<%
	if (!Check.isLogin(request)) {
		response.sendRedirect("login.jsp");
		return;
	}
	DOC[] docs = new Order_list_db().getList(0, 20);
%>
<html>
<head><title>订单管理</title></head>
<body>
<h2>最新订单</h2>
<p><a href="../ExportExcelServlet">导出Excel</a> | <a href="../AdminLogoutServlet">退出登录</a></p>
<table border="1" cellspacing="0" cellpadding="4">
<tr><th>订单号</th><th>下单时间</th><th>姓名</th><th>电话</th><th>地址</th><th>金额</th><th>数量</th><th>付款方式</th><th>状态</th></tr>
<% for (DOC doc : docs) { %>
<tr><td><%= doc.get("orderid") %></td><td><%= doc.get("create_time") %></td><td><%= doc.get("contact") %></td><td><%= doc.get("phone") %></td><td><%= doc.get("address") %></td><td><%= doc.get("price2") %></td><td><%= doc.get("number") %></td><td><%= Select.getText("pay", doc.get("pay_type")) %></td><td><%= Select.getText("state", doc.get("state")) %></td></tr>
<% } %>
</table>
</body>
</html>
