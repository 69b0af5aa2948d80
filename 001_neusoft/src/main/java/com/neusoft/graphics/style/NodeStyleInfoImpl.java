/*
 * Builds a node style from a table of string properties, overriding the superclass values one key
 * at a time. The keys cover stroke, frame and gradient fill colours, icon, label layout and font,
 * shape and size, margin and resize flags. Each key sits in its own try block, so a missing or bad
 * value affects only its own field; Lable and ToolTip are the exceptions and are read outside any
 * try. After all keys are read, the constructor rebuilds stroke and font from the parsed fields,
 * so those steps must stay last for the overrides to reach them.
 */
package com.neusoft.graphics.style;

import com.neusoft.graphics.basic.DefaultNodeStyleInfo;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * 本类用来定义节点风格
 */
public class NodeStyleInfoImpl extends DefaultNodeStyleInfo {

	public NodeStyleInfoImpl(Hashtable tempProperty) {
		super();

		// 画笔风格
		try {
			Object tempObject = tempProperty.get("StrokeWidth");
			if (tempObject != null) {
				strokeWidth = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
			strokeWidth = super.getStrokeWidth();
		}

		try {
			Object tempObject = tempProperty.get("StrokeDashArray");
			// Unlike the line style, a missing or empty value here keeps the inherited dash array
			// instead of clearing it, and that array decides below whether the stroke is built
			// with dashes.
			if (tempObject != null && !tempObject.equals("")) {
				String tmpDashArray = (String) tempObject;

				String[] tmpvector = StringUtil.split(tmpDashArray, ",");

				strokeDashArray = new float[tmpvector.length];

				for (int i = 0; i < tmpvector.length; i++) {
					// "6,3" yields {6.0f, 3.0f}; one unparsable entry throws and the catch
					// restores the superclass array.
					strokeDashArray[i] = (new Float(tmpvector[i])).floatValue();
				}
			}
		} catch (Exception e) {
			strokeDashArray = super.getStrokeDashArray();
		}

		try {
			Object tempObject = tempProperty.get("StrokeDashPhase");
			if (tempObject != null) {
				strokeDashPhase = (new Float((String) tempObject)).floatValue();
			}
		} catch (Exception e) {
			strokeDashPhase = super.getStrokeDashPhase();
		}

		// 线段尾部风格
		try {
			String tmpEndCap = (String) tempProperty.get("StrokeEndCap");

			// A missing key throws on the null string and the catch restores the superclass cap;
			// an unknown name leaves the current value.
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

		// 画笔颜色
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

		// 实体内部颜色起始值
		try {
			// The start and end colours are read separately, so either one can be overridden while
			// the other keeps its inherited value.
			Object tempObject = tempProperty.get("FillColorStart");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null) {
					fillColorStart = (Color) tempColor;

				}
			}
		} catch (Exception e) {
			fillColorStart = super.getFillColorStart();
		}

		// 实体内部颜色结束值
		try {
			Object tempObject = tempProperty.get("FillColorEnd");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null) {
					fillColorEnd = (Color) tempColor;
				}
			}
		} catch (Exception e) {
			fillColorEnd = super.getFillColorEnd();
		}

		// 线型填充角度
		try {
			// "45" gives 45; a decimal such as "45.5" is rejected by the Integer constructor and
			// the superclass angle is restored.
			Object tempObject = tempProperty.get("FillAngle");
			if (tempObject != null) {
				fillAngle = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
			fillAngle = super.getFillAngle();
		}

		try {
			Object tempObject = tempProperty.get("FillStart");
			if (tempObject != null) {
				// This value is parsed as a float, unlike FillAngle, so fractional values such as
				// "0.25" are accepted.
				fillStart = new Float((String) tempObject).floatValue();
			}
		} catch (Exception e) {
			fillStart = super.getFillStart();
		}

		try {
			Object tempObject = tempProperty.get("FillEnd");
			if (tempObject != null) {
				fillEnd = new Float((String) tempObject).floatValue();
			}
		} catch (Exception e) {
			fillEnd = super.getFillEnd();
		}

		// 用来设置Icon
		try {
			String tmpString = (String) tempProperty.get("Icon");
			// A missing or empty key keeps the inherited icon; any exception while loading sets
			// icon to Iconkit.instance().getMissingImage() and prints the stack trace.
			if (tmpString != null && !tmpString.equals("")) {
				icon = Iconkit.instance().loadImageResource(tmpString);
				new ImageIcon().setImage(icon);

			}
		} catch (Exception e) {
			icon = Iconkit.instance().getMissingImage();
			e.printStackTrace();
		}

		try {
			paletteIcon = (String) tempProperty.get("PaletteIcon");
		} catch (Exception except) {
			except.printStackTrace();
		}

		// 设置图标的位置属性: 1 上, 2 左, 3 右, 4 下
		try {
			String tmpposition = (String) tempProperty.get("IconPosition");
			if (tmpposition.equalsIgnoreCase("ICON_TOP")) {
				iconPosition = 1;
			} else if (tmpposition.equalsIgnoreCase("ICON_LEFT")) {
				iconPosition = 2;
			} else if (tmpposition.equalsIgnoreCase("ICON_RIGHT")) {
				iconPosition = 3;
			} else if (tmpposition.equalsIgnoreCase("ICON_BOTTOM")) {
				iconPosition = 4;
			}
		} catch (Exception e) {
		}

		// This is read outside any try block: a missing key sets lable to null, and a non-string
		// value throws ClassCastException out of the constructor.
		lable = (String) tempProperty.get("Lable");
		// 设置标签的对齐属性: 1 上, 2 右, 3 左, 4 下
		try {
			String tmpstring = (String) tempProperty.get("LableAlignment");
			if (tmpstring.equalsIgnoreCase("LABLE_LEFT")) {
				lableAlignment = 3;
			} else if (tmpstring.equalsIgnoreCase("LABLE_BOTTOM")) {
				lableAlignment = 4;
			} else if (tmpstring.equalsIgnoreCase("LABLE_RIGHT")) {
				lableAlignment = 2;
			} else if (tmpstring.equalsIgnoreCase("LABLE_TOP")) {
				lableAlignment = 1;
			}
		} catch (Exception e) {
		}

		// 设置标签的位置属性: 5 内部, 6 外部
		try {
			String tmpstring = (String) tempProperty.get("LablePosition");
			// Only these two names are recognised, ignoring case; a missing key or another name
			// leaves lablePosition as inherited.
			if (tmpstring.equalsIgnoreCase("LABLE_OUTSIDE")) {
				lablePosition = 6;
			} else if (tmpstring.equalsIgnoreCase("LABLE_INSIDE")) {
				lablePosition = 5;
			}
		} catch (Exception e) {
		}

		try {
			Object tempObject = tempProperty.get("LableColor");
			if (tempObject != null) {
				Object tempColor = StringUtil.getColor((String) tempObject);
				if (tempColor != null)
					lableColor = (Color) tempColor;
			}
		} catch (Exception e) {
		}

		try {
			Object tempObject = tempProperty.get("LableSpacing");
			if (tempObject != null) {
				// "4" gives 4; a missing or non-integer value keeps the inherited spacing.
				lableSpacing = new Integer((String) tempObject).intValue();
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
			String tmpString = (String) tempProperty.get("LableZoomable");
			// Any present value other than TRUE, in any case, turns zooming off; a missing key
			// keeps the inherited setting.
			if (tmpString.equalsIgnoreCase("TRUE")) {
				lableZoomable = true;
			} else {
				lableZoomable = false;
			}
		} catch (Exception e) {
		}

		// Like lable, this is read without a try block, so an absent key yields null and a
		// non-string value escapes the constructor.
		toolTip = (String) tempProperty.get("ToolTip");
		// 设置图形: 1 矩形, 2 椭圆, 3 圆角矩形, 4 菱形, 5 三角形
		try {
			String Shapetemp = (String) tempProperty.get("Shape");

			if (Shapetemp.equalsIgnoreCase("Rectangle")) {
				shape = 1;
			} else if (Shapetemp.equalsIgnoreCase("Roundrect")) {
				shape = 3;
			} else if (Shapetemp.equalsIgnoreCase("Ellipse")) {
				shape = 2;
			}
			// This second chain is checked even after a match above, but the names differ, so only
			// one chain can match a given value.
			if (Shapetemp.equalsIgnoreCase("Diamond")) {
				shape = 4;
			} else if (Shapetemp.equalsIgnoreCase("Triangle")) {
				shape = 5;
			}
		} catch (Exception e) {
		}

		// 设置标签的最大缩放比率
		try {
			Object tempObject = tempProperty.get("MaxLableZoom");
			if (tempObject != null) {
				maxLableZoom = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		// 设置标签的最小缩放比率
		try {
			// The lookup is case-sensitive and this key starts with a lowercase m, unlike
			// MaxLableZoom, so the table entry must use exactly that spelling.
			Object tempObject = tempProperty.get("minLableZoom");
			if (tempObject != null) {
				minLableZoom = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		// 设置图形的宽度
		try {
			Object tempObject = tempProperty.get("ShapeWidth");
			if (tempObject != null) {
				// Only whole numbers are accepted: "80" gives 80, while "80.5" throws and the
				// width keeps its inherited value.
				shapeWidth = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		// 设置图形的高度
		try {
			Object tempObject = tempProperty.get("ShapeHeight");
			if (tempObject != null) {
				shapeHeight = new Integer((String) tempObject).intValue();
			}
		} catch (Exception e) {
		}

		try {
			String tmpstring = (String) tempProperty.get("WordWrap");
			if (tmpstring.equalsIgnoreCase("TRUE")) {
				wordWrap = true;
			} else {
				wordWrap = false;
			}
		} catch (Exception e) {
		}

		// 设置四周空隙的值
		try {
			Object tempObject = tempProperty.get("Margin");
			// Values map to Insets in top, left, bottom, right order, so "5,10,5,10" gives top 5,
			// left 10, bottom 5, right 10. Fewer than four parts or a non-integer part throws and
			// leaves margin unchanged; parts after the fourth are ignored.
			String tmpString = (String) tempObject;
			String[] tmpvector = StringUtil.split(tmpString, ",");
			margin = new Insets(new Integer(tmpvector[0]).intValue(),
					new Integer(tmpvector[1]).intValue(), new Integer(
							tmpvector[2]).intValue(), new Integer(tmpvector[3])
							.intValue());
		} catch (Exception e) {
		}

		// 是否使用handle
		try {
			String tmpstring = (String) tempProperty.get("UseHandle");
			// Present values other than TRUE set false; a missing key throws on null and keeps the
			// inherited flag. The two resize flags below follow the same pattern.
			if (tmpstring.equalsIgnoreCase("TRUE")) {
				useHandle = true;
			} else {
				useHandle = false;
			}
		} catch (Exception e) {
		}

		// 是否进行垂直方向上的调整
		try {
			String tmpstring = (String) tempProperty
					.get("VerticalAutoResize");
			if (tmpstring.equalsIgnoreCase("TRUE")) {
				verticalAutoResize = true;
			} else {
				verticalAutoResize = false;
			}
		} catch (Exception e) {
		}

		// 是否进行水平方向上的调整
		try {
			String tmpstring = (String) tempProperty
					.get("HorizontalAutoResize");
			if (tmpstring.equalsIgnoreCase("TRUE")) {
				horizontalAutoResize = true;
			} else {
				horizontalAutoResize = false;
			}
		} catch (Exception e) {
		}

		// 图形所对应的实例类的名字
		try {
			// An empty name is skipped, so the inherited class name survives.
			Object tempObject = tempProperty.get("Class");
			if (tempObject != null && !tempObject.equals("")) {
				className = (String) tempObject;
			}
		} catch (Exception e) {
		}

		// 重新设置线型定义
		try {
			// A non-null dash array selects the dashed constructor with the phase; otherwise the
			// four-argument form draws a solid line. BasicStroke rejects values such as a negative
			// width or a dash array with a negative entry by throwing IllegalArgumentException,
			// which is caught and leaves stroke as it was.
			if (this.strokeDashArray != null) {
				stroke = new BasicStroke(this.strokeWidth, this.strokeEndCap,
						this.strokeJoin, this.strokeMiterLimit,
						this.strokeDashArray, this.strokeDashPhase);
			} else {
				stroke = new BasicStroke(this.strokeWidth, this.strokeEndCap,
						this.strokeJoin, this.strokeMiterLimit);
			}

		} catch (Exception e) {
		}

		// 重新设置字体定义
		try {
			// This combines the final name, style and size, so a FontSize override alone still
			// gives a new font with the inherited name and style.
			font = new Font(this.fontName, this.fontStyle, this.fontSize);
		} catch (Exception e) {
		}

	}// public NodeStyleInfoImpl(Hashtable tempProperty)
}
