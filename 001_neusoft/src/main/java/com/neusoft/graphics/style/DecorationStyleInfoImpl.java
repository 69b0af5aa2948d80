/*
 * Builds a decoration style from a table of string properties. It starts from the values the
 * superclass constructor sets and overrides one field per key. Each key is read in its own try
 * block, so a missing, non-string or unparsable value leaves only that field unchanged and the
 * remaining keys are still read. If the table itself is null, every lookup throws and all fields
 * keep their inherited values.
 */
package com.neusoft.graphics.style;

import com.neusoft.graphics.basic.DefaultDecorationStyleInfo;
import com.neusoft.graphics.util.StringUtil;

import java.awt.Color;
import java.util.Hashtable;

/**
 * 本类用来定义记号修饰风格
 */
public class DecorationStyleInfoImpl extends DefaultDecorationStyleInfo {

	public DecorationStyleInfoImpl(Hashtable property) {
		super();

		try {
			Object tempObject = property.get("ArrowAngle");
			// A missing key passes null to the Float constructor, which throws; the empty catch
			// then leaves arrowAngle unchanged.
			arrowAngle = new Float((String) tempObject).floatValue();
		} catch (Exception e) {
		}

		try {
			Object tempObject = property.get("OuterRadius");
			outerRadius = new Integer((String) tempObject).intValue();
		} catch (Exception e) {
		}

		try {
			Object tempObject = property.get("InnerRadius");
			innerRadius = new Integer((String) tempObject).intValue();
		} catch (Exception e) {
		}

		try {
			Object tempObject = property.get("FrameColor");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null) {
					frameColor = (Color) tempColor;
				}
			}
		} catch (Exception e) {
			frameColor = super.getFrameColor();
		}

		try {
			Object tempObject = property.get("FillColor");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null) {
					fillColor = (Color) tempColor;
				}
			}
		} catch (Exception e) {
			fillColor = super.getFillColor();
		}

		// 修饰形状: 1 箭头, 2 方形, 3 圆形
		try {
			String temptype = (String) property.get("Shape");
			// Matching ignores case, so "arrow_decoration" also gives 1; an unknown name leaves
			// shape at its inherited value.
			if (temptype.equalsIgnoreCase("ARROW_DECORATION")) {
				shape = 1;
			} else if (temptype.equalsIgnoreCase("SQUARE_DECORATION")) {
				shape = 2;
			} else if (temptype.equalsIgnoreCase("CIRCLE_DECORATION")) {
				shape = 3;
			}

		} catch (Exception e) {
		}
	}
}
