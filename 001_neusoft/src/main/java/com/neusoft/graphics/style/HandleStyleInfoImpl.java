/*
 * Builds a handle style from a table of string properties, on top of the values the superclass
 * constructor sets. Stroke width, fill colour, shape and handle size are each read in their own
 * try block. A missing key or unparsable number leaves that field at its inherited value, and the
 * other keys are still read.
 */
package com.neusoft.graphics.style;

import com.neusoft.graphics.basic.DefaultHandleStyleInfo;
import com.neusoft.graphics.util.StringUtil;

import java.awt.Color;
import java.util.Hashtable;

/**
 * 本类用来定义句柄风格
 */
public class HandleStyleInfoImpl extends DefaultHandleStyleInfo {

	public HandleStyleInfoImpl(Hashtable tempProperty) {
		super();

		try {
			Object tempObject = tempProperty.get("StrokeWidth");
			if (tempObject != null) {
				strokeWidth = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		try {
			Object tempObject = tempProperty.get("FillColor");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null)
					fillColor = (Color) tempColor;
			}
		} catch (Exception e) {
			frameColor = super.getFrameColor();
		}

		// 句柄形状: 1 矩形, 2 椭圆, 3 圆角矩形
		try {
			// A missing Shape key gives null, so equalsIgnoreCase throws and the caught exception
			// leaves shape unchanged; names match regardless of case.
			String Shapetemp = (String) tempProperty.get("Shape");

			if (Shapetemp.equalsIgnoreCase("Rectangle")) {
				shape = 1;
			} else if (Shapetemp.equalsIgnoreCase("Roundrect")) {
				shape = 3;
			} else if (Shapetemp.equalsIgnoreCase("Ellipse")) {
				shape = 2;
			} else if (Shapetemp.equalsIgnoreCase("Rectangle")) {
				shape = 1;
			}
		} catch (Exception e) {
		}
		try {
			Object tempObject = tempProperty.get("HandleSize");
			if (tempObject != null) {
				handleSize = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}
	}
}
