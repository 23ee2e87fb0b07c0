/*
 * Holds one Calendar in the default time zone, set from epoch millis, from yyyy-M-d text with an
 * optional h:m:s, or from fields. It offers formatted text, single fields, a weekday label, a
 * lunar label through nongli, and day differences. Setters change the Calendar in place, and
 * getCalendar returns that live instance, so later calls change what a caller holds. Months are
 * 1-based here and converted to Calendar's 0-based months.
 */
package ayou.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar cld = null;

	public DateUtil() {
		cld = Calendar.getInstance();
	}

	public DateUtil(long unixtime) {
		cld = Calendar.getInstance();
		setUnixtime(unixtime);
	}

	public DateUtil(String datetime) {
		cld = Calendar.getInstance();
		setDatetime(datetime);
	}

	public void set(long unixtime) {
		setUnixtime(unixtime);
	}

	public void set(String datetime) {
		setDatetime(datetime);
	}

	/**
	 * The time of day is set to midnight; Calendar.set with these fields leaves MILLISECOND as it
	 * was.
	 */
	public void set(int year, int month, int day) {
		cld.set(year, month - 1, day, 0, 0, 0);
	}

	public void set(int year, int month, int day, int hour, int minute, int second) {
		cld.set(year, month - 1, day, hour, minute, second);
	}

	public long getLongtime() {
		return cld.getTimeInMillis();
	}

	/**
	 * Builds yyyy-MM-dd HH:mm:ss text with StringUtil.addzero; the year is passed with width 2
	 * here but 4 in getDate.
	 */
	public String getCurTime() {
		try {
			int dyear = cld.get(Calendar.YEAR);
			String syear = StringUtil.addzero(dyear, 2);
			int dmonth = cld.get(Calendar.MONTH) + 1;
			String smonth = StringUtil.addzero(dmonth, 2);
			int dday = cld.get(Calendar.DAY_OF_MONTH);
			String sday = StringUtil.addzero(dday, 2);
			int dhour = cld.get(Calendar.HOUR_OF_DAY);
			String shour = StringUtil.addzero(dhour, 2);
			int dminute = cld.get(Calendar.MINUTE);
			String sminute = StringUtil.addzero(dminute, 2);
			int dsecond = cld.get(Calendar.SECOND);
			String ssecond = StringUtil.addzero(dsecond, 2);
			String dtime = syear + "-" + smonth + "-" + sday + " " + shour + ":" + sminute + ":" + ssecond;
			return dtime;
		} catch (Exception e) {
			return "";
		}
	}

	public String getDate() {
		try {
			int dyear = cld.get(Calendar.YEAR);
			int dmonth = cld.get(Calendar.MONTH) + 1;
			int dday = cld.get(Calendar.DAY_OF_MONTH);
			String dtime = StringUtil.addzero(dyear, 4) + "-" + StringUtil.addzero(dmonth, 2) + "-" + StringUtil.addzero(dday, 2);
			return dtime;
		} catch (Exception e) {
			return "";
		}
	}

	public int getYear() {
		return cld.get(Calendar.YEAR);
	}

	public int getMonth() {
		return cld.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return cld.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return cld.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return cld.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return cld.get(Calendar.SECOND);
	}

	public int getMillisecond() {
		return cld.get(Calendar.MILLISECOND);
	}

	/**
	 * Maps Calendar's day-of-week constant to a one-character label; any other value gives an
	 * empty string.
	 */
	public String getWeekday() {
		int weekday = cld.get(Calendar.DAY_OF_WEEK);
		switch (weekday) {
		case Calendar.SUNDAY:
			return "\u65e5";
		case Calendar.MONDAY:
			return "\u4e00";
		case Calendar.TUESDAY:
			return "\u4e8c";
		case Calendar.WEDNESDAY:
			return "\u4e09";
		case Calendar.THURSDAY:
			return "\u56db";
		case Calendar.FRIDAY:
			return "\u4e94";
		case Calendar.SATURDAY:
			return "\u516d";
		}
		return "";
	}

	public Calendar getCalendar() {
		return cld;
	}

	/**
	 * A negative time is ignored and leaves the Calendar unchanged; on an exception a new
	 * current-time Calendar replaces it.
	 */
	private void setUnixtime(long unixtime) {
		try {
			if (unixtime >= 0)
				cld.setTimeInMillis(unixtime);
		} catch (Exception e) {
			System.out.println("error");
			cld = Calendar.getInstance();
		}
	}

	/**
	 * Finds the first four-digit-year date anywhere in the text, then separately the first h:m:s.
	 * With both found, all six fields are set; with only the date, the time becomes midnight. No
	 * date match, or a zero year, month or day, leaves the Calendar unchanged.
	 */
	private void setDatetime(String datetime) {
		Pattern p = Pattern.compile("([0-9]{4})-([0-9]{1,2})-([0-9]{1,2})\\s*");
		Matcher m = p.matcher(datetime);
		if (m.find()) {
			int year = IntUtil.s2i(m.group(1));
			int month = IntUtil.s2i(m.group(2));
			int day = IntUtil.s2i(m.group(3));
			if (year > 0 && month > 0 && day > 0) {
				p = Pattern.compile("([0-9]{1,2}):([0-9]{1,2}):([0-9]{1,2})");
				m = p.matcher(datetime);
				if (m.find()) {
					int hour = IntUtil.s2i(m.group(1));
					int minute = IntUtil.s2i(m.group(2));
					int second = IntUtil.s2i(m.group(3));
					set(year, month, day, hour, minute, second);
					return;
				}
				set(year, month, day);
			}
		}
	}

	/**
	 * Replaces the letters Y, M and D in the pattern with the three date parts, then h, m and s
	 * with the time parts. For example, pattern "D/M/Y" with text of the form a-b-c gives c/b/a.
	 * Text without three '-' parts is returned as given. Without a three-part time, the pattern
	 * with only the date substituted is returned.
	 */
	public String ParseTime(String datetime, String pattern) {
		try {
			String date = "";
			String time = "";
			if (datetime.indexOf(" ") > 0) {
				String datetimelit[] = datetime.split(" ");
				date = datetimelit[0];
				time = datetimelit[1];
			} else
				date = datetime;
			String datelit[] = date.split("-");
			if (datelit == null || datelit.length != 3)
				return datetime;
			pattern = StringUtil.replace(pattern, "Y", datelit[0]);
			pattern = StringUtil.replace(pattern, "M", datelit[1]);
			pattern = StringUtil.replace(pattern, "D", datelit[2]);
			String timelit[] = time.split(":");
			if (timelit == null || timelit.length != 3)
				return pattern;
			pattern = StringUtil.replace(pattern, "h", timelit[0]);
			pattern = StringUtil.replace(pattern, "m", timelit[1]);
			pattern = StringUtil.replace(pattern, "s", timelit[2]);
			return pattern;
		} catch (Exception e) {
			e.printStackTrace();
			return datetime;
		}
	}

	/**
	 * nongli.calElement's element 1 is mapped by the switch to a numeral label, and element 2 is
	 * passed to getchina. A value of element 1 outside 1 to 12 leaves the numeral empty.
	 */
	public String getNongli() {
		try {
			nongli nl = new nongli();
			int year = cld.get(Calendar.YEAR);
			int month = cld.get(Calendar.MONTH) + 1;
			int day = cld.get(Calendar.DAY_OF_MONTH);
			long l[] = nl.calElement(year, month, day);
			String n = "";
			switch ((int) l[1]) {
			case 1:
				n = "\u4e00";
				break;
			case 2:
				n = "\u4e8c";
				break;
			case 3:
				n = "\u4e09";
				break;
			case 4:
				n = "\u56db";
				break;
			case 5:
				n = "\u4e94";
				break;
			case 6:
				n = "\u516d";
				break;
			case 7:
				n = "\u4e03";
				break;
			case 8:
				n = "\u516b";
				break;
			case 9:
				n = "\u4e5d";
				break;
			case 10:
				n = "\u5341";
				break;
			case 11:
				n = "\u5341\u4e00";
				break;
			case 12:
				n = "\u5341\u4e8c";
				break;
			}
			return n + "\u6708" + nl.getchina((int) l[2]);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Accepts yyyy-MM-dd or yyyyMMdd, reads the first eight digits after dashes are removed, and
	 * counts whole days from that date's midnight to the held time. The division truncates toward
	 * zero, so 30 hours after gives 1 and 5 hours before gives 0.
	 */
	public int datediff(String date) {
		date = date.replaceAll("-", "");
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		Calendar cld2 = Calendar.getInstance();
		cld2.clear();
		cld2.set(year, month - 1, day);
		long difftime = cld.getTimeInMillis() - cld2.getTimeInMillis();
		int diffdate = (int) (difftime / (1000 * 60 * 60 * 24));
		return diffdate;
	}

	/**
	 * Counts whole 86400000 ms days since the epoch from UTC millis, not local calendar days.
	 */
	public int getDaynum() {
		return (int) (cld.getTimeInMillis() / (1000 * 60 * 60 * 24));
	}

	/**
	 * Null gives Long.MAX_VALUE. Text that the deprecated Date.parse cannot read makes it throw,
	 * so the current time is returned instead.
	 */
	public static long toLongTime(String gmtdate) {
		if (gmtdate == null)
			return Long.MAX_VALUE;
		try {
			return Date.parse(gmtdate);
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	public Date getTime() {
		return cld.getTime();
	}

	/**
	 * Gives the same layout as getCurTime but through SimpleDateFormat, whose yyyy always pads the
	 * year to four digits.
	 */
	public String getSetYYYYMMDDKKMMSS() {
		Date date = this.cld.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dates = sdf.format(date);
		return dates;
	}

	public String toString() {
		return getCurTime();
	}

}
