/*
 * Turns a table of string properties into a connecting-line style: stroke settings, colours, width
 * bounds, end decorations, label font and text fields, each layered over the superclass values.
 * Every key has its own try block, so one bad value cannot stop the rest. For numeric and
 * enumerated keys, the catch either does nothing or reapplies the superclass getter. Keys read by
 * a plain cast, such as StartDecoration, Lable and ToolTip, are assigned even when absent, so a
 * missing key sets the field to null instead of keeping its default.
 */
package com.neusoft.graphics.style;

import com.neusoft.graphics.basic.DefaultLineStyleInfo;
import com.neusoft.graphics.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * 本类用来定义连线风格
 */
public class LineStyleInfoImpl extends DefaultLineStyleInfo {

	public LineStyleInfoImpl(Hashtable tempProperty) {
		super();

		// 画笔风格
		try {
			Object tempObject = tempProperty.get("StrokeWidth");
			if (tempObject != null) {
				// "2" gives 2; "1.5" makes the Integer constructor throw, and the catch sets
				// strokeWidth from super.getStrokeWidth().
				strokeWidth = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
			strokeWidth = super.getStrokeWidth();
		}

		try {
			Object tempObject = tempProperty.get("StrokeDashArray");
			// "4,2" becomes {4.0f, 2.0f}; a missing or empty value sets the array to null rather
			// than keeping the inherited one.
			if (tempObject != null && !tempObject.equals("")) { 
				String tmpDashArray = (String) tempObject;
				String[] tmpvector = StringUtil.split(tmpDashArray, ",");

				strokeDashArray = new float[tmpvector.length];
				for (int i = 0; i < tmpvector.length; i++) {
					// If any entry fails to parse, the half-filled array is discarded and the
					// catch restores the superclass value.
					strokeDashArray[i] = (new Float(tmpvector[i])).floatValue();
				}
			} else {
				strokeDashArray = null;
			}

		} catch (Exception e) {
			strokeDashArray = super.getStrokeDashArray();
		}

		try {
			Object tempObject = tempProperty.get("StrokeDashPhase");
			if (tempObject != null) {
				strokeDashPhase = (new Float((String) tempObject).floatValue());
			}
		} catch (Exception e) {
			strokeDashPhase = super.getStrokeDashPhase();
		}
		// 线段尾部风格
		try {
			String tmpEndCap = (String) tempProperty.get("StrokeEndCap");

			// A missing key makes equalsIgnoreCase throw on null, so the catch restores the
			// superclass cap; an unrecognised name instead leaves the field untouched.
			if (tmpEndCap.equalsIgnoreCase("CAP_BUTT")) {
				strokeEndCap = BasicStroke.CAP_BUTT;
			} else if (tmpEndCap.equalsIgnoreCase("CAP_ROUND")) {
				strokeEndCap = BasicStroke.CAP_ROUND;
			} else if (tmpEndCap.equalsIgnoreCase("CAP_SQUARE")) {
				strokeEndCap = BasicStroke.CAP_SQUARE;
			}
		} catch (Exception e) {
			strokeEndCap = super.getStrokeEndCap();
		}

		try {
			String join = (String) tempProperty.get("StrokeJoin");

			if (join.equalsIgnoreCase("JOIN_ROUND")) {
				strokeJoin = BasicStroke.JOIN_ROUND;
			} else if (join.equalsIgnoreCase("JOIN_BEVEL")) {
				strokeJoin = BasicStroke.JOIN_BEVEL;
			} else if (join.equalsIgnoreCase("JOIN_MITER")) {
				strokeJoin = BasicStroke.JOIN_MITER;
			}

		} catch (Exception e) {
			strokeJoin = super.getStrokeJoin();
		}

		try {
			Object tempObject = tempProperty.get("StrokeMiterLimit");
			if (tempObject != null) {
				strokeMiterLimit = (new Float((String) tempObject))
						.floatValue();
			}
		} catch (Exception e) {
			strokeMiterLimit = super.getStrokeMiterLimit();
		}

		try {
			Object tempObject = tempProperty.get("FrameColor");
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
			Object tempObject = tempProperty.get("FillColor");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null) {
					fillColor = (Color) tempColor;
				}
			}
		} catch (Exception e) {
			fillColor = super.getFillColor();
		}

		try {
			Object tempObject = tempProperty.get("MaxLineWidth");
			if (tempObject != null) {
				maxLineWidth = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		try {
			Object tempObject = tempProperty.get("MinLineWidth");
			if (tempObject != null) {
				minLineWidth = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		try {
			// There is no null check here: an absent key assigns null, and only a non-string value
			// reaches the empty catch.
			startDecoration = (String) tempProperty.get("StartDecoration");
		} catch (Exception e) {
		}

		try {
			endDecoration = (String) tempProperty.get("EndDecoration");
		} catch (Exception e) {
		}

		try {
			String tmpString = (String) tempProperty.get("UseHandle");
			// Any present value other than TRUE, in any case, sets false; only a missing key keeps
			// the inherited flag.
			if (tmpString.equalsIgnoreCase("TRUE")) {
				handle = true;
			} else {
				handle = false;
			}
		} catch (Exception e) {
		}

		// 图形所对应的实例类的名字
		try {
			Object tempObject = tempProperty.get("Class");
			// An empty string is ignored, so the inherited class name is kept.
			if (tempObject != null && !tempObject.equals("")) {
				className = (String) tempObject;
			}
		} catch (Exception e) {
		}

		try {
			// A non-string value throws ClassCastException, whose stack trace is printed while the
			// field stays as it was.
			paletteIcon = (String) tempProperty.get("PaletteIcon");
		} catch (Exception except) {
			except.printStackTrace();
		}

		try {
			lable = (String) tempProperty.get("Lable");
		} catch (Exception except) {
			except.printStackTrace();
		}

		try {
			Object tempObject = tempProperty.get("LableColor");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null) {
					lableColor = (Color) tempColor;
				}
			}
		} catch (Exception e) {
		}
		// 设置字体大小与名称
		try {
			Object tempObject = tempProperty.get("FontSize");
			if (tempObject != null) {
				fontSize = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		try {
			Object tempObject = tempProperty.get("FontName");
			if (tempObject != null && tempObject != null) {
				fontName = (String) tempObject;
			}
		} catch (Exception e) {
		}
		// 设置字体风格
		try {
			String tmpString = (String) tempProperty.get("FontStyle");
			// Maps to the java.awt.Font style constants; only one of plain, bold or italic can be
			// chosen, since no combined value is recognised.
			if (tmpString.equalsIgnoreCase("FONT_PLAIN")) {
				fontStyle = Font.PLAIN;
			} else if (tmpString.equalsIgnoreCase("FONT_BOLD")) {
				fontStyle = Font.BOLD;
			} else if (tmpString.equalsIgnoreCase("FONT_ITALIC")) {
				fontStyle = Font.ITALIC;
			}
		} catch (Exception e) {
		}

		try {
			toolTip = (String) tempProperty.get("ToolTip");
		} catch (Exception except) {
			except.printStackTrace();
		}

	}
}
