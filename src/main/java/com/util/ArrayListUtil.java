package com.util;

import ayou.frame.DOC;

import java.util.ArrayList;

public class ArrayListUtil {

	public ArrayList<ayou.frame.DOC> addDoc(DOC[] docs)
	{
		ArrayList<ayou.frame.DOC> arraylist=new ArrayList<ayou.frame.DOC>();
		if(docs!=null)
		{
			for(ayou.frame.DOC doc:docs)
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
