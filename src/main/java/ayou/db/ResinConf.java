package ayou.db;

import ayou.frame.DOC;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ResinConf {
	private static HashMap conf = null;

	/**
	 * Parse errors are only printed.
	 */
	public static synchronized void init(String conf_file) {
		try {
			parseResin30(conf_file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void parseResin30(String conf_file)
			throws Exception {
		// conf is assigned before parsing. If parsing throws, the map stays partly filled and
		// later calls never retry.
		if(conf == null) {
			conf = new HashMap();
			// 以下是3.0版本的处理
			SAXReader reader = new SAXReader(false);
			// External entities and external DTD loading are turned off, so only this file is
			// read.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(new File(conf_file));
			Element root = document.getRootElement();
			// A missing cluster element throws here. A repeated jndi-name replaces the earlier
			// entry.
			for (Iterator it = root.element("cluster").elementIterator(
					"database"); it.hasNext();) {
				Element e = (Element) it.next();
				String name = e.elementTextTrim("jndi-name");
				Element driver = e.element("driver");
				String type = driver.elementTextTrim("type");
				String url = driver.elementTextTrim("url");
				String user = driver.elementTextTrim("user");
				String password = driver.elementTextTrim("password");
				DOC doc = new DOC();
				doc.put("name", name);
				doc.put("driver", type);
				doc.put("url", url);
				doc.put("username", user);
				doc.put("password", password);
				conf.put(name, doc);
			}
		}

	}

	public static synchronized void parseResin20(String conf_file)
			throws Exception {

	}

	/**
	 * Returns null for unknown names, and throws if init has not run yet.
	 */
	public static DOC getConf(String jndiname) {
		return (DOC) conf.get(jndiname);
	}
}
