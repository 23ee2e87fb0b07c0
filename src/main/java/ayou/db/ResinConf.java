/*
 * Reads database connection settings from a Resin XML configuration into a static map keyed by
 * JNDI name, each entry a DOC with name, driver, url, username and password. init uses the 3.0
 * layout; parseResin20 reads the older layout and adds to the same map. getConf returns null for
 * an unknown name and throws a NullPointerException if nothing has been parsed yet.
 */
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

	public static synchronized void init(String conf_file) {
		try {
			parseResin30(conf_file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void parseResin30(String conf_file)
			throws Exception {
		// Parses only while the map is still null, so any later call, even with another file, does
		// nothing, and it is skipped as well once parseResin20 has created the map.
		if(conf == null) {
			conf = new HashMap();
			// 以下是3.0版本的处理
			Document document = read(conf_file);
			Element root = document.getRootElement();
			// Expects <database> entries under the root's <cluster> element, each with a
			// <jndi-name> and a <driver> holding type, url, user and password.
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

	/**
	 * Resin 2.x: each <resource-ref> under the root is named by <res-ref-name>, and its
	 * <init-param> elements carry driver-name, url, user and password as attributes.
	 */
	public static synchronized void parseResin20(String conf_file)
			throws Exception {
		if (conf == null) {
			conf = new HashMap();
		}
		Document document = read(conf_file);
		for (Iterator it = document.getRootElement().elementIterator("resource-ref"); it.hasNext();) {
			Element e = (Element) it.next();
			String name = e.elementTextTrim("res-ref-name");
			DOC doc = new DOC();
			doc.put("name", name);
			for (Iterator params = e.elementIterator("init-param"); params.hasNext();) {
				Element param = (Element) params.next();
				if (param.attribute("driver-name") != null)
					doc.put("driver", param.attributeValue("driver-name"));
				if (param.attribute("url") != null)
					doc.put("url", param.attributeValue("url"));
				if (param.attribute("user") != null)
					doc.put("username", param.attributeValue("user"));
				if (param.attribute("password") != null)
					doc.put("password", param.attributeValue("password"));
			}
			// A later entry with the same name replaces the earlier one, and each call adds to the
			// existing map instead of starting a new one.
			conf.put(name, doc);
		}
	}

	private static Document read(String conf_file) throws Exception {
		// Non-validating, with external entities and external DTD loading turned off, so parsing
		// never fetches anything the file references.
		SAXReader reader = new SAXReader(false);
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader.read(new File(conf_file));
	}

	public static DOC getConf(String jndiname) {
		return (DOC) conf.get(jndiname);
	}
}
