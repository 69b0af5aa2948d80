package com.neusoft.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.neusoft.graphics.action.WindowMenu;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The multi-window editor: several diagrams in internal frames, switching, cascade, tile and the
 * window menu with its "more windows" dialog.
 */
public class FWApplicationTest {

	@BeforeClass
	public static void loadResources() {
		ResourceHandler.getInstance().loadResource("com/neusoft/graphics/resources/resource.xml", null);
	}

	static JInternalFrame frameOf(FWApplication app, GraphicView view) {
		for (JInternalFrame f : ((FWDesktopPane)app.getDesktop()).getAllFrames())
			if (((FWInternalFrame)f).getGraphicView() == view)
				return f;
		return null;
	}

	static JMenuItem item(WindowMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && menu.getItem(i).getText().endsWith(text))
				return menu.getItem(i);
		throw new AssertionError("no item " + text);
	}

	@Test
	public void opensSwitchesAndArrangesWindows() throws Exception {
		final FWApplication app = new FWApplication("Editor");
		final JFrame frame = new JFrame();
		final AtomicReference<WindowMenu> menu = new AtomicReference<WindowMenu>();
		final GraphicView[] views = new GraphicView[12];
		SwingUtilities.invokeAndWait(() -> {
			app.open();
			frame.getContentPane().add(app);
			frame.pack();
			frame.setVisible(true);
			for (int i = 0; i < views.length; i++) {
				app.newWindow(null);
				app.view().graphic().setTitle("diagram " + i);
				views[i] = app.view();
				assertSame(views[i], ((FWInternalFrame)frameOf(app, views[i])).getGraphicView());
			}
			assertEquals(12, app.views().length);

			// activating a frame makes its view the current one
			try {
				frameOf(app, views[3]).setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
				throw new AssertionError(e);
			}
			assertSame(views[3], app.view());

			// cascade and tile from the window menu
			for (java.awt.Component c : ((javax.swing.JMenuBar)app.getComponent(0)).getComponents())
				if (c instanceof WindowMenu)
					menu.set((WindowMenu)c);
			menu.get().setSelected(true);
			item(menu.get(), "Cascade").doClick();
			Rectangle r0 = frameOf(app, views[0]).getBounds(), r1 = frameOf(app, views[1]).getBounds();
			assertFalse(r0.getLocation().equals(r1.getLocation()));
			assertEquals(r0.getSize(), r1.getSize());
			menu.get().setSelected(true);
			item(menu.get(), "Tile").doClick();
			Rectangle desktop = new Rectangle(app.getDesktop().getSize());
			for (int i = 0; i < views.length; i++) {
				Rectangle r = frameOf(app, views[i]).getBounds();
				assertTrue(desktop.contains(r));
				for (int j = 0; j < i; j++)
					assertFalse(r.intersects(frameOf(app, views[j]).getBounds()));
			}

			// pick a window from the menu: it lists the first ten windows, then "more windows"
			menu.get().setSelected(true);
			JInternalFrame[] listed = ((FWDesktopPane)app.getDesktop()).getAllFrames();
			JMenuItem sixth = menu.get().getItem(3 + 5);
			assertTrue(sixth.getText(), sixth.getText().startsWith("5. "));
			sixth.doClick();
			assertTrue(listed[5].isSelected());
			assertSame(((FWInternalFrame)listed[5]).getGraphicView(), app.view());
			assertEquals("More Windows...", menu.get().getItem(3 + 10).getText());
		});

		// the "more windows" dialog lists every window; opening one activates it
		SwingUtilities.invokeAndWait(() -> menu.get().setSelected(true));
		SwingUtilities.invokeLater(() -> item(menu.get(), "More Windows...").doClick());
		JDialog dialog = null;
		for (int tries = 0; dialog == null && tries < 100; tries++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "Choose Window".equals(((JDialog)w).getTitle()))
					dialog = (JDialog)w;
		}
		assertNotNull(dialog);
		final JDialog chooser = dialog;
		final JInternalFrame[] target = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			JList list = (JList)find(chooser, JList.class);
			assertEquals(12, list.getModel().getSize());
			list.setSelectedIndex(11);
			target[0] = ((FWDesktopPane)app.getDesktop()).getAllFrames()[11];
			chooser.getRootPane().getDefaultButton().doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(chooser.isShowing());
			assertTrue(target[0].isSelected());
			assertSame(((FWInternalFrame)target[0]).getGraphicView(), app.view());
			frame.dispose();
		});
	}

	static java.awt.Component find(java.awt.Container root, Class<?> type) {
		for (java.awt.Component c : root.getComponents()) {
			if (type.isInstance(c))
				return c;
			if (c instanceof java.awt.Container && find((java.awt.Container)c, type) != null)
				return find((java.awt.Container)c, type);
		}
		return null;
	}
}
