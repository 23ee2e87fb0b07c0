<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ayou.frame.DOC,ayou.util.ParamUtil,com.db.Product_db,com.util.Select" %>
<%
	ParamUtil pu = new ParamUtil(request);
	int productid = pu.getInt("productid");
	DOC product = new Product_db().getOne(productid);
	String url = request.getRequestURL() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
%>
<html>
<head><title>订购</title></head>
<body>
<h2>订购：<%= product.get("name") %></h2>
<p>价格：<%= product.get("price2") %>元</p>
<form method="post" action="OrderServlet">
<input type="hidden" name="productid" value="<%= productid %>" />
<input type="hidden" name="price" value="<%= product.get("price") %>" />
<input type="hidden" name="price2" value="<%= product.get("price2") %>" />
<input type="hidden" name="url" value="<%= url.replace("\"", "&quot;") %>" />
<input type="hidden" name="buyurl" value="<%= url.replace("\"", "&quot;") %>" />
<input type="hidden" name="referrer" value="<%= (request.getHeader("Referer") == null ? "" : request.getHeader("Referer")).replace("\"", "&quot;") %>" />
<p>姓名 <input name="contact" /></p>
<p>电话 <input name="phone" /></p>
<p>性别 <select name="gender"><option value="0">女士</option><option value="1">先生</option></select></p>
<p>地区 <input name="Province" size="8" />省 <input name="City" size="8" />市 <input name="County" size="8" />区/县</p>
<p>地址 <input name="address" size="40" /></p>
<p>付款方式 <select name="pay_type"><%= Select.getSelect("pay") %></select></p>
<p>数量 <input name="number" value="1" size="4" /></p>
<p>备注 <textarea name="remark"></textarea></p>
<p>QQ <input name="qq" /></p>
<p><input type="submit" value="提交订单" /></p>
</form>
</body>
</html>
