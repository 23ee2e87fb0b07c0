/*
 * Copies a list, whose elements must all be DOC, into an array; a null list gives an empty array,
 * not null.
 */
package ayou.frame;

import java.util.List;

public class List2DOCS {
	public final static DOC[] todocs(List list) {
		if (list == null)
			return new DOC[0];
		int size = list.size();
		DOC[] docs = new DOC[size];
		for (int i = 0; i < size; i++)
			docs[i] = (DOC) list.get(i);
		return docs;
	}
}
