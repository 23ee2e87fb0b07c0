/*
 * Copies the DOCs of an array into a new ArrayList in order; a null array yields an empty list.
 */
package com.util;

import ayou.frame.DOC;

import java.util.ArrayList;

public class ArrayListUtil {

	public ArrayList<DOC> addDoc(DOC[] docs)
	{
		ArrayList<DOC> arraylist=new ArrayList<DOC>();
		if(docs!=null)
		{
			for(DOC doc:docs)
			{
				arraylist.add(doc);
			}
			return arraylist;
		}
		else
		{
			return arraylist;
		}
	}
}
