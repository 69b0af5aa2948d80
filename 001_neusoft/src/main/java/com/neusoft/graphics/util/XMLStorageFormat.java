/*
 * Stores graphics as files with the xml extension and reads them back, first taking the character
 * set named in the file's XML declaration and then parsing with it; writing uses the same encoding
 * field.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

/**
 * XML 存储格式: 用 XMLOutput/XMLInput 写入和读回图形. 读入时按文件的 XML 声明取字符集.
 */
public class XMLStorageFormat extends BasicStorageFormat {
	private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']");
	/** 读写所用的字符集. */
	protected String encoding = "UTF-8";

	public XMLStorageFormat() {
	}

	protected String getFileExtension() {
		return "xml";
	}

	protected String getFileDescription() {
		return "XML (*." + getFileExtension() + ")";
	}

	protected void write(OutputStream stream, Graphic graphic) throws IOException {
		createXMLOutput(stream).writeStorable(graphic);
	}

	public Graphic restore(URL base, String fileName) throws IOException {
		// A name without this format's extension yields null, the interface's signal that the file
		// belongs to another format.
		if (!hasCorrectFileExtension(fileName))
			return null;
		URL url = Iconkit.findURL(base, getClass(), fileName);
		if (url == null)
			throw new FileNotFoundException(fileName);
		// Must run before createXMLInput, which reads the encoding field; a file with no declared
		// encoding keeps the value left by an earlier read, or UTF-8.
		setEnconding(url);
		InputStream stream = url.openStream();
		try {
			return createXMLInput(stream).readGraphic();
		} catch (SAXException e) {
			// Parser failures are rewrapped so callers only deal with IOException.
			throw new IOException(e.getMessage());
		} catch (RuntimeException e) {
			// the parser may fail this way on a truncated document
			throw new IOException(e.toString());
		} finally {
			stream.close();
		}
	}

	/** 从文件开头的 XML 声明读出字符集. */
	protected void setEnconding(URL fileUrl) {
		try {
			InputStream stream = fileUrl.openStream();
			byte[] head = new byte[200];
			int n = stream.read(head);
			stream.close();
			if (n > 0) {
				// ISO-8859-1 maps each byte to one char, so the ASCII declaration is readable
				// whatever the real charset; e.g. <?xml version="1.0" encoding="GBK"?> yields GBK.
				String declaration = new String(head, 0, n, "ISO-8859-1");
				int end = declaration.indexOf("?>");
				Matcher m = ENCODING.matcher(end > 0 ? declaration.substring(0, end) : declaration);
				if (m.find())
					encoding = m.group(1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected XMLInput createXMLInput(InputStream stream) {
		return new XMLInput(stream, encoding);
	}

	protected XMLOutput createXMLOutput(OutputStream stream) {
		return new XMLOutput(stream, encoding);
	}
}
