/*
 * A string-keyed map of text values whose typed getters turn missing, blank or unparsable entries
 * into an empty string, zero or false instead of failing. Every typed getter reads through get, so
 * values are trimmed first and a comma-separated key falls back across alternatives. getDate and
 * getLongTime convert stored date text through DateUtil.
 */
package ayou.frame;

import ayou.util.DateUtil;
import ayou.util.IntUtil;
import ayou.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DOC extends HashMap {

	private static final long serialVersionUID = 1L;

	public DateUtil du = null;

	public DOC() {
		super();
		du = new DateUtil();
	}

	public DOC(int size) {
		super(size);
		du = new DateUtil();
	}

	/**
	 * Returns the trimmed value, or an empty string when the key is not fine per
	 * StringUtil.isFine, is absent, or holds the literal text "null". A key like "a,b" is split
	 * and handed to multiGet, which returns the first fine value of a, then b.
	 */
	public String get(String key) {
		if (!StringUtil.isFine(key))
			return "";
		if (key.indexOf(",") > -1)
			return multiGet(key.split(","));
		String output = (String) super.get(key);
		if (output != null && !"null".equals(output))
			return output.trim();
		else
			return "";
	}

	/**
	 * Returns the raw stored object with no trimming and no "null" check, so it can be null or a
	 * non-String.
	 */
	public Object geto(String key) {
		return super.get(key);
	}

	/**
	 * Empty or unparsable text gives 0 because the parse exception is swallowed; " 42 " gives 42
	 * because get trims first.
	 */
	public int geti(String key) {
		if (get(key) == null)
			return 0;
		String strkey = get(key);
		int rtn = 0;
		try {
			rtn = Integer.parseInt(strkey);
		} catch (Exception e) {
		}
		return rtn;
	}

	public char getc(String key) {
		if (get(key) == null || get(key).length() == 0)
			return 0;
		String strkey = get(key);
		return strkey.charAt(0);
	}

	public long getl(String key) {
		if (get(key) == null)
			return 0;
		String strkey = get(key);
		long rtn = 0;
		try {
			rtn = Long.parseLong(strkey);
		} catch (Exception e) {
		}
		return rtn;
	}

	/**
	 * Only the exact lowercase words 1, y, yes, on and true count as true, so "TRUE" or "Yes" give
	 * false.
	 */
	public boolean getb(String key) {
		if (get(key) == null)
			return false;
		String strkey = get(key);
		if (strkey == null)
			return false;
		if (strkey.equals("1") || strkey.equals("y") || strkey.equals("yes")
				|| strkey.equals("on") || strkey.equals("true"))
			return true;
		else
			return false;
	}

	public double getd(String key) {
		if (get(key) == null)
			return 0;
		String strkey = get(key);
		double rtn = 0;
		try {
			rtn = Double.parseDouble(strkey);
		} catch (Exception e) {
		}
		return rtn;
	}

	/**
	 * A null key is ignored rather than stored.
	 */
	public void put(String key, String value) {
		if (key == null)
			return;
		super.put(key, value);
	}

	public void puti(String key, int value) {
		if (key == null)
			return;
		super.put(key, String.valueOf(value));
	}

	/**
	 * The key order follows HashMap iteration, not insertion, and the cast assumes every key is a
	 * String.
	 */
	public String[] getKeys() {
		Set set = this.keySet();
		if (set == null)
			return null;
		Object obj[] = set.toArray();
		String strs[] = new String[obj.length];
		for (int i = 0; i < obj.length; i++)
			strs[i] = (String) obj[i];
		return strs;
	}

	public Iterator iterator() {
		Set set = this.keySet();
		Iterator it = set.iterator();
		return it;
	}

	public int getSize() {
		try {
			return size();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the stored date as yyyy-MM-dd HH:mm:ss text. A value with a comma goes through
	 * toLongTime and is used unless the result starts with "0000". A 19-character value is
	 * returned as is, a 13-character value is read as epoch milliseconds, and "0" gives an empty
	 * string. Any other value, or an exception, gives the current time cut to the hour with
	 * ":00:00" added.
	 */
	public String getDate(String key) {
		String value = get(key);
		try {
			if (value.indexOf(",") > -1) {
				DateUtil du = new DateUtil();
				du.set(DateUtil.toLongTime(value));
				String date = du.getCurTime();
				if (date.indexOf("0000") != 0)
					return du.getCurTime();
			} else {
				if (value.length() == 19)
					return value;
				else if (value.length() == 13) {
					DateUtil du = new DateUtil();
					du.set(IntUtil.s2l(value));
					return du.getCurTime();
				} else if (value.equals("0"))
					return "";
			}
			DateUtil du = new DateUtil();
			return du.getCurTime().substring(0, 13) + ":00:00";
		} catch (Exception e) {
			DateUtil du = new DateUtil();
			return du.getCurTime().substring(0, 13) + ":00:00";
		}
	}

	/**
	 * Returns the first fine value in key order; if none is fine, it returns what get gave for the
	 * last key.
	 */
	public String multiGet(String[] strs) {
		if (strs == null)
			return "";
		String buffer = "";
		for (int i = 0; i < strs.length; i++) {
			buffer = get(strs[i]);
			if (StringUtil.isFine(buffer))
				return buffer;
		}
		return buffer;
	}

	/**
	 * Only values containing '-' are parsed, and all others give 0. If DateUtil.set finds no date
	 * in the text, the Calendar keeps the current time, so the current millis are returned.
	 */
	public long getLongTime(String key) {
		String value = get(key);
		try {
			if (value.indexOf("-") > -1) {
				DateUtil du = new DateUtil();
				du.set(value);
				return du.getLongtime();
			} else
				return 0;
		} catch (Exception e) {
			return 0;
		}
	}

}
