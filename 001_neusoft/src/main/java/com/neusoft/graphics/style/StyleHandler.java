/*
 * Loads an XML style sheet into a table of property maps and builds node, line, handle and
 * decoration style objects from it on request. init parses the sheet with a SAX handler, swaps in
 * the new table, empties the cache and notifies listeners. Each get*StyleInfo method then merges
 * the properties of a style and its parents through collect, wraps them in an Impl object and
 * caches the result under an "Element/style/type" key. The single shared instance comes from
 * getInstance.
 */
package com.neusoft.graphics.style;

import com.neusoft.graphics.basic.DefaultHandleStyleInfo;
import com.neusoft.graphics.basic.DefaultLineStyleInfo;
import com.neusoft.graphics.basic.DefaultNodeStyleInfo;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.events.StyleSheetChangeListener;
import com.neusoft.graphics.gui.DecorationStyleInfo;
import com.neusoft.graphics.gui.HandleStyleInfo;
import com.neusoft.graphics.gui.LineStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.util.Iconkit;

import java.io.CharArrayWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.sax2.Driver;

/**
 * 样式表管理器(单例). 读入样式表文件, 按样式名和样式类别给出节点, 连接线, 手柄和修饰的样式.
 * <p>
 * 样式表的格式:
 * <pre>
 * &lt;StyleSheet&gt;
 *   &lt;Node name="node" type=""&gt;&lt;Property name="Shape"&gt;Rectangle&lt;/Property&gt;...&lt;/Node&gt;
 *   &lt;Line name="line" type="selected"&gt;...&lt;/Line&gt;
 *   &lt;Handle type=""&gt;...&lt;/Handle&gt;
 *   &lt;Decoration name="arrow"&gt;...&lt;/Decoration&gt;
 * &lt;/StyleSheet&gt;
 * </pre>
 * Property的名字是style包中*Impl类读取的键. 一个样式继承它的上级样式(名字去掉最后一个".xxx"),
 * 每一级先取类别""的值, 再用指定类别的值覆盖.
 */
public class StyleHandler {

	private static StyleHandler instance = null;

	/**
	 * 样式表中的原始键值, 键为 "元素名/样式名/类别".
	 */
	private Hashtable sheet = new Hashtable();

	/**
	 * 已经生成的样式信息.
	 */
	private Hashtable cache = new Hashtable();

	private Vector listeners = new Vector();

	protected StyleHandler() {
	}

	public static StyleHandler getInstance() {
		if (instance == null) {
			instance = new StyleHandler();
		}
		return instance;
	}

	/**
	 * 读入样式表, 替换原来的样式, 并通知监听器. 文件找不到或格式错误时保留原来的样式.
	 * 
	 * @param base 文档基址, 可以为null
	 * @param file 样式表文件, 相对于基址或类路径
	 */
	public void init(URL base, String file) {
		// sheet and cache are replaced only after the whole file parses, so any failure on the way
		// leaves both as they were and skips the listener notification.
		try {
			URL url = Iconkit.findURL(base, getClass(), file);
			if (url == null) {
				throw new java.io.FileNotFoundException(file);
			}
			SheetParser parser = new SheetParser();
			Driver reader = new Driver();
			reader.setContentHandler(parser);
			InputStream is = url.openStream();
			try {
				reader.parse(new InputSource(is));
			} finally {
				is.close();
			}
			sheet = parser.result;
			// The cache is emptied because its entries were built from the old sheet.
			cache = new Hashtable();
		} catch (Exception e) {
			System.err.println("Cannot load style sheet " + file + ": " + e);
			return;
		}
		fireStyleSheetChanged();
	}

	public void addStyleSheetChangeListener(StyleSheetChangeListener l) {
		listeners.addElement(l);
	}

	public void removeStyleSheetChangeListener(StyleSheetChangeListener l) {
		listeners.removeElement(l);
	}

	protected void fireStyleSheetChanged() {
		StyleSheetChangeEvent e = new StyleSheetChangeEvent(this);
		// Listeners are called on a copy, so a listener that adds or removes listeners while
		// handling the event does not disturb the loop.
		Vector v = (Vector) listeners.clone();
		for (int i = 0; i < v.size(); i++) {
			((StyleSheetChangeListener) v.elementAt(i)).styleSheetChanged(e);
		}
	}

	/**
	 * 节点样式; 样式表中没有该样式时返回缺省样式.
	 */
	public NodeStyleInfo getNodeStyleInfo(String style, String type) {
		String key = "Node/" + style + "/" + type;
		NodeStyleInfo info = (NodeStyleInfo) cache.get(key);
		if (info == null) {
			Hashtable p = collect("Node", style, type);
			// A missing style is cached as its default, so the lookup runs once per style and type
			// until the next init.
			info = p == null ? DefaultNodeStyleInfo.getDefaultInfo(typeOf(type)) : new NodeStyleInfoImpl(p);
			cache.put(key, info);
		}
		return info;
	}

	/**
	 * 连接线样式; 样式表中没有该样式时返回缺省样式.
	 */
	public LineStyleInfo getLineStyleInfo(String style, String type) {
		String key = "Line/" + style + "/" + type;
		LineStyleInfo info = (LineStyleInfo) cache.get(key);
		if (info == null) {
			Hashtable p = collect("Line", style, type);
			info = p == null ? DefaultLineStyleInfo.getDefaultInfo(typeOf(type)) : new LineStyleInfoImpl(p);
			cache.put(key, info);
		}
		return info;
	}

	/**
	 * 手柄样式; 样式表中没有时返回缺省样式.
	 */
	public HandleStyleInfo getHandleStyleInfo(String type) {
		String key = "Handle//" + type;
		HandleStyleInfo info = (HandleStyleInfo) cache.get(key);
		if (info == null) {
			Hashtable p = collect("Handle", "", type);
			info = p == null ? new DefaultHandleStyleInfo() : new HandleStyleInfoImpl(p);
			cache.put(key, info);
		}
		return info;
	}

	/**
	 * 连接线端点修饰的样式; 样式表中没有该修饰时返回null.
	 */
	public DecorationStyleInfo getDecorationStyleInfo(String name) {
		if (name == null || name.equals("")) {
			return null;
		}
		String key = "Decoration/" + name + "/";
		DecorationStyleInfo info = (DecorationStyleInfo) cache.get(key);
		if (info == null) {
			Hashtable p = collect("Decoration", name, "");
			// A missing decoration is not cached, so each call for it repeats the collect.
			if (p == null) {
				return null;
			}
			info = new DecorationStyleInfoImpl(p);
			cache.put(key, info);
		}
		return info;
	}

	private static String typeOf(String type) {
		return type == null ? "" : type;
	}

	/**
	 * 合并样式的键值: 上级样式, 本样式的类别"", 本样式的指定类别. 都没有时返回null.
	 */
	private Hashtable collect(String element, String style, String type) {
		// Example: style "node.big" with type "selected" first collects "node", taking
		// "Node/node/" and then "Node/node/selected", and then adds "Node/node.big/" and
		// "Node/node.big/selected"; each putAll overrides earlier keys, so the most specific entry
		// wins.
		if (style == null) {
			style = "";
		}
		type = typeOf(type);
		Hashtable result = null;
		int dot = style.lastIndexOf('.');
		// dot > 0 means a name that starts with a dot, such as ".x", has no parent.
		if (dot > 0) {
			result = collect(element, style.substring(0, dot), type);
		}
		Hashtable normal = (Hashtable) sheet.get(element + "/" + style + "/");
		Hashtable typed = type.equals("") ? null : (Hashtable) sheet.get(element + "/" + style + "/" + type);
		if (normal == null && typed == null) {
			// Returns the parents' merged map unchanged, or null when no level defined anything.
			return result;
		}
		if (result == null) {
			// A fresh map is made here, so putAll never modifies the sheet's own property tables.
			result = new Hashtable();
		}
		if (normal != null) {
			result.putAll(normal);
		}
		if (typed != null) {
			result.putAll(typed);
		}
		return result;
	}

	/**
	 * 样式表的SAX解析器.
	 */
	private static class SheetParser extends DefaultHandler {

		/**
		 * Maps "Element/name/type" to that style's property table; a missing name or type
		 * attribute becomes an empty part of the key.
		 */
		Hashtable result = new Hashtable();

		/**
		 * Property table of the style element currently open; null outside one.
		 */
		private Hashtable current;

		private String propertyName;

		private CharArrayWriter contents = new CharArrayWriter();

		public void startElement(String uri, String localName, String qName, Attributes attr)
				throws SAXException {
			// contents is reset at every start tag, so a Property's value is only the text after
			// its own opening tag.
			contents.reset();
			if (localName.equals("Node") || localName.equals("Line") || localName.equals("Handle")
					|| localName.equals("Decoration")) {
				String name = attr.getValue("name");
				String type = attr.getValue("type");
				String key = localName + "/" + (name == null ? "" : name) + "/" + (type == null ? "" : type);
				// Repeated elements with the same name and type share one table, and later
				// properties override earlier ones with the same name.
				current = (Hashtable) result.get(key);
				if (current == null) {
					current = new Hashtable();
					result.put(key, current);
				}
			} else if (localName.equals("Property")) {
				propertyName = attr.getValue("name");
				if (current == null || propertyName == null) {
					throw new SAXException("Property without style or name");
				}
			}
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equals("Property")) {
				// Values are stored trimmed, so surrounding whitespace in the file is ignored.
				current.put(propertyName, contents.toString().trim());
			} else if (!localName.equals("StyleSheet")) {
				// Closing any element other than Property or StyleSheet clears current, so a
				// Property that follows it throws in startElement.
				current = null;
			}
		}

		public void characters(char[] ch, int start, int length) throws SAXException {
			contents.write(ch, start, length);
		}
	}
}
