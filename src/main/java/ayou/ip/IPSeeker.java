/*
 * Looks up the location of an IPv4 address in a QQWry-format file that the constructor loads whole
 * into memory. getAddress turns the dotted address into a number and binary-searches the 7-byte
 * index entries between firstIndex and lastIndex for the last entry whose start IP is not above
 * it. It then checks the record's end IP and follows the redirect modes to read the GBK country
 * and area strings. Every reader works on the shared data array with little-endian offsets. If
 * loading fails, data is null and every lookup returns "".
 */
package ayou.ip;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

/**
 * 纯真IP库(QQWry格式)查询。文件为小端序：头8字节为第一条与最后一条索引的偏移；
 * 每条索引7字节，为起始IP与记录偏移；记录为结束IP，再接国家与地区字符串(GBK)，重定向模式为1与2。
 */
public class IPSeeker {
	private static final int REDIRECT_MODE_1 = 0x01;
	private static final int REDIRECT_MODE_2 = 0x02;
	private static final int IP_RECORD_LENGTH = 7;

	/**
	 * Whole file contents. Null means the file could not be used, and getIPEntry checks this
	 * before it reads any offset.
	 */
	private byte[] data = null;
	private long firstIndex = 0;
	private long lastIndex = 0;

	public IPSeeker(String file) {
		try {
			data = Files.readAllBytes(new File(file).toPath());
			firstIndex = readLong4(0);
			lastIndex = readLong4(4);
		} catch (Exception e) {
			// The reset also covers the case where readAllBytes succeeded but the header read
			// threw, for example on a file shorter than 8 bytes, so lookups never use a
			// half-loaded file.
			data = null;
			System.out.println("IP地址信息文件没有找到：" + file);
		}
	}

	/**
	 * 查询IP所在的地址，国家与地区以空格分隔，查不到时为""
	 */
	public String getAddress(String ip) {
		IPEntry entry = getIPEntry(ip);
		if (entry == null)
			return "";
		// trim drops the separator when the area is empty, so an entry with only a country has no
		// trailing space.
		return (entry.country + " " + entry.area).trim();
	}

	private IPEntry getIPEntry(String ip) {
		long ipValue = ipToLong(ip);
		// ipToLong returns -1 for any malformed address, so bad input ends here with no search.
		if (data == null || ipValue < 0)
			return null;
		// 二分查找起始IP不大于ipValue的最后一条索引
		long low = 0;
		// high is the number of the last entry. With firstIndex 100 and lastIndex 114, (114-100)/7
		// = 2, so entries 0, 1 and 2 are searched.
		long high = (lastIndex - firstIndex) / IP_RECORD_LENGTH;
		long found = -1;
		while (low <= high) {
			long mid = (low + high) / 2;
			long start = readLong4(firstIndex + mid * IP_RECORD_LENGTH);
			if (start <= ipValue) {
				found = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		// found stays -1 only when the address is below the first entry's start IP.
		if (found < 0)
			return null;
		long indexOffset = firstIndex + found * IP_RECORD_LENGTH;
		// Each index entry holds 4 bytes of start IP followed by a 3-byte record offset.
		long recordOffset = readLong3(indexOffset + 4);
		long end = readLong4(recordOffset);
		// The address lies past this range's end IP, in a gap before the next range.
		if (end < ipValue)
			return null;
		IPEntry entry = new IPEntry();
		entry.beginIp = longToIp(readLong4(indexOffset));
		entry.endIp = longToIp(end);
		// The location data follows the record's 4-byte end IP.
		readLocation(recordOffset + 4, entry);
		return entry;
	}

	private void readLocation(long offset, IPEntry entry) {
		// The first byte is a mode flag. Any value other than 1 or 2 is already the first byte of
		// the country string.
		int mode = data[(int) offset] & 0xff;
		if (mode == REDIRECT_MODE_1) {
			// 模式1：国家与地区整体在别处，那里为模式2或直接的字符串
			readLocation(readLong3(offset + 1), entry);
		} else if (mode == REDIRECT_MODE_2) {
			// Mode 2 redirects only the country. The area follows the mode byte and the 3 offset
			// bytes, which is 4 bytes on.
			entry.country = readString(readLong3(offset + 1));
			entry.area = readArea(offset + 4);
		} else {
			entry.country = readString(offset);
			// The area starts just after the country's zero terminator.
			entry.area = readArea(offset + stringLength(offset) + 1);
		}
	}

	private String readArea(long offset) {
		int mode = data[(int) offset] & 0xff;
		if (mode == REDIRECT_MODE_1 || mode == REDIRECT_MODE_2) {
			long areaOffset = readLong3(offset + 1);
			// An area redirect with offset 0 is treated as no area.
			return areaOffset == 0 ? "" : readString(areaOffset);
		}
		return readString(offset);
	}

	private int stringLength(long offset) {
		int i = (int) offset;
		// Stops at the zero terminator, or at the end of data if there is none.
		while (i < data.length && data[i] != 0)
			i++;
		return i - (int) offset;
	}

	private String readString(long offset) {
		try {
			return new String(data, (int) offset, stringLength(offset), "GBK");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private long readLong4(long offset) {
		// The fourth byte becomes the top 8 bits. Because it is shifted as a long, values above
		// 0x7FFFFFFF stay positive: bytes 01 00 00 80 give 0x80000001.
		return readLong3(offset) | ((long) (data[(int) offset + 3] & 0xff) << 24);
	}

	private long readLong3(long offset) {
		int i = (int) offset;
		return (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8) | ((data[i + 2] & 0xff) << 16);
	}

	private static long ipToLong(String ip) {
		try {
			// A null address or a non-number octet throws and gives -1. Trailing dots are dropped
			// by split, so "1.2.3." has 3 parts and is refused.
			String[] parts = ip.trim().split("\\.");
			if (parts.length != 4)
				return -1;
			long value = 0;
			for (int i = 0; i < 4; i++) {
				int part = Integer.parseInt(parts[i]);
				if (part < 0 || part > 255)
					return -1;
				value = (value << 8) | part;
			}
			return value;
		} catch (Exception e) {
			return -1;
		}
	}

	private static String longToIp(long ip) {
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
	}
}
