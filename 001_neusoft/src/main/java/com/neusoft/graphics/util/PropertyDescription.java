/*
 * Loads an XML description of property sets, one set per element type, and hands out copies of
 * those sets by type name. Each property records its display name, value type, flags, renderer
 * name and default value. load streams the file through a SAX parser whose handler builds a
 * FigureProperties for each propertyInfo element and fills it from the nested property elements,
 * converting each property's text with getValue. The sets live in two parallel static lists keyed
 * by lower-cased type name, so they outlast any single parser. get, setProperty and
 * setPropertyInfo go through the parser created by load, so load must run before them.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.gui.PropertyInfo;

import java.awt.Color;
import java.awt.Font;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.sax2.Driver;

/**
 * PropertyDescription reads an xml file that describe the property of
 * various elements and the default values for these properties.
 */
public class PropertyDescription {

	/**
	 * Lazily created shared instance; the protected constructor leaves getInstance as the way in
	 * for outside callers.
	 */
	protected static PropertyDescription instance = null;
	protected PropertyParser parser;
	protected String propertyFileName;
	protected String encoding = "utf-8";

	protected PropertyDescription() {
	}

	public static PropertyDescription getInstance() {
		if (instance == null) {
			instance = new PropertyDescription();
		}
		return instance;
	}

	protected PropertyParser createParser() {
		return new PropertyParser();
	}

	/**
	 * SAX handler collecting the property descriptions by type.
	 */
	protected static class PropertyParser extends DefaultHandler {

		/**
		 * Parallel lists: the type name at index i of propertyInfoTypes owns the PropertyInfo at
		 * index i of propertyInfos. Being static, they are shared by every parser, so entries from
		 * an earlier load stay until they are replaced.
		 */
		protected static ArrayList propertyInfos = new ArrayList(10);
		protected static ArrayList propertyInfoTypes = new ArrayList(10);
		protected Property property;
		protected PropertyInfo propertyInfo;
		/**
		 * Names of the currently open elements, outermost first; startElement pushes and
		 * endElement pops.
		 */
		protected Stack tagStack = new Stack();
		/**
		 * Text collected since the most recent start tag. It is reset at every start tag, so a
		 * property element's text is what follows its last opening tag.
		 */
		protected CharArrayWriter contents = new CharArrayWriter();

		/**
		 * A new type is appended to both lists. A known type keeps its position and only its
		 * PropertyInfo is swapped, which keeps the two lists paired by index.
		 */
		protected void addPropertyInfo(String type, PropertyInfo info) {
			String propertyType = type.toLowerCase();
			if (!propertyInfoTypes.contains(propertyType)) {
				propertyInfoTypes.add(propertyType);
				propertyInfos.add(info);
			} else {
				int idx = this.indexOfType(type);
				propertyInfos.remove(idx);
				propertyInfos.add(idx, info);
			}
		}

		protected void removePropertyInfo(String type) {
			int index = indexOfType(type);
			if (index != -1) {
				propertyInfoTypes.remove(index);
				propertyInfos.remove(index);
			}
		}

		private int indexOfType(String type) {
			return propertyInfoTypes.indexOf(type.toLowerCase());
		}
		
		/**
		 * Unknown types are ignored; otherwise the property is stored under its own name in the
		 * existing set.
		 */
		public void setProperty(String type, Property prop){
			int index = this.indexOfType(type);
			if(index >= 0){
				((PropertyInfo)propertyInfos.get(index)).setProperty(prop.getName(), prop);
			}
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			contents.reset();
			tagStack.push(localName);
			this.parseStartElement(namespaceURI, localName, qName, attr);
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			this.getTagPath();
			// The end handler runs before the pop, so the closing element is still on top of
			// tagStack during parseEndElement.
			this.parseEndElement(namespaceURI, localName, qName);
			tagStack.pop();
		}

		@Override
		public void characters(char[] arg0, int arg1, int arg2)
				throws SAXException {
			contents.write(arg0, arg1, arg2);
		}

		protected String getTagPath() {
			String tag = "";
			Enumeration en = tagStack.elements();
			while (en.hasMoreElements()) {
				tag = tag + "/" + en.nextElement();
			}
			return tag;
		}

		protected void parseStartElement(String namespaceURI,
				String localName, String qName, Attributes attr) {

			// A propertyInfo element starts a new set, registered under its lower-cased id and
			// seeded with type and style properties that hold the id and style attribute values.
			// Later property elements go into this set until the next propertyInfo element.
			if (localName.equalsIgnoreCase("propertyInfo")) { // the top
				propertyInfo = new FigureProperties();
				String id = attr.getValue("id");
				Property typeProp = new Property("type", "type", id,
						1, true, false, true, "String");
				propertyInfo.setProperty("type", typeProp);
				this.addPropertyInfo(id.toLowerCase(), propertyInfo);
				String style = attr.getValue("style");
				Property styleProp = new Property("style", "style", style,
						1, true, false, true, "String");
				propertyInfo.setProperty("style", styleProp);
			}

			else if (localName.equalsIgnoreCase("property")) {
				String name = attr.getValue("name");
				String displayName = attr.getValue("displayName");
				if (displayName == null)
					displayName = "";

				// Defaults for a property element without attributes: type code 1, not read-only,
				// visible, not required, renderer name String.
				int type = 1;
				String defaultValue = null;
				String attrType = attr.getValue("type");
				boolean readOnly = false;
				boolean visible = true;
				boolean required = false;
				String rendererClass = "String";

				// Maps the type attribute, ignoring case, to a code: string 1, int 2, long 3,
				// float 4, double 5, boolean 6, color 7, font 8. For example, type="Color" gives
				// 7. An unrecognised name keeps code 1 but leaves the default value null instead
				// of an empty string.
				if (attrType == null || attrType.equals("")) {
					type = 1;
					defaultValue = "";
				}

				else if (attrType.equalsIgnoreCase("String")) {
					type = 1;
					defaultValue = "";
				} else if (attrType.equalsIgnoreCase("int")) {
					type = 2;
					defaultValue = null;
				} else if (attrType.equalsIgnoreCase("long")) {
					type = 3;
					defaultValue = null;
				} else if (attrType.equalsIgnoreCase("float")) {
					type = 4;
					defaultValue = null;
				} else if (attrType.equalsIgnoreCase("double")) {
					type = 5;
					defaultValue = null;
				} else if (attrType.equalsIgnoreCase("font")) {
					type = 8;
					defaultValue = null;
				} else if (attrType.equalsIgnoreCase("color")) {
					type = 7;
					defaultValue = null;
				} else if (attrType.equalsIgnoreCase("boolean")) {
					type = 6;
					defaultValue = null;
				}

				// Only the text true, in any case, turns readOnly on, and only false turns visible
				// off; any other value keeps the default.
				if (attr.getValue("readOnly") != null
						&& attr.getValue("readOnly").equalsIgnoreCase(
								"true")) {
					readOnly = true;
				}
				if (attr.getValue("visible") != null
						&& attr.getValue("visible").equalsIgnoreCase(
								"false")) {
					visible = false;
				}
				
				if (attr.getValue("rendererClass") != null
						&& !attr.getValue("rendererClass").equals("")) {
					rendererClass = attr.getValue("rendererClass");
				}
				
				if (attr.getValue("required") != null
						&& !attr.getValue("required").equals("")
						&& attr.getValue("required").equalsIgnoreCase("true")) {
					required = true;
				}
				// The new property is kept in the field so parseEndElement can convert the
				// element's text using its type code.
				property = new Property(name, displayName, defaultValue,
						type, readOnly, visible,required,rendererClass);
				propertyInfo.setProperty(name, property);
			}

		}

		protected void parseEndElement(String namespaceURI, String localName,
				String qName) {
			// This end check is case-sensitive, unlike the start check. For an end tag named
			// exactly property, it converts the trimmed text to the property's type and stores the
			// result as the set's value under the property's name.
			if (localName.equals("property")) {
				Object oldValue = PropertyDescription.getValue(contents
						.toString().trim(), property.getType());
				propertyInfo.setValue(property.getName(), oldValue);
			}
		}

		public PropertyInfo get(String type) {
			int idx = indexOfType(type);
			if (idx >= 0) {
				return (PropertyInfo) propertyInfos.get(idx);
			} else {
				return null;
			}
		}

		/**
		 * Iterates the stored lower-cased type names in insertion order.
		 */
		public ListIterator types() {
			return propertyInfoTypes.listIterator();
		}
	}

	/**
	 * Loads the property descriptions from the given file, located through
	 * the document base of the resource handler.
	 */
	public void load(String propertyFileName) {
		// Any failure, from a missing file to malformed XML, is printed and swallowed. The parser
		// field has already been replaced by then, so later lookups see whatever the static lists
		// hold.
		try {
			this.propertyFileName = propertyFileName;
			parser = this.createParser();
			Driver reader = new Driver();
			reader.setContentHandler(this.parser);
			ResourceHandler resHandler = ResourceHandler.getInstance();
			// The file is located through Iconkit from the document base stored in
			// ResourceHandler, together with this class.
			URL url = Iconkit.findURL(resHandler.getDocumentBase(),this.getClass(),propertyFileName);
			// setEnconding opens and parses its own stream, so the file is read twice per load.
			setEnconding(url);
			InputStream is = (InputStream) url.getContent();
			InputSource inputSource = new InputSource(is);
			reader.parse(inputSource);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected PropertyInfo get(String type) {
		return parser.get(type);
	}

	public void setProperty(String type, Property prop){
		parser.setProperty(type, prop);
	}
	
	/**
	 * Returns null for a null or empty type and an empty FigureProperties for an unknown type.
	 * Otherwise it returns a new FigureProperties built from the stored set, so each call yields a
	 * distinct object.
	 */
	public PropertyInfo getPropertyInfo(String type) {
		if (type == null || type.equals(""))
			return null;
		PropertyInfo oldInfo = this.get(type.toLowerCase());
		PropertyInfo propInfo;
		if (oldInfo == null) {
			propInfo = new FigureProperties();
		} else {
			propInfo = new FigureProperties(oldInfo);
		}
		return propInfo;
	}

	protected void setPropertyInfo(String type, PropertyInfo typeInfo) {
		parser.addPropertyInfo(type, typeInfo);
	}

	/**
	 * Converts the given text to a value of the given property type,
	 * falling back to a default value when the text cannot be converted.
	 */
	public static Object getValue(String value, int type) {
		Object res = null;
		switch (type) {
		case 1:
			res = value;
			break;
		// Numeric codes parse the text and fall back to zero of the same type. Under code 2, "12"
		// yields 12, while "" or "abc" yields 0.
		case 2:
			try {
				res = new Integer(value);
			} catch (Exception e) {
				res = Integer.valueOf("0");
			}
			break;
		case 3:
			try {
				res = new Long(value);
			} catch (Exception e) {
				res = new Long(0);
			}
			break;
		case 4:
			try {
				res = new Float(value);
			} catch (Exception e) {
				res = new Float(0);
			}
			break;
		case 5:
			try {
				res = new Double(value);
			} catch (Exception e) {
				res = new Double(0);
			}
			break;
		// The Boolean constructor does not throw: "TRUE" gives true, and any other text, including
		// null, gives false.
		case 6:
			try {
				res = new Boolean(value);
			} catch (Exception e) {
				res = Boolean.FALSE;
			}
			break;
		case 7:
				try {
					res = StringUtil.getColor(value);
				} catch (Exception e) {
					res = Color.black;
				}
			break;
		// A font is written as name, style and size separated by commas. "Serif,1,14" gives Serif
		// at style 1 (bold) and size 14; a missing or non-numeric part falls back to Dialog,
		// plain, 12.
		case 8:
			try {
				String[] values = StringUtil.split(value, ",");
				res = new Font(values[0], new Integer(values[1]).intValue(), new Integer(values[2]).intValue());
			} catch (Exception e) {
				res = new Font("Dialog", Font.PLAIN, 12);
			}
		}

		// Type codes outside 1 to 8 leave the result null.
		return res;
	}
	
	/**
	 * Parses the file once with a do-nothing handler; nothing from that pass is kept, and errors
	 * are only printed.
	 */
	protected void setEnconding(URL url){
		try{
			Driver reader = new Driver();
			reader.setContentHandler(new DefaultHandler());
			InputSource inputSource = new InputSource((InputStream) url.getContent());
			reader.parse(inputSource);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
