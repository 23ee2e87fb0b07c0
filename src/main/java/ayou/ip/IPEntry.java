/*
 * Holds one IP range and its location text; the fields start as empty strings, so a new entry
 * prints without null.
 */
package ayou.ip;

public class IPEntry {
	public String beginIp;
	public String endIp;
	public String country;
	public String area;

	public IPEntry() {
		beginIp = endIp = country = "";
		area = "";
	}

	public String toString() {
		return area + "  " + country + "  IP范围:" + beginIp + "-" + endIp;
	}
}
