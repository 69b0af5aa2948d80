/*
 * Holds localised text resources, read from an XML file chosen by the default locale's language,
 * and serves them by id. loadResource records the document base, picks the language and calls
 * parse. parse derives the language-specific file name and streams the file through a SAX parser,
 * with the shared instance as content handler. The SAX callbacks store the trimmed text of every
 * Resource element under its id attribute in one table, which getResource and getFont read.
 */
package com.neusoft.graphics.util;

import java.awt.Font;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.sax2.Driver;

public class ResourceHandler extends DefaultHandler {
	public static final String IMAGES = "com/neusoft/graphics/images/";

	private URL documentBase = null;
	private String defaultLanguage = "en";
	private String encoding = "UTF-8";

	/**
	 * Maps resource ids to their text. A later Resource with the same id overwrites the earlier
	 * one, and loadResource also stores the chosen language under the key language.
	 */
	private Hashtable resources = new Hashtable();

	private static ResourceHandler instance = null;

	private String resourceId = null;
	private String resourceType = "";
	private Stack tagStack = new Stack();
	/**
	 * Reset at every start tag, so a Resource's stored text is what follows its last opening tag,
	 * up to its end tag.
	 */
	private CharArrayWriter contents = new CharArrayWriter();

	public static ResourceHandler getInstance() {
		if (instance == null) {
			instance = new ResourceHandler();
		}
		return (instance);
	}

	@Override
	public void startElement(String uri, String localName, String rawName,
			Attributes atts) throws SAXException {
		contents.reset();
		tagStack.push(localName);
		if (localName.equals("Resource")) {
			resourceId = atts.getValue("id");
			resourceType = atts.getValue("type");
		}
	}

	@Override
	public void endElement(String uri, String localName, String rawName)
			throws SAXException {
		if (localName.equals("Resource")) {
			resources.put(resourceId, contents.toString().trim());
		}
		tagStack.pop();
	}

	@Override
	public void characters(char[] data, int start, int length)
			throws SAXException {
		contents.write(data, start, length);
	}

	private String lookup(String s) {
		// Ids that were never stored give null.
		return (String) resources.get(s);
	}

	public static String getResource(String s) {
		return (getInstance().lookup(s));
	}

	public Font getFont(String s) {
		// Only Strings are ever stored by this parser; they are decoded as font descriptions.
		Object value = resources.get(s);
		if (value instanceof String) {
			// Font.decode reads strings such as Arial-BOLD-12 as a name, a style and a size.
			return Font.decode((String) value);
		}
		return (Font) value;
	}

	public void parse(String resource, String language) throws SAXException, IOException {
		URL url = null;
		if (resource != null && !resource.equals("")) {

			// The extension after the last dot is replaced by an underscore, the language and
			// .xml, so res.xml with zh becomes res_zh.xml. A name without a dot is rejected.
			int lastindex = resource.lastIndexOf(".");
			if (lastindex != -1) {
				String fileName = resource.substring(0, lastindex);
				fileName = fileName + "_" + language + ".xml";
				url = Iconkit.findURL(this.getDocumentBase(), this.getClass(),
						fileName);
				// parseUrl makes an extra pass with only an error handler set, before the pass
				// that fills the table.
				this.parseUrl(url); 
				InputStream is = (InputStream) url.getContent();
				Driver reader = null;
				try {
					reader = new Driver();
				} catch (XmlPullParserException e) {
				}
				ResourceHandler resHandler = ResourceHandler.getInstance();
				reader.setContentHandler(resHandler);
				InputSource inputSource = new org.xml.sax.InputSource(is);
				reader.parse(inputSource);
			} else {
				throw new IOException("Incorrect file name.");
			}
		} else {
			throw new IOException("Incorrect file name.");
		}
	}

	/**
	 * Loads the resource file for the default locale's language.
	 */
	public void loadResource(String resource, URL docBase) {
		this.documentBase = docBase;
		Iconkit.setCodeBase(documentBase);
		try {
			Locale locale = Locale.getDefault();
			String language = locale.getLanguage();

			// supports three languages
			if (!(language.equals("en") || language.equals("zh") || language
					.equals("ja"))) {
				// Any other language code falls back to defaultLanguage, which is en.
				language = this.defaultLanguage;
			}
			resources.put("language", language);
			this.parse(resource, language);
		} catch (Exception e) {
			// Errors are printed and not rethrown, and resources already stored stay in the table.
			e.printStackTrace();
		}
	}

	private void parseUrl(URL url) {
		try {
			Driver reader = new org.xmlpull.v1.sax2.Driver();
			reader.setErrorHandler(this);
			InputSource inputSource = new InputSource((InputStream) url.getContent());
			reader.parse(inputSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getEncoding() {
		return encoding;
	}

	public URL getDocumentBase() {
		return this.documentBase;
	}

}
