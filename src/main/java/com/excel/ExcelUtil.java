/*
 * Builds the two jxl cell formats used for sheets: a bold 12-point title style centred both ways,
 * and a plain 12-point body style that is left-aligned and vertically centred. Each call returns a
 * new format object.
 */
package com.excel;

import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class ExcelUtil {
	
	//设置Excel标题单元格格式
	public static WritableCellFormat createWcfTitle(){
		WritableFont wfc_big = new WritableFont(
				WritableFont.createFont("宋体"), 12, WritableFont.BOLD, false,
				UnderlineStyle.NO_UNDERLINE, Colour.BLACK);

		WritableCellFormat wcf_title = new WritableCellFormat(wfc_big);
		// The alignment setters declare WriteException. A failure is only printed, and the format
		// is still returned with whatever settings took effect, so callers never see the
		// exception.
		try {
			wcf_title.setAlignment(Alignment.CENTRE); // 设置内容居中对齐
			wcf_title.setVerticalAlignment(VerticalAlignment.CENTRE); // 设置垂直居中对齐
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return wcf_title;
	}
	
	//设置Excel普通文字单元格格式
	public static WritableCellFormat createWcfText(){
		WritableFont wfc_small = new WritableFont(WritableFont.createFont("宋体"), 12,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);

		WritableCellFormat wcf_text = new WritableCellFormat(wfc_small);
		try {
			wcf_text.setAlignment(Alignment.LEFT); // 设置内容左对齐
			wcf_text.setVerticalAlignment(VerticalAlignment.CENTRE); // 设置垂直居中对齐
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return wcf_text;
	}
		
}
