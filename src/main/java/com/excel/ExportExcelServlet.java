/*
 * Sends the filtered order list to the browser as an .xls download. After a login check it queries
 * orders with the request's filter parameters, writes a bold header row and then one text row per
 * order. The workbook is written and closed directly onto the response stream, and POST is handled
 * the same way as GET.
 */
package com.excel;

import ayou.frame.DOC;
import ayou.util.ParamUtil;

import com.config.Config;
import com.db.Order_list_db;
import com.servlet.common.Check;
import com.util.Select;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

@SuppressWarnings("serial")
public class ExportExcelServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// A request without a login gets a short text body and a redirect to the configured admin
		// directory, and no export runs.
		if(!Check.isLogin(request)){
			response.getWriter().print("not login!");
			response.sendRedirect("/"+Config.get("admindir"));
			return;
		}
		
		String message = "人生已经如此艰难了，请不要再反编译破解了，谢谢！"; 

		// 按查询条件导出订单
		ParamUtil pu = new ParamUtil(request);
		// Offset 0 with Integer.MAX_VALUE as the limit asks for every matching order in one array.
		// The search column falls back to orderid when the request omits it.
		DOC[] docs = new Order_list_db().getListByMuchLogic(pu.getString("state"), pu.getInt("classid"), pu.getString("starttime"),
				pu.getString("endtime"), pu.getString("column", "orderid"), pu.getString("keyword"), 0, Integer.MAX_VALUE);
		String[] titles = { "订单号", "下单时间", "价格", "数量", "付款方式", "状态", "姓名", "电话", "地址", "备注", "快递", "快递单号" };
		// The content type and attachment name are set before the output stream is handed to jxl,
		// so the browser saves the body as orders.xls.
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=orders.xls");
		WritableWorkbook book = Workbook.createWorkbook(response.getOutputStream());
		WritableSheet sheet = book.createSheet("订单", 0);
		try {
			WritableCellFormat wcfTitle = ExcelUtil.createWcfTitle();
			WritableCellFormat wcfText = ExcelUtil.createWcfText();
			for (int i = 0; i < titles.length; i++) {
				sheet.addCell(new Label(i, 0, titles[i], wcfTitle));
			}
			for (int row = 0; row < docs.length; row++) {
				DOC doc = docs[row];
				// The values line up index by index with titles. Pay type, state and courier codes
				// are turned into display text through Select lookups.
				String[] values = { doc.get("orderid"), doc.get("create_time"), doc.get("price2"), doc.get("number"),
						Select.getText("pay", doc.get("pay_type")), Select.getText("state", doc.get("state")), doc.get("contact"),
						doc.get("phone"), doc.get("address"), doc.get("remark"), Select.getText("kdtype", doc.get("kd_type")), doc.get("kd_number") };
				for (int i = 0; i < values.length; i++) {
					// Data rows start at row 1 because row 0 holds the headers. For example, the
					// third order (row index 2) lands in sheet row 3.
					sheet.addCell(new Label(i, row + 1, values[i], wcfText));
				}
			}
			// The write must come before close. A WriteException from any cell or from writing is
			// rethrown wrapped in a ServletException.
			book.write();
			book.close();
		} catch (WriteException e) {
			throw new ServletException(e);
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

}
