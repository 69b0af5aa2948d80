/*
 * Loads property descriptions once, then a style sheet through the shared StyleHandler. The first
 * test checks that figures take their style by type name and by style type, that decorations
 * resolve by name, and that a failed load keeps the earlier sheet. The second checks the fallbacks
 * for icons, property values and text resources. StyleHandler, PropertyDescription and
 * ResourceHandler are singletons, so what one test loads is still there for the next.
 */
package com.neusoft.graphics.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.neusoft.graphics.basic.DefaultNodeStyleInfo;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.events.StyleSheetChangeListener;
import com.neusoft.graphics.figures.GeneralNode;
import com.neusoft.graphics.figures.PolyLine;
import com.neusoft.graphics.gui.LineStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.PropertyDescription;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.Color;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class StyleHandlerTest {

	/**
	 * Counts the change events the listener sees. JUnit 4 builds a new instance for each test
	 * method, so the count starts at zero in each test.
	 */
	private int changes;

	@BeforeClass
	public static void loadDescriptions() {
		// Runs before any test, so getPropertyInfo("TASK") finds a description when nodes are
		// built.
		PropertyDescription.getInstance().load("data/props/test_prop.xml");
	}

	@Test
	public void figureTakesStyleByNameAndType() {
		StyleHandler styles = StyleHandler.getInstance();
		StyleSheetChangeListener l = new StyleSheetChangeListener() {
			public void styleSheetChanged(StyleSheetChangeEvent e) {
				changes++;
			}
		};
		styles.addStyleSheetChangeListener(l);
		styles.init(null, "data/styles/test.xml");

		GeneralNode n = new GeneralNode(PropertyDescription.getInstance().getPropertyInfo("TASK"));
		NodeStyleInfo s = (NodeStyleInfo) n.getStyleInfo();
		assertEquals(DefaultNodeStyleInfo.SHAPE_ELLIPSE, s.getShape());
		assertEquals("Manual", s.getLable());
		assertEquals(60, s.getShapeWidth());
		// Switching the style type changes what getStyleInfo returns; "selected" is checked only
		// through its frame colour.
		n.setStyleType("selected");
		assertEquals(Color.red, n.getStyleInfo().getFrameColor());
		n.setStyleType("running");
		s = (NodeStyleInfo) n.getStyleInfo();
		assertEquals(Color.green, s.getFillColorStart());
		assertEquals(DefaultNodeStyleInfo.SHAPE_ELLIPSE, s.getShape());

		LineStyleInfo ls = (LineStyleInfo) new PolyLine().getStyleInfo();
		assertEquals("arrow", ls.getEndDecoration());
		assertNotNull(styles.getDecorationStyleInfo("arrow"));
		assertNull(styles.getDecorationStyleInfo("none"));

		// a missing sheet leaves the loaded one in place and fires nothing
		styles.init(null, "data/styles/missing.xml");
		assertEquals(1, changes);
		assertEquals("Manual", styles.getNodeStyleInfo("node.manual", "").getLable());
		// an unknown style falls back to the default style
		assertSame(DefaultNodeStyleInfo.getDefaultInfo(""), styles.getNodeStyleInfo("no.such", ""));
		// The handler is shared, so without removal the listener would keep counting events fired
		// by later tests.
		styles.removeStyleSheetChangeListener(l);
	}

	@Test
	public void missingResourcesFallBack() {
		assertNull(Iconkit.findURL(null, getClass(), "no/such.gif"));
		assertSame(Iconkit.instance().getMissingImage(), Iconkit.instance().loadImageResource("no/such.gif"));
		assertNull(PropertyDescription.getInstance().getPropertyInfo("UNKNOWN").getProperty("priority"));

		// Set before the resources load, because the expected text is the English one.
		Locale.setDefault(Locale.ENGLISH);
		ResourceHandler.getInstance().loadResource("data/res/test.xml", null);
		assertEquals("Zoom In", ResourceHandler.getResource("VIEW_ZOOM_IN"));
	}
}
