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

/**
 * Writes a Graphic as the XML that XMLInput reads back: GUI root, one graphic element, then nested
 * activity and line elements holding property children.
 */
public class XMLOutput {

	/**
	 * Output stream writer.
	 */
	protected OutputStreamWriter writer;
	/**
	 * Line indent level (character columns).
	 */
	private int indent;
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

	public void writeStorable(Graphic aGraphic) throws IOException {
		// The declared encoding is the writer's charset, so the document parses with the same name
		// passed to XMLInput.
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
		// The underlying stream is closed, so each XMLOutput writes one document.
		close();
	}

	protected void writeStorables(FigureEnumeration fe) throws IOException {
		for (; fe.hasMoreElements();) {
			Figure aFigure = fe.nextFigure();
			startNewLine();
			if (aFigure instanceof Line) {
				writeElement(aFigure, "line");
				// writeElement leaves the indent raised for the properties; each caller lowers it
				// before the end tag.
				decrementIndent();
				writeEndTag("line");
			} else {
				writeElement(aFigure, "activity");
				// Children of an activity are written inside it, matching how XMLInput adds nested
				// figures to their container.
				writeStorables(aFigure.figures());
				decrementIndent();
				writeEndTag("activity");
			}
		}

	}

	protected void writeElement(PropertyInfo aFigure, String style)
			throws IOException {
		String type=(String)aFigure.getValue("type");
		if(type==null||type.equalsIgnoreCase("")){
			type="";
		}else{
			type=" type=\""+type+"\"";
		}
		// Attribute and property values are written without escaping, so quotes, ampersands or
		// angle brackets in them make the output unreadable by XMLInput.
		writeString("<"+style+" id=\""+aFigure.getValue("id")+"\""+type+">");
		incrementIndent();
		String names[] = aFigure.getPropertyNames();
		for (int i = 0; i < names.length; i++) {
			// id and type go into attributes and style comes from the type description on reading,
			// so they are not repeated as properties.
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
			writeObject(aFigure.getValue(names[i]), tp);
			writeString("</property>");
		}

	}

	protected void writeEndTag(String style) throws IOException {
		startNewLine();
		writeString("</"+style+">");
	}

	public void writeString(String s) {
		try {
			writer.write(s);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void writeColor(java.awt.Color aColor) {
		try {
			int r = aColor.getRed();
			int g = aColor.getGreen();
			int b = aColor.getBlue();
			// Written as "r,g,b", for example "255,0,0" for red; alpha is not kept.
			writer.write((new StringBuffer(String.valueOf(r))).append(",")
					.append(g).append(",").append(b).toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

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

	public void writeObject(Object ob,int type)  {

		switch(type){
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				// A null value is written as the text "null".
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

	public void close() throws IOException {
		writer.close();
	}

	protected void incrementIndent() {
		indent += 4;
	}

	protected void decrementIndent() {
		indent -= 4;
		// Clamped so the extra decrement in writeStorable after the graphic closes cannot go
		// negative.
		if (indent < 0) {
			indent = 0;
		}
	}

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
	protected Figure getStartActivity(ArrayList figures){

		Figure start=null;
		for(int i=0;i<figures.size();i++){
			start=(Figure)figures.get(i);
			// Falls back to the last figure when none has type START, and returns null for an
			// empty list; a figure with no type attribute throws NullPointerException.
			if(start.getAttribute("type").equals("START")){
				break;
			}
		}
		return start;
	}

}
