/*
 * Works on arrays of DOC records: difference and joining by key, appending one record, slicing,
 * and sorting through KeyComparator. Before working, sub and add check with isSame that the first
 * records of both arrays have the same key set, and return docA unchanged when they differ. On an
 * exception both print the stack trace and return null.
 */
package ayou.util;

import ayou.frame.DOC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class DOCUtil {

	/**
	 * docA中去掉key的值在docB中出现过的DOC；两者的键不同时原样返回docA
	 */
	public static DOC[] sub(DOC[] docA, DOC[] docB, String key) {
		try {
			if (docA == null || docA.length == 0 || docB == null || docB.length == 0)
				return docA;
			// isSame compares only the first record of each array.
			if (isSame(docA[0], docB[0])) {
				// Matching uses the trimmed get value, so a docA record lacking the key matches a
				// docB record that also lacks it, since both read as an empty string.
				HashSet values = new HashSet();
				for (int i = 0; i < docB.length; i++)
					values.add(docB[i].get(key));
				ArrayList list = new ArrayList();
				for (int i = 0; i < docA.length; i++)
					if (!values.contains(docA[i].get(key)))
						list.add(docA[i]);
				return (DOC[]) list.toArray(new DOC[list.size()]);
			} else
				return docA;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Rebuilds every record as a new DOC using only the keys of docA[0], so values come back as
	 * trimmed strings and a key a record lacks becomes an empty string. For example, arrays of 3
	 * and 2 records give 5 new records, with docB copied into slots 3 and 4.
	 */
	public static DOC[] add(DOC[] docA, DOC[] docB) {
		try {
			if (docB == null || docB.length == 0)
				return docA;
			if (docA == null || docA.length == 0)
				return docB;
			if (!isSame(docA[0], docB[0]))
				return docA;
			DOC[] doc = new DOC[docA.length + docB.length];
			String keys[] = docA[0].getKeys();
			int doclength = docA[0].getSize();
			for (int i = 0; i < docA.length; i++) {
				doc[i] = new DOC(doclength);
				for (int j = 0; j < doclength; j++)
					doc[i].put(keys[j], docA[i].get(keys[j]));
			}
			for (int i = docA.length; i < docB.length + docA.length; i++) {
				doc[i] = new DOC(doclength);
				for (int j = 0; j < doclength; j++)
					doc[i].put(keys[j], docB[i - docA.length].get(keys[j]));
			}
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies into a new array one longer and leaves the input unchanged; a null array gives a new
	 * one-element array.
	 */
	public static DOC[] addone(DOC[] a, DOC b) {
		if (b == null)
			return a;
		if (a == null) {
			DOC[] doc = new DOC[1];
			doc[0] = b;
			return doc;
		}
		DOC[] doc = new DOC[a.length + 1];
		for (int i = 0; i < a.length; i++)
			doc[i] = a[i];
		doc[a.length] = b;
		return doc;
	}

	/**
	 * Sorts the given array in place with KeyComparator set for a single STR_KEY key and returns
	 * that same array.
	 */
	public static DOC[] sort(DOC[] docs, String key, boolean desc) {
		KeyComparator keycomp = new KeyComparator();
		keycomp.setKeys(new String[] { key }, new int[] { KeyComparator.STR_KEY },
				desc);
		Arrays.sort(docs, keycomp);
		return docs;
	}

	public static DOC[] cut(DOC[] docs, int num) {
		return cut(docs, 0, num);
	}

	/**
	 * Returns docs itself when start is 0 and it already fits, and a new array otherwise. num is
	 * clamped to what remains after start: 10 records with start 8 and num 5 give 2 records, and a
	 * start past the end gives an empty array.
	 */
	public static DOC[] cut(DOC[] docs, int start, int num) {
		if (docs == null || start == 0 && docs.length <= num)
			return docs;
		num = Math.max(0, Math.min(num, docs.length - start));
		DOC[] tmpdocs = new DOC[num];
		for (int i = start; i < start + num; i++)
			tmpdocs[i - start] = docs[i];
		return tmpdocs;
	}

	public static DOC[] multisort(DOC[] docs, String[] keys, int[] keytypes,
			boolean desc) {
		KeyComparator keycomp = new KeyComparator();
		keycomp.setKeys(keys, keytypes, desc);
		Arrays.sort(docs, keycomp);
		return docs;
	}

	/**
	 * Compares key sets regardless of order by sorting the arrays from getKeys, which builds new
	 * arrays each call. Any exception, e.g. a null record, gives false.
	 */
	public static boolean isSame(DOC a, DOC b) {
		try {
			String keysa[] = a.getKeys();
			String keysb[] = b.getKeys();
			if (keysa.length != keysb.length)
				return false;
			Arrays.sort(keysa);
			Arrays.sort(keysb);
			for (int i = 0; i < keysa.length; i++)
				if (!keysa[i].equals(keysb[i]))
					return false;
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * True only for a non-null record with at least one entry.
	 */
	public static boolean isFine(DOC doc) {
		if (doc == null)
			return false;
		if (doc.size() < 1)
			return false;
		return true;
	}

	/**
	 * Lists the current folder, sorts it descending by filesize as a string key, and prints each
	 * file's modtime, zero-padded size and hash code, and name.
	 */
	public static void main(String arg[]) {
		DOC doc[] = FileUtil.listTheFolder(".");
		doc = DOCUtil.sort(doc, "filesize", true);
		for (int i = 0; i < doc.length; i++) {
			System.out.print(doc[i].get("modtime") + "-----");
			System.out.print(StringUtil.addzero(
					Integer.parseInt(doc[i].get("filesize")), 10)
					+ "-----");
			System.out.print(StringUtil.addzero(
					Integer.parseInt(doc[i].get("hashcode")), 12)
					+ "-----");
			System.out.println(doc[i].get("filename"));

		}
	}

}
