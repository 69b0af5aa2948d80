package com.neusoft.graphics.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class StringUtil {

	/**
	 * A shared identity-transform context with no antialiasing and no fractional metrics, used
	 * only by getStringHeight.
	 */
	public static final FontRenderContext fontRendererContext = new FontRenderContext(
			AffineTransform.getTranslateInstance(0, 0), false, false);

	public static final String[] colorNames = { "white", "black", "red",
			"blue", "green", "pink", "yellow", "orange", "gray", "lightGray",
			"darkGray", "cyan", "magenta" };

	public static final float TAB_SIZE = 8;

	/**
	 * Parallel to colorNames, so the index of a matched name picks its color. Both arrays must
	 * keep the same order and length.
	 */
	public static final Color[] colors = { Color.white, Color.black, Color.red,
			Color.blue, Color.green, Color.pink, Color.yellow, Color.orange,
			Color.gray, Color.lightGray, Color.darkGray, Color.cyan,
			Color.magenta };

	/**
	 * Draws multiple paragraphs of text into the outline area, wrapping lines
	 * and placing text after tab characters at fixed tab stops. Text running
	 * past the bottom of the outline area may be marked with a dashed red
	 * line.
	 * 
	 * @param g
	 *            the graphics object
	 * @param paragraphs
	 *            the paragraphs to draw
	 * @param outlineArea
	 *            the area the text must fit into
	 * @param attrs
	 *            the text drawing attributes, including font and foreground
	 *            color
	 * @return the total height of the drawn text
	 */

	public static float drawParagraphs(Graphics g, ArrayList paragraphs,
			Rectangle outlineArea, Map attrs) {

		Graphics2D g2 = null;
		Font font;
		Color c;
		Shape oldClip = null;
		Rectangle2D clipArea = null;
		float leftIndent;
		float rightIndent;
		float firstLineIndent;
		float drawPosY;
		int[] tabs;
		String pString;
		float tabOffset = 0;
		float lastTabStop;
		float tabStops[] = new float[40];

		// init graphics values and get graphics values
		if (g != null) {
			g2 = (Graphics2D) g;
			font = g2.getFont();
			c = g2.getColor();
			oldClip = g2.getClip();

			if (oldClip != null)
				// old clip present, calculate new
				clipArea = outlineArea.createIntersection((Rectangle2D) oldClip);
			else
				clipArea = outlineArea;

			// apply parameters to graphics
			g2.setClip(clipArea);
			g2.setColor((Color) attrs.get(TextAttribute.FOREGROUND));
			g2.setFont((Font) attrs.get(TextAttribute.FONT));
		}

		// Measuring with the graphics transform keeps line breaks in step with what is drawn.
		FontRenderContext frc = new FontRenderContext(g2 != null ? g2
				.getTransform() : null, false, false);

		leftIndent = 0f;
		firstLineIndent = 0;
		rightIndent = (float) outlineArea.getWidth();
		drawPosY = 0;

		lastTabStop = leftIndent + firstLineIndent;

		// A tab step is eight widths of 'W' in the current font. If 'W' is 10 pixels wide, the 40
		// stops fall at 80, 160, ... up to 3200.
		tabOffset = 8 * (g != null ? g.getFontMetrics().charWidth('W')
				: (float) Font.getFont(attrs).getStringBounds("W", frc)
						.getWidth());

		for (int i = 0; i < tabStops.length; i++) {
			lastTabStop += tabOffset;
			tabStops[i] = lastTabStop;
		}

		// for all paragraphs...
		for (Iterator iter = paragraphs.iterator(); iter.hasNext();) {
			pString = (String) iter.next();

			AttributedString as = new AttributedString(pString);
			AttributedCharacterIterator aci = as.getIterator();

			// remember the tab positions, the last entry marks the end
			tabs = new int[pString.length() + 1];
			int index = 0;
			char ch;
			for (ch = aci.first(); ch != AttributedCharacterIterator.DONE; ch = aci
					.next()) {
				if (ch == '\t') {
					tabs[index++] = aci.getIndex();

				}

			}

			// The last entry is the index of the final character, so the segment after the last
			// tab runs to the paragraph end. For "ab\tcd", tabs holds {2, 4}: the first segment
			// ends before index 3, the second before index 5.
			tabs[index] = aci.getEndIndex() - 1;

			// tabs are drawn as spaces, the following text goes to a tab stop
			pString = pString.replace('\t', ' ');

			// feed the attributes again into the newly created string...
			AttributedString attrString = new AttributedString(pString, attrs);

			AttributedCharacterIterator paragraph = attrString.getIterator();

			// Build a measurer with the string iterator
			LineBreakMeasurer measurer = new LineBreakMeasurer(paragraph, frc);

			int thisTab = 0;

			int paragraphEnd = paragraph.getEndIndex();

			// Process in lines as long as available in current paragraph...
			while (measurer.getPosition() < paragraphEnd) {

				boolean exceeded = false;

				// calc line...
				float lineHeight = 0;
				float ax = 0;
				float dx = 0;
				List layoutList = new ArrayList(1);
				List layoutListX = new ArrayList(1);
				boolean advance = false;

				do {

					// the wrapping width is at least one
					float penalty = Math.max(1, rightIndent - ax);
					// The limit tabs[thisTab] + 1 keeps each tab, now a space, at the end of the
					// segment before its tab stop. With advance true, the measurer returns null
					// rather than break a word that does not fit.
					TextLayout tmpLayout = measurer.nextLayout(penalty,
							tabs[thisTab] + 1, advance);

					if (tmpLayout != null) {

						layoutList.add(tmpLayout);
						layoutListX.add(new Float(ax));
						ax += tmpLayout.getAdvance();
						lineHeight = Math.max(lineHeight, tmpLayout.getAscent());
						dx = Math.max(dx, tmpLayout.getDescent()
								+ tmpLayout.getLeading());

					} else {
						exceeded = true;
					}
					// Only the first segment of a line may break inside a word. Later segments
					// either fit whole words or end the line.
					advance = true;

					// Once the segment ends just past a tab, the next segment is measured up to
					// the following tab entry.
					if (measurer.getPosition() == (tabs[thisTab] + 1)) {
						thisTab++;
					}

					if (exceeded || measurer.getPosition() == paragraphEnd) {
						break;
					}

					// This guard keeps the tab stop search below within the 40 stops.
					if (ax >= tabStops[tabStops.length - 1]) {
						break;
					}

					// find next tab
					int j = 0;
					// Finds the first stop beyond the current pen position. Text that reaches a
					// stop exactly moves on to the next one.
					while (ax >= tabStops[j]) {
						j++;
					}

					ax = tabStops[j];

				} while (true);

				// The baseline sits one tallest ascent below the top of the line, so mixed
				// segments share one baseline.
				float advanceY = drawPosY + lineHeight;

				// draw the layouts of the line...
				Iterator ix = layoutList.iterator();
				Iterator iy = layoutListX.iterator();
				while (ix.hasNext()) {
					TextLayout tl = (TextLayout) ix.next();
					Float fy = (Float) iy.next();

					if (g2 != null)
						tl.draw(g2, fy.floatValue(), advanceY);
				}

				// The next line starts below the largest descent plus leading of this line.
				drawPosY = drawPosY + lineHeight + dx;

			}
		}

		if (g2 != null) {
			// The dashed red overflow mark is drawn only when the text runs past the bottom of the
			// clip and that bottom is the outline area's own bottom. It is not drawn when an outer
			// clip cuts off the area.
			if (drawPosY > clipArea.getMaxY()
					&& clipArea.getMaxY() == outlineArea.getMaxY()) {
				Stroke oldStroke = g2.getStroke();
				g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE,
						BasicStroke.JOIN_MITER, 1, new float[] { 2, 4 }, 0));
				g2.setColor(Color.red);
				g2.drawLine((int) clipArea.getMinX() + 1, (int) clipArea
						.getMaxY()
						- 1, (int) clipArea.getMaxX() - 1, (int) clipArea
						.getMaxY()
						- 1);
				g2.setStroke(oldStroke);
			}
		}

		// The clip is restored only when one was set before. Otherwise the outline clip stays on
		// the graphics.
		if (g2 != null && oldClip != null) {
			g2.setClip(oldClip);
		}

		return drawPosY;
	}

	/**
	 * Splits the original string into sub strings wherever a seperator occurs.
	 * 
	 * @param original
	 *            the orginal string
	 * @param seperator
	 *            the seperator string
	 * @return an array of sub strings
	 */
	public static String[] split(String original, String seperator) {
		if ((original == null) || (original.equals(""))) {
			return new String[] { "" };
		}

		String init = original;
		String ret = "";

		// Consecutive separators yield empty strings. A trailing separator yields a final empty
		// entry, and the pieces always number separators + 1.
		int j = init.indexOf(seperator);
		ArrayList temp = new ArrayList();
		while (j != -1) {
			temp.add(init.substring(0, j));
			init = init.substring(j + seperator.length());
			j = init.indexOf(seperator);
		}
		temp.add(init);

		String[] res = new String[temp.size()];
		temp.toArray(res);
		return res;
	}

	/**
	 * Converts a color name, color RGB values or a hex color value to a color
	 * instance.
	 * 
	 * @param s
	 *            the color name or RGB values string
	 * @return the color instance
	 */
	public static Color getColor(String s) {
		String colorString;
		String[] colorVals;
		int i;
		String colorHexString;
		int colorInt;

		Color c = Color.white;
		char[] cArr;

		if ((s == null) || (s.equals(""))) {
			// Empty input gives white with alpha 3, which is almost fully transparent.
			return new Color(255, 255, 255, 3);
		}

		colorString = s.toLowerCase().trim();

		// The "color." prefix is matched case-insensitively against colorNames. An unknown name
		// falls through to opaque white.
		if (colorString.startsWith("color.")) {
			colorString = colorString.substring(s.indexOf(".") + 1);
			for (i = 0; i < colorNames.length; i++) {
				if (colorString.equalsIgnoreCase(colorNames[i])) {
					return colors[i];
				}
			}
		} else {

			cArr = colorString.toCharArray();

			if ((cArr[0] >= '0') && (cArr[0] <= '9')) {
				// The split works on the untrimmed input and must give exactly three parts,
				// otherwise the result is white. A part that is not a plain integer throws
				// NumberFormatException, since this branch catches nothing.
				colorVals = split(s, ",");
				if ((colorVals != null) && (colorVals.length == 3)) {
					c = new Color(new Integer(colorVals[0]).intValue(),
							new Integer(colorVals[1]).intValue(), new Integer(
									colorVals[2]).intValue());
				}
			} else if ((cArr[0] >= 'a') && (cArr[0] <= 'z')) {
				for (i = 0; i < colorNames.length; i++) {
					if (colorString.equalsIgnoreCase(colorNames[i])) {
						return colors[i];
					}
				}
			} else if (cArr[0] == '#') {

				colorHexString = colorString.substring(1, colorString.length());

				// try to go on when color string is erronous
				try {
					colorInt = Integer.parseInt(colorHexString, 16);
					// "#ff8000" gives 0xff8000, so red 255, green 128, blue 0. If parsing fails,
					// the result stays white.
					c = new Color(colorInt >> 16, (colorInt >> 8) & 0xff,
							colorInt & 0xff);
				} catch (Exception e) {
				}
			}
		}

		return c;
	}

	/**
	 * Produces a substring that is contrained to given size.
	 * 
	 * @param metrics
	 *            user space dependent font metrics
	 * @param text
	 *            the string to abbriviate
	 * @param maxWidth
	 *            the size to which the string gets abbriviated
	 * @return the contrained substring
	 */
	public static String constrainString(FontMetrics metrics, String text,
			int maxWidth) {
		if ((text == null) || (text.equals(""))) {
			return "";
		}

		char[] arr = text.toCharArray();
		// Room for "..." is reserved first, so characters are added only while they fit beside it.
		int width = metrics.stringWidth("...");
		int strLen = 0;

		// maxWidth is too small
		if (width > maxWidth) {
			return "";
		}

		// A string that fits whole is returned without an ellipsis.
		if (metrics.stringWidth(text) <= maxWidth) {
			return text;
		}

		StringBuffer sb = new StringBuffer();

		int i = 0;
		for (i = 0; i < arr.length; i++) {
			// For example, with maxWidth 50, "..." 12 wide and characters 8 wide, four characters
			// fit (12 + 32 = 44), the fifth would make 52, and the result is four characters plus
			// "...".
			width = width + metrics.charWidth(arr[i]);
			if (width > maxWidth) {
				break;
			}

			sb.append(arr[i]);
		}

		// not all chars could be appended
		if (i < arr.length) {
			sb.append("...");
		}

		return sb.toString();
	}

	/**
	 * Draws a string depending on available space. Substitutes a non visible
	 * part of the string with "...".
	 * 
	 * @param g2
	 *            the graphics command object
	 * @param string
	 *            the string to draw
	 * @param x
	 *            the x position
	 * @param y
	 *            the y position
	 * @param maxWidth
	 *            the usable lenght of the string
	 */
	public static void drawString(Graphics2D g2, String string, float x,
			float y, int maxWidth) {
		g2.drawString(constrainString(g2.getFontMetrics(), string, maxWidth), x,
				y);
	}

	/**
	 * Draws a paragraph constraining each line with a maximum width and a
	 * transformation.
	 * 
	 * @param g2
	 *            the graphics command object
	 * @param paragraph
	 *            the array list with paragraph strings
	 * @param x
	 *            the starting draw x position
	 * @param y
	 *            the starting draw y position
	 * @param maxWidth
	 *            the maximum width for each paragraph line
	 * @param maxWidths
	 *            the width of each paragraph line
	 * @param scale
	 *            the transformation used for drawing
	 */
	public static void drawParagraph(Graphics2D g2, ArrayList paragraph,
			float x, float y, int maxWidth, double[] maxWidths,
			AffineTransform scale) {

		FontMetrics metrics = g2.getFontMetrics();
		// The first baseline lies one ascent plus leading below y.
		float py = y + metrics.getAscent() + metrics.getLeading();

		AffineTransform old = g2.getTransform();

		AffineTransform at = new AffineTransform();
		at.concatenate(old);
		// The scale is applied on top of the current transform, so x, y and widths are in the
		// scaled space. The old transform is restored afterwards.
		at.concatenate(scale);
		g2.setTransform(at);

		float dx = 0;

		for (int i = 0; i < paragraph.size(); i++) {

			String text = (String) paragraph.get(i);
			// Lines are centred within maxWidth using the precomputed maxWidths, which must have
			// an entry for every line. With maxWidth 100 and a line 60 wide, px = x + 20; wider
			// lines are clamped to x.
			float px = x
					+ (float) (maxWidth - (float) maxWidths[i]) / (float) 2;
			if (px < x) {
				px = x;
			}

			g2.drawString(text, px, py);
			// Lines advance by the full font height, including leading.
			py += metrics.getHeight();
		}

		g2.setTransform(old);
	}

	/**
	 * Draws a paragraph constraining each line with a maximum width.
	 * 
	 * @param g2
	 *            the graphics command object
	 * @param paragraph
	 *            the array list with paragraph strings
	 * @param x
	 *            the starting draw x position
	 * @param y
	 *            the starting draw y position
	 * @param maxWidth
	 *            the maximum width for each paragraph line
	 */
	public static void drawParagraph(Graphics2D g2, ArrayList paragraph,
			float x, float y, int maxWidth) {
		FontMetrics metrics = g2.getFontMetrics();
		float py = y + (metrics.getAscent() + metrics.getLeading());

		float dx = 0;

		for (int i = 0; i < paragraph.size(); i++) {

			String text = (String) paragraph.get(i);
			float px = x
					+ (float) (maxWidth - (float) metrics
							.getStringBounds(text, g2).getWidth())
					/ (float) 2;
			if (px < x) {
				px = x;
			}

			g2.drawString(text, px, py);
			// Unlike the scaled variant with precomputed widths, line spacing here is ascent plus
			// descent, without leading.
			py += metrics.getAscent() + metrics.getDescent();
		}

	}

	/**
	 * Draws a paragraph constraining each line with a maximum width and a
	 * transformation.
	 * 
	 * @param g2
	 *            the graphics command object
	 * @param paragraph
	 *            the array list with paragraph strings
	 * @param x
	 *            the starting draw x position
	 * @param y
	 *            the starting draw y position
	 * @param maxWidth
	 *            the maximum width for each paragraph line
	 * @param scale
	 *            the transformation used for drawing
	 */
	public static void drawParagraph(Graphics2D g2, ArrayList paragraph,
			float x, float y, int maxWidth, AffineTransform scale) {

		FontMetrics metrics = g2.getFontMetrics();
		float py = y + (metrics.getAscent() + metrics.getLeading());

		AffineTransform old = g2.getTransform();

		AffineTransform at = AffineTransform.getTranslateInstance((double) 0,
				(double) 0);
		at.concatenate(old);
		at.concatenate(scale);
		g2.setTransform(at);

		float dx = 0;

		for (int i = 0; i < paragraph.size(); i++) {

			String text = (String) paragraph.get(i);
			float px = x
					+ (float) (maxWidth - (float) metrics
							.getStringBounds(text, g2).getWidth())
					/ (float) 2;
			if (px < x) {
				px = x;
			}

			g2.drawString(text, px, py);
			py += metrics.getAscent() + metrics.getDescent();
		}

		g2.setTransform(old);
	}

	/**
	 * Parses and draws a paragraph with a unaware line width out of a large
	 * string.
	 * 
	 * @param g2
	 *            the graphics command object
	 * @param text
	 *            the large string
	 * @param x
	 *            the starting draw x position
	 * @param y
	 *            the starting draw y position
	 * @param maxWidth
	 *            the maximum width for each paragraph line
	 */
	public static void drawParagraph(Graphics2D g2, String text, float x,
			float y, float maxWidth) {
		if ((text == null) || (text.equals(""))) {
			return;
		}

		AttributedString attributedString = new AttributedString(text);

		attributedString.addAttribute(TextAttribute.FAMILY, g2.getFont()
				.getFamily());
		attributedString.addAttribute(TextAttribute.SIZE, new Float(g2
				.getFont().getSize()));
		attributedString.addAttribute(TextAttribute.WEIGHT, new Float(g2
				.getFont().getStyle()));

		LineBreakMeasurer measurer = new LineBreakMeasurer(attributedString
				.getIterator(), g2.getFontRenderContext());

		// Get lines from until the entire
		// paragraph has been displayed
		float py = y;
		float px = x;

		while (measurer.getPosition() < text.length()) {

			// Retrieve next layout
			TextLayout layout = measurer.nextLayout(maxWidth);

			// Compute pen x position. Center the line within the maximum
			// width, but not left of x
			px = x
					+ (float) (maxWidth - layout.getBounds().getWidth()) / (float) 2;
			if (px < x) {
				px = x;
			}

			// Compute pen y position
			py += layout.getAscent();

			layout.draw(g2, px, py);
			py += layout.getDescent();
		}
	}

	/**
	 * Computes the maximum width of given paragraph.
	 * 
	 * @param line
	 *            the big string
	 * @param f
	 *            the font for calculationg
	 * @param enableWrapping
	 *            when true the text will be wrapped to paragraphs
	 * @return the maximum width
	 */
	public static double wrappingWidth(String line, Font f,
			boolean enableWrapping) {
		if ((line == null) || (line.equals(""))) {
			return 0;
		}

		// Antialiased, non-fractional metrics, identity transform. toParagraph and the height
		// helpers use the same context, so their widths agree.
		FontRenderContext frc = new FontRenderContext(null, true, false);

		if (enableWrapping) {
			// With wrapping, the width is that of the widest single word, so every word fits on a
			// line of its own. Empty pieces from repeated spaces are skipped.
			String[] texts = split(line, " ");
			double max = 0;
			for (int i = 0; i < texts.length; i++) {
				if (texts[i].length() == 0) {
					continue;
				}

				max = Math.max(max, (new TextLayout(texts[i], f, frc))
						.getBounds().getWidth());
			}

			return max;
		} else {
			return (new TextLayout(line, f, frc)).getBounds().getWidth();
		}
	}

	/**
	 * Calculates all line widths for given lines and font.
	 * 
	 * @param lines
	 *            the lines of waht to build the paragraph
	 * @param f
	 *            the font
	 * @return the size of the lines
	 */
	public static double[] lineWidths(ArrayList lines, Font f) {
		// An empty list gives null, not an empty array.
		if (lines.size() == 0) {
			return null;
		}

		double[] widths = new double[lines.size()];

		TextLayout tl;
		FontRenderContext frc = new FontRenderContext(null, true, false);

		for (int i = 0; i < lines.size(); i++) {
			tl = new TextLayout((String) lines.get(i), f, frc);
			widths[i] = tl.getBounds().getWidth();
		}

		return widths;
	}

	/**
	 * Computes the height of the given text, wrapped to the given width when
	 * wrapping is enabled.
	 * 
	 * @param line
	 *            the text
	 * @param f
	 *            the font
	 * @param wrappingWidth
	 *            the width to wrap the lines to
	 * @param enableWrapping
	 *            when true the text will be wrapped
	 * @return the height of the text
	 */
	public static double wrappingHeight(String line, Font f, int wrappingWidth,
			boolean enableWrapping) {
		if ((line == null) || (line.equals(""))) {
			return 0;
		}

		double height = 0;
		FontRenderContext frc = new FontRenderContext(null, true, false);

		if (enableWrapping) {
			AttributedString attributedString = new AttributedString(line);

			attributedString.addAttribute(TextAttribute.FAMILY, f.getFamily());
			attributedString.addAttribute(TextAttribute.SIZE, new Float(f
					.getSize()));
			attributedString.addAttribute(TextAttribute.WEIGHT, new Float(f
					.getStyle()));

			LineBreakMeasurer measurer = new LineBreakMeasurer(
					attributedString.getIterator(), frc);

			// Get lines from until the entire
			// paragraph has been displayed
			while (measurer.getPosition() < line.length()) {

				// Retrieve next layout
				TextLayout layout = measurer.nextLayout(wrappingWidth);
				// Each wrapped line adds ascent, descent and leading.
				height += layout.getAscent() + layout.getDescent()
						+ layout.getLeading();
			}
		}

		else {
			TextLayout tl = new TextLayout(line, f, frc);
			height = tl.getAscent() + tl.getDescent() + tl.getLeading();
		}

		return height;
	}

	/**
	 * Splits orignal string into multiple sub strings no wider than its
	 * widest word.
	 * 
	 * @param line
	 *            the original string
	 * @param f
	 *            the font for calculating
	 * @param enableWrapping
	 *            when false the original string is the only line
	 * @return the lines, or null for an empty string
	 */
	public static ArrayList toParagraph(String line, Font f,
			boolean enableWrapping) {
		if ((line == null) || (line.equals(""))) {
			return null;
		}

		ArrayList ret = new ArrayList();
		Stack buffer = new Stack();

		FontRenderContext frc = new FontRenderContext(null, true, false);

		double strWidth;
		// The line width limit is the widest word, so the lines produced are never wider than that
		// word.
		double width = wrappingWidth(line, f, enableWrapping);

		if (enableWrapping) {

			String[] strArr = split(line, " ");
			strWidth = 0;

			for (int i = 0; i < strArr.length; i++) {
				buffer.push(strArr[i]);
				if ((new TextLayout(joinWords(buffer), f, frc)).getBounds()
						.getWidth() > width) {
					buffer.pop();
					ret.add(joinWords(buffer));
					buffer.clear();
					// The word that overflowed is retried on a fresh line. Because a single word
					// never exceeds the widest-word limit, the retry always succeeds and the loop
					// ends.
					i = i - 1;
				} else {
					// The last word closes the final line, since no overflow will flush it.
					if (i == strArr.length - 1) {
						ret.add(joinWords(buffer));
					}
				}
			}

			return ret;
		}

		ret.add(line);
		return ret;
	}

	private static String joinWords(Stack buffer) {
		String ret = "";
		String seperator = " ";
		for (Enumeration en = buffer.elements(); en.hasMoreElements();) {
			// No separator before the first word, one space between the others.
			seperator = ret.equals("") ? "" : " ";
			ret = ret + seperator + (String) en.nextElement();
		}

		return ret;
	}

	public static float getStringHeight(String str, Font font) {
		// The height covers ascent, descent and leading of the font for this string.
		return (float) (font.getLineMetrics(str, fontRendererContext)
				.getHeight());
	}

}
