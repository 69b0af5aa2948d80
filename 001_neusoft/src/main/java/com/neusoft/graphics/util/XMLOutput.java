/*
 * Writes a Graphic as XML in the shape XMLInput reads. The output is a GUI root holding one
 * graphic element, with nested activity elements for non-line figures and line elements for Line
 * figures. Each element has id and type attributes and one property child per remaining property.
 * writeStorable drives the whole document and closes the writer at the end, so an instance writes
 * one document. writeElement raises the indent and callers lower it before each end tag, and
 * values are encoded by type code to match XMLInput.getValue.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Line;
import com.neusoft.graphics.gui.PropertyInfo;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class XMLOutput {

	/**
	 * Output stream writer.
	 */
	protected OutputStreamWriter writer;
	/**
	 * Line indent level (character columns).
	 */
	private int indent;
	/**
	 * Charset name, also echoed into the XML declaration.
	 */
	protected String encoding;
	public XMLOutput(OutputStream out) {
		this(out,"UTF-8");
	}
	public XMLOutput(OutputStream out,String charset) {
		try {
			writer = new OutputStreamWriter(out,charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		indent = 0;
		encoding=charset;
	}

	/**
	 * Indent trace: after <GUI> it is 0, then 4 for <graphic>, and 8 for properties and children;
	 * it drops to 4 for </graphic> and 0 for </GUI>. With a null graphic the extra decrement is
	 * clamped at 0.
	 */
	public void writeStorable(Graphic aGraphic) throws IOException {
		String encode="<?xml version=\"1.0\" encoding=\""+encoding+"\"?>";
		writeString(encode);
		startNewLine();
		writeString("<GUI>");
		if (aGraphic != null) {

			incrementIndent();
			startNewLine();
			writeElement(aGraphic, "graphic");
			writeStorables(aGraphic.figures());
			decrementIndent();
			writeEndTag("graphic");
		}
		decrementIndent();
		startNewLine();
		writeString("</GUI>");

		writer.flush();
		close();
	}

	/**
	 * A Line gets no child figures, while any other figure recurses into its children.
	 * writeElement leaves the indent raised, so both branches lower it before the end tag.
	 */
	protected void writeStorables(FigureEnumeration fe) throws IOException {
		for (; fe.hasMoreElements();) {
			Figure aFigure = fe.nextFigure();
			startNewLine();
			if (aFigure instanceof Line) {
				writeElement(aFigure, "line");
				decrementIndent();
				writeEndTag("line");
			} else {
				writeElement(aFigure, "activity");
				writeStorables(aFigure.figures());
				decrementIndent();
				writeEndTag("activity");
			}
		}

	}

	protected void writeElement(PropertyInfo aFigure, String style)
			throws IOException {
		String type=(String)aFigure.getValue("type");
		// The type attribute is omitted when null or empty.
		if(type==null||type.equalsIgnoreCase("")){
			type="";
		}else{
			type=" type=\""+type+"\"";
		}
		// String property values are escaped below; the id and type attributes are written as
		// they are.
		writeString("<"+style+" id=\""+aFigure.getValue("id")+"\""+type+">");
		incrementIndent();
		String names[] = aFigure.getPropertyNames();
		for (int i = 0; i < names.length; i++) {
			// id and type are already attributes; style is skipped because XMLInput takes it from
			// PropertyDescription for the type.
			if (names[i].equalsIgnoreCase("id")||names[i].equalsIgnoreCase("style")||names[i].equalsIgnoreCase("type")) {
				continue;
			}
			aFigure.getProperty(names[i]);
			aFigure.getPropertyDisplayName(names[i]);
			aFigure.isVisible(names[i]);
			aFigure.isReadOnly(names[i]);
			int tp = aFigure.getType(names[i]);
			aFigure.getRenderer(names[i]);
			startNewLine();
			writeString("<property name=\"" + names[i] + "\">");
			Object value = aFigure.getValue(names[i]);
			// 字符串值按XML的数据格式写出, 与 NWOrgXMLOutput 相同; null 仍写作 "null"
			if (tp == 1 && value != null)
				value = adaptStringForXML(value.toString());
			// Values with other type codes are written unescaped by writeObject.
			writeObject(value, tp);
			writeString("</property>");
		}

	}

	protected void writeEndTag(String style) throws IOException {
		startNewLine();
		writeString("</"+style+">");
	}

	/**
	 * Write errors are printed and swallowed, so output continues after a failure.
	 */
	public void writeString(String s) {
		try {
			writer.write(s);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes "r,g,b", for example pure red as "255,0,0"; alpha is not written.
	 */
	public void writeColor(java.awt.Color aColor) {
		try {
			int r = aColor.getRed();
			int g = aColor.getGreen();
			int b = aColor.getBlue();
			writer.write((new StringBuffer(String.valueOf(r))).append(",")
					.append(g).append(",").append(b).toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes "name,style,size", for example "Dialog,0,12", the same form XMLInput splits on
	 * commas.
	 */
	public void writeFont(java.awt.Font aFont) {
		try {
			String name = aFont.getName();
			int sytle = aFont.getStyle();
			int size = aFont.getSize();
			writer.write((new StringBuffer(String.valueOf(name))).append(",")
					.append(sytle).append(",").append(size).toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Codes 1 to 6 go through StringBuffer.append, so null becomes "null"; an unknown code writes
	 * nothing and leaves the property element empty.
	 */
	public void writeObject(Object ob,int type)  {

		switch(type){
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				writeString((new StringBuffer()).append(ob).toString());
				break;
			case 7:
				writeColor((Color) ob);
				break;
			case 8:
				writeFont((Font) ob);
				break;
		}
	}

	/**
	 * 转换String 为XML文件的数据格式，替换“&”为“&amp;amp;”，“&lt;”为“&amp;lt;”。
	 * 
	 * @param s
	 *            要转换的字符串，为null时返回空字符串
	 * @see com.neusoft.graphics.util.XMLInput#getValue(String, int)
	 */
	public String adaptStringForXML(String s) {
		String r = null;

		if (s == null) {
			return "";
		}
		r = s;

		// String.replaceAll exists only from Java 1.4, so older runtimes use the manual loops; the
		// version check is a plain string comparison.
		if (System.getProperty("java.version").compareTo("1.4.0") < 0) {

			for (int i = 0, n = r.length(); i < n; i++) {
				if (r.charAt(i) == '&') {
					r = r.substring(0, i) + "&amp;" + r.substring(i + 1);
					n = r.length();
					// Skips past the inserted entity so its own ampersand is not escaped again;
					// with "a&b" the scan resumes after "&amp;".
					i += 4;
				}
			}
			// Ampersands are escaped before '<' so the ampersand in each new "&lt;" is not turned
			// into "&amp;lt;".
			for (int i = 0, n = r.length(); i < n; i++) {
				if (r.charAt(i) == '<') {
					r = r.substring(0, i) + "&lt;" + r.substring(i + 1);
					n = r.length();
					i += 3;
				}
			}
		} else {
			// Neither "&" nor "<" is special in a regex or a replacement, so replaceAll behaves as
			// literal replacement.
			r = r.replaceAll("&", "&amp;");
			r = r.replaceAll("<", "&lt;");
		}
		return r;
	}

	public void close() throws IOException {
		writer.close();
	}

	protected void incrementIndent() {
		indent += 4;
	}

	/**
	 * Clamped at zero, so an unmatched decrement cannot make the indent negative.
	 */
	protected void decrementIndent() {
		indent -= 4;
		if (indent < 0) {
			indent = 0;
		}
	}

	/**
	 * Each line starts with a newline followed by one space per indent column.
	 */
	protected void startNewLine() throws IOException {
		writer.write("\n");
		int i = 0;
		for (; i < indent; i++) {
			space();
		}

	}

	protected void space() {
		writeString(" ");
	}
	/**
	 * Returns the first figure whose "type" attribute is "START"; if none matches, the loop leaves
	 * the last figure, and an empty list gives null.
	 */
	protected Figure getStartActivity(ArrayList figures){

		Figure start=null;
		for(int i=0;i<figures.size();i++){
			start=(Figure)figures.get(i);
			if(start.getAttribute("type").equals("START")){
				break;
			}
		}
		return start;
	}

}
