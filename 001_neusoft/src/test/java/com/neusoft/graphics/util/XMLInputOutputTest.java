/*
 * Writes a diagram with XMLOutput and reads the bytes back with XMLInput, checking that figure
 * classes, ids, typed attribute values, positions and link ends survive the round trip. A second
 * test checks that malformed XML throws SAXException and that a value that does not parse reads as
 * null while the other properties of the same figure still load. Small helpers build TASK nodes,
 * parse a string and index the figures read by id.
 */
package com.neusoft.graphics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.graphics.basic.SimpleGraphic;
import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.figures.GeneralNode;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.style.StyleHandler;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXException;

public class XMLInputOutputTest {

	@BeforeClass
	public static void loadDescriptions() {
		// Loaded once before any test; nodes and links are built from the "TASK" and "FLOW"
		// descriptions.
		StyleHandler.getInstance().init(null, "data/styles/test.xml");
		PropertyDescription.getInstance().load("data/props/test_prop.xml");
	}

	/**
	 * New TASK node with a fixed id, since the ids are the keys that byId uses to find the figures
	 * read back.
	 */
	private static GeneralNode task(String id) {
		GeneralNode n = new GeneralNode(PropertyDescription.getInstance().getPropertyInfo("TASK"));
		n.setID(id);
		return n;
	}

	/**
	 * The string is encoded as UTF-8 and XMLInput is told the same encoding, so the bytes and the
	 * declared charset agree.
	 */
	private static Graphic read(String xml) throws Exception {
		return new XMLInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8").readGraphic();
	}

	/**
	 * Maps each figure's id to the figure, using raw types; if two figures share an id, the later
	 * one wins.
	 */
	private static Map byId(Graphic g) {
		Map m = new HashMap();
		FigureEnumeration fe = g.figures();
		while (fe.hasMoreElements()) {
			Figure f = fe.nextFigure();
			m.put(f.getID(), f);
		}
		return m;
	}

	@Test
	public void writtenDiagramReadsBack() throws Exception {
		SimpleGraphic g = new SimpleGraphic();
		GeneralNode n1 = task("n1");
		n1.setAttribute("name", "Check");
		// One attribute for each boxed type, so that every type's write and read path is checked.
		// The Long, 123456789012, is larger than Integer.MAX_VALUE (2147483647), so it cannot pass
		// as an int.
		n1.setAttribute("priority", new Integer(7));
		n1.setAttribute("duration", new Long(123456789012L));
		n1.setAttribute("cost", new Float(1.5f));
		n1.setAttribute("weight", new Double(2.25));
		n1.setAttribute("auto", Boolean.TRUE);
		n1.setAttribute("color", new Color(10, 20, 30));
		n1.setAttribute("font", new Font("Serif", Font.BOLD, 14));
		n1.move(40, 60);
		GeneralNode n2 = task("n2");
		n2.move(40, 260);
		GeneralLink link = new GeneralLink(PropertyDescription.getInstance().getPropertyInfo("FLOW"));
		link.setID("l1");
		// Both ends are attached to the nodes' connectors. The assertSame checks at 184 and 185
		// then need the reader to attach the link to the very node objects it built.
		link.setConnectStart(n1.connectorAt(0, 0));
		link.setConnectEnd(n2.connectorAt(0, 0));
		link.setAttribute("condition", "ok");
		g.add(n1);
		g.add(n2);
		g.add(link);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decoded with the same charset the writer used.
		new XMLOutput(out, "UTF-8").writeStorable(g);
		Map m = byId(read(out.toString("UTF-8")));

		// Two nodes and one link.
		assertEquals(3, m.size());
		Figure r1 = (Figure) m.get("n1");
		assertTrue(r1 instanceof GeneralNode);
		assertEquals("TASK", r1.getAttribute("type"));
		assertEquals("Check", r1.getAttribute("name"));
		assertEquals(new Integer(7), r1.getAttribute("priority"));
		assertEquals(new Long(123456789012L), r1.getAttribute("duration"));
		assertEquals(new Float(1.5f), r1.getAttribute("cost"));
		assertEquals(new Double(2.25), r1.getAttribute("weight"));
		assertEquals(Boolean.TRUE, r1.getAttribute("auto"));
		assertEquals(new Color(10, 20, 30), r1.getAttribute("color"));
		assertEquals(new Font("Serif", Font.BOLD, 14), r1.getAttribute("font"));
		// Only the location is compared, not the size.
		assertEquals(n1.getBounds().getLocation(), r1.getBounds().getLocation());
		Link l = (Link) m.get("l1");
		assertTrue(l instanceof GeneralLink);
		assertEquals("ok", l.getAttribute("condition"));
		assertSame(r1, l.getStartFigure());
		assertSame(m.get("n2"), l.getEndFigure());
	}

	@Test
	public void badFileFailsAndWrongValueReadsAsNull() throws Exception {
		try {
			// The activity element is never closed before </graphic>, so the text is not
			// well-formed; the empty catch block is the expected outcome.
			read("<GUI><graphic id=\"g\"><activity id=\"a\" type=\"TASK\"></graphic></GUI>");
			fail("malformed XML must not read");
		} catch (SAXException e) {
		}
		// "high" is given for priority, which the first test reads back as an Integer; the check
		// is that it reads as null while "name" beside it still reads.
		Graphic g = read("<GUI><graphic id=\"g\"><activity id=\"a\" type=\"TASK\">"
				+ "<property name=\"priority\">high</property><property name=\"name\">A</property>"
				+ "</activity></graphic></GUI>");
		Figure a = (Figure) byId(g).get("a");
		assertNull(a.getAttribute("priority"));
		assertEquals("A", a.getAttribute("name"));
	}
}
