/*
 * Rebuilds a Graphic and its figures from an XML stream by acting as a SAX handler for an XmlPull
 * SAX2 driver. startElement resets the text buffer and records the tag, and parseStartElement
 * builds figures for "graphic", "activity" and "line" elements and pushes them on figureStack.
 * Character data collects in contents, and parseEndElement turns it into typed property values or
 * attaches a finished figure to its parent. After parsing, readGraphic wires each Link to the
 * figures named by its "from" and "to" attributes. It then sets the figures list to null, so an
 * instance serves one call.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.basic.SimpleGraphic;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureContainer;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Line;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;

import java.awt.Color;
import java.awt.Font;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.sax2.Driver;

public class XMLInput extends DefaultHandler {

	/**
	 * Root of the result: set by a "graphic" element, or created lazily when a top-level activity
	 * or line closes and no graphic element has been seen.
	 */
	protected Graphic graphic;

	/**
	 * Name attribute of the latest "property" element, kept until its end tag chooses which
	 * attribute to set.
	 */
	protected String propertyName;
	/**
	 * Every activity and line, in the order their end tags close; getFigure searches it to resolve
	 * link ends.
	 */
	protected ArrayList figures = new ArrayList();
	/**
	 * Open graphic, activity and line elements; the top receives property values and is the
	 * container for nested figures.
	 */
	protected Stack figureStack = new Stack();
	protected InputStreamReader reader;
	/**
	 * Names of the open elements, outermost at the bottom.
	 */
	protected Stack tagStack = new Stack();
	/**
	 * Text read since the last start tag; because it is reset only there, a property element
	 * without children sees exactly its own text at its end tag.
	 */
	protected CharArrayWriter contents = new CharArrayWriter();

	/**
	 * On an unsupported charset the stack trace is printed and reader stays null.
	 */
	public XMLInput(InputStream in, String charset) {
		try {
			reader = new InputStreamReader(in, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		contents.reset();
		tagStack.push(localName);
		parseStartElement(namespaceURI, localName, qName, attr);

	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		getTagPath();
		parseEndElement(namespaceURI, localName, qName);
		// Popped after parseEndElement so the handler still sees the closing tag on the stack.
		tagStack.pop();
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		contents.write(ch, start, length);

	}

	/**
	 * Joins tagStack from bottom to top with "/"; a stack of GUI then graphic gives
	 * "/GUI/graphic", and an empty stack gives "".
	 */
	protected String getTagPath() {
		String path = "";
		Enumeration enumeration = tagStack.elements();
		for (; enumeration.hasMoreElements();)
			path = (new StringBuffer(String.valueOf(path))).append("/").append(
					(String) enumeration.nextElement()).toString();

		return path;
	}

	protected void parseStartElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		try {
			// Properties come from PropertyDescription for the type attribute, or an empty
			// FigureProperties; their "style" value picks the line style info whose class name is
			// instantiated.
			if (localName.equalsIgnoreCase("line")) {
				String type = attr.getValue("type");
				PropertyInfo info = PropertyDescription.getInstance()
						.getPropertyInfo(type);
				if (info == null) {
					info = new FigureProperties();
				}
				String style = (String) info.getValue("style");
				FigureStyleInfo styleInfo = StyleHandler.getInstance()
						.getLineStyleInfo(style, "");
				info.setProperty("type", new Property("type", "type", type, 1,
						true, false, true, "String"));
				info.setValue("id", attr.getValue("id"));
				// Reflection needs the exact PropertyInfo class to find the one-argument
				// constructor; it is cached in the static propertyInfoClass.
				Class class1 = null;
				if (propertyInfoClass != null)
					class1 = propertyInfoClass;
				else
					try {
						class1 = Class
								.forName("com.neusoft.graphics.gui.PropertyInfo");
						propertyInfoClass = class1;
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				Object args[] = new Object[1];
				args[0] = info;
				Figure line = (Figure) Class.forName(styleInfo.getClassName()).getConstructor(new Class[] {
						class1 }).newInstance(args);

				// Pushed so the following property elements and nested figures apply to this line.
				figureStack.push(line);
			} else if (localName.equalsIgnoreCase("graphic")) {
				String type = attr.getValue("type");
				PropertyInfo info = PropertyDescription.getInstance()
						.getPropertyInfo(type);
				if (info == null) {
					info = new FigureProperties();
				}
				// A second graphic element replaces the field, though the earlier one stays below
				// it on the stack.
				graphic = createGraphic((String) info.getValue("style"), info);
				figureStack.push(graphic);
				info.setProperty("type", new Property("type", "type", type, 1,
						true, false, true, "String"));
				info.setValue("id", attr.getValue("id"));
			} else if (localName.equalsIgnoreCase("activity")) {
				String type = attr.getValue("type");
				PropertyInfo info = PropertyDescription.getInstance()
						.getPropertyInfo(type);
				if (info == null) {
					info = new FigureProperties();
				}
				String style = (String) info.getValue("style");
				FigureStyleInfo styleInfo = StyleHandler.getInstance()
						.getNodeStyleInfo(style, "");
				info.setProperty("type", new Property("type", "type", type, 1,
						true, false, true, "String"));
				info.setValue("id", attr.getValue("id"));
				Class class1 = null;
				if (propertyInfoClass != null)
					class1 = propertyInfoClass;
				else
					try {
						class1 = Class
								.forName("com.neusoft.graphics.gui.PropertyInfo");
						propertyInfoClass = class1;
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				Object args[] = new Object[1];
				args[0] = info;
				Figure figure = (Figure) Class.forName(styleInfo.getClassName()).getConstructor(new Class[] {
						class1 }).newInstance(args);

				figureStack.push(figure);
			} else if (localName.equalsIgnoreCase("property")) {
				// Only the name is kept here; the value is read at the matching end tag.
				propertyName = attr.getValue("name");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SAXException(e.getMessage());
		}
	}

	protected void parseEndElement(String namespaceURI, String localName,
			String qName) {
		try {
			if (localName.equals("property")) {
				// The figure's declared type code picks the conversion, so with code 2 the text
				// "12" becomes Integer 12; a property outside any figure makes peek throw, which
				// is caught below.
				Figure figure = (Figure) figureStack.peek();
				Object v = getValue(contents.toString().trim(),
						figure.getType(propertyName));
				figure.setAttribute(propertyName, v);
			} else if (localName.equalsIgnoreCase("graphic")) {
				// The graphic is not added to figures, so getFigure never returns it.
				figureStack.pop();
			} else if (localName.equalsIgnoreCase("activity")
					|| localName.equalsIgnoreCase("line")) {
				// Recorded for link resolution, then attached to the graphic at top level or to
				// the enclosing element, which must be a FigureContainer.
				Figure figure = (Figure) figureStack.pop();
				figures.add(figure);
				if (figureStack.isEmpty()) {
					if (graphic == null) {
						graphic = createGraphic();
					}
					graphic.add(figure);
				} else {
					((FigureContainer) figureStack.peek()).add(figure);
				}
			}
		} catch (Exception e) {
			// Errors here are printed with the property name and parsing goes on.
			System.out.println(propertyName);
			e.printStackTrace();
		}
	}

	public Graphic readGraphic() throws SAXException, IOException {
		Driver parser = null;
		try {
			parser = new Driver();
		} catch (XmlPullParserException e) {
		}
		parser.setContentHandler(this);
		parser.parse(new InputSource(reader));
		// Links are resolved only after the whole document is read, so "from" and "to" may name
		// figures that appear later in the file.
		for (int i = 0; i < figures.size(); i++) {
			Figure figure = (Figure) figures.get(i);
			if (figure instanceof Link) {
				Link link = (Link) figure;
				String from = (String) link.getAttribute("from");
				String to = (String) link.getAttribute("to");
				Figure figureFrom = getFigure(from);
				Figure figureTo = getFigure(to);
				if (figureFrom != null) {
					// Each end attaches to the figure's connector at (0, 0) and is placed at its
					// centre; an id with no match leaves that end untouched.
					link.setConnectStart(figureFrom.connectorAt(0, 0));
					link.basicStartPoint(figureFrom.center().x,
							figureFrom.center().y);
				}
				if (figureTo != null) {
					link.setConnectEnd(figureTo.connectorAt(0, 0));
					link.basicEndPoint(figureTo.center().x,
							figureTo.center().y);
				}
			}
		}

		figures = null;
		return graphic;
	}

	protected Graphic createGraphic() {
		return new SimpleGraphic();
	}

	protected Graphic createGraphic(PropertyInfo info) {
		return new SimpleGraphic(info);
	}

	/**
	 * If style is null or empty, the graphic is SimpleGraphic(info); otherwise its class comes
	 * from the node style info, and any reflection failure falls back to a SimpleGraphic without
	 * info.
	 */
	protected Graphic createGraphic(String style, PropertyInfo info) {
		Graphic graphic = null;
		if (style != null && !style.equals("")) {
			try {
				FigureStyleInfo styleInfo = StyleHandler.getInstance()
						.getNodeStyleInfo(style, "");
				Class class1 = null;
				if (propertyInfoClass != null)
					class1 = propertyInfoClass;
				else
					try {
						class1 = Class
								.forName("com.neusoft.graphics.gui.PropertyInfo");
						propertyInfoClass = class1;
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				Object args[] = new Object[1];
				args[0] = info;
				graphic = (Graphic) Class.forName(styleInfo.getClassName()).getConstructor(new Class[] {
						class1 }).newInstance(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			graphic = createGraphic(info);
		}
		if (graphic == null) {
			graphic = createGraphic();
		}
		return graphic;
	}

	/**
	 * Linear search that skips Line figures, so link ends bind only to non-line figures; with
	 * duplicate ids the first one closed wins, and a null id matches nothing.
	 */
	protected Figure getFigure(String id) {
		Figure returnedFigure = null;
		for (int i = 0; i < figures.size(); i++) {
			returnedFigure = (Figure) figures.get(i);
			if (returnedFigure instanceof Line) {
				returnedFigure = null;
			} else if (returnedFigure.getID().equals(id)) {
				return returnedFigure;
			}
		}

		// no figure carries the requested id
		return null;
	}

	/**
	 * Type codes match XMLOutput.writeObject. Bad numbers give null, a bad colour gives black, a
	 * bad font gives Dialog plain 12, and an unknown code gives null.
	 */
	protected Object getValue(String v, int type) {
		Object o = null;
		switch (type) {
		case 1:
			o = v;
			break;

		case 2:
			try {
				o = new Integer(v);
			} catch (Exception e) {
				o = null;
			}
			break;

		case 3:
			try {
				o = new Long(v);
			} catch (Exception e) {
				o = null;
			}
			break;

		case 4:
			try {
				o = new Float(v);
			} catch (Exception e) {
				o = null;
			}
			break;

		case 5:
			try {
				o = new Double(v);
			} catch (Exception e) {
				o = null;
			}
			break;

		case 6:
			try {
				// Yields true only for "true" in any case; other text gives false rather than
				// null.
				o = new Boolean(v);
			} catch (Exception e) {
				o = null;
			}
			break;

		case 7:
			try {
				o = StringUtil.getColor(v);
			} catch (Exception e) {
				o = Color.black;
			}
			break;

		case 8:
			try {
				// Expects "name,style,size": "Dialog,1,14" gives Font("Dialog", 1, 14).
				String aa[] = StringUtil.split(v, ",");
				o = new Font(aa[0], (new Integer(aa[1])).intValue(),
						(new Integer(aa[2])).intValue());
			} catch (Exception e) {
				o = new Font("Dialog", 0, 12);
			}
			break;
		}
		return o;
	}

	/**
	 * Filled lazily by the three reflective construction sites and shared by all instances.
	 */
	static /*synthetic */Class propertyInfoClass;

}
