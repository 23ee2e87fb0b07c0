/*
 * Collects DOC records either in a list in insertion order or, when built with uniq true, in a map
 * keyed by a field, so a later record with the same key replaces an earlier one. append feeds
 * records in, and output copies them into an array, or returns null when nothing was collected.
 */
package ayou.frame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DOCSBuffer {

	ArrayList list = null;
	HashMap map=null;
	boolean uniq=false;
	public DOCSBuffer() {
		list=new ArrayList();
	}
	/**
	 * Only one of map or list is created, chosen by uniq; the no-argument constructor leaves uniq
	 * false and uses the list.
	 */
	public DOCSBuffer(boolean uniq) {
		this.uniq=uniq;
		if(uniq)
			map=new HashMap();
		else
			list=new ArrayList();
	}
	/**
	 * keyid is used only in uniq mode and is ignored in list mode.
	 */
	public void append(DOC[] docs,String keyid){
		if(docs==null)return;
		for(int i=0;i<docs.length;i++){
			if(uniq)
				map.put(docs[i].get(keyid), docs[i]);
			else
				list.add(docs[i]);
		}
	}
	public void append(DOC[] docs){
		if(docs==null)return;
		for(int i=0;i<docs.length;i++)
			append(docs[i]);
	}
	public void append(DOC doc,String keyid){
		if(doc==null)return;
		if(uniq)
			map.put(doc.get(keyid), doc);
		else
			list.add(doc);
	}
	/**
	 * In uniq mode the key is the record's toString text, so only records that print the same
	 * collapse into one.
	 */
	public void append(DOC doc){
		if(doc==null)return;
		if(uniq)
			map.put(doc.toString(), doc);
		else
			list.add(doc);
	}
	public int size(){
		if(uniq)
			return map.size();
		else
			return list.size();
	}
	/**
	 * In uniq mode records come out in HashMap key order, not insertion order; the String cast
	 * holds because DOC.get returns String keys.
	 */
	public DOC[] output(){
		if(uniq){
			if(map==null || map.size()==0)return null;
			DOC[] docs = new DOC[map.size()];
			int i=0;
			Set keyset=map.keySet();
			for(Iterator itera = keyset.iterator();itera.hasNext();){
				String key = (String)itera.next();
				docs[i++]=(DOC)map.get(key);
			}
			return docs;
		}else{
			if( list==null || list.size()==0 )return null;
			DOC[] docs = new DOC[list.size()];
			int i=0;
			for(Iterator itera = list.iterator();itera.hasNext();)
				docs[i++]=(DOC)itera.next();
			return docs;
		}
	}

}
