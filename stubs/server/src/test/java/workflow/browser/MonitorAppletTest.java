package workflow.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.graphics.action.CommandButton;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.monitor.client.MonitorApplet;
import com.neusoft.monitor.client.MonitorUtil;
import com.neusoft.monitor.propDlg.ActInstNode;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import workflow.server.WorkflowServer;

/**
 * The monitor applet as the launcher (the page) starts it, against the stand-in workflow server started here
 * on a free port with the data file's process instances. Modal dialogs are answered from the test thread.
 */
public class MonitorAppletTest {

	// 工具条按钮的序号 (MonitorApplet.createActions)
	static final int CTRL = 0, WATCH = 1, REFRESH = 2, LAYOUT = 3, ZOOMIN = 4, NOZOOM = 5, ZOOMOUT = 6, BACK = 7,
			CURRENT = 8, FORWARD = 9, PARENT = 10, CHILD = 11, SUSPEND = 12, RESUME = 13, RESTART = 14, ABORT = 15,
			ROLLBACK = 16;

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	HttpServer server;
	MonitorApplet applet;
	PrintStream out = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void start() throws Exception {
		server = new WorkflowServer().start(0);
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Properties settings = new Properties();
		settings.setProperty("server.port", "" + server.getAddress().getPort());
		applet = MonitorLauncher.start(settings);
		edt(() -> {});
	}

	@After
	public void stop() throws Exception {
		System.setOut(out);
		// 关闭窗口时启动器调用 stop 和 destroy
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		server.stop(0);
	}

	@Test
	public void showsProcessByStateRefreshesLaysOutAndZooms() throws Exception {
		assertEquals(9, nodes());
		assertEquals("running", figure("A05").getStyleType());
		assertEquals("completed", figure("A02").getStyleType());
		assertEquals("uninit", MonitorUtil.getStateName(figure("A08")));
		// 另一个客户挂起活动实例, 刷新后显示
		assertEquals('1', call("?command=dealProcInst&action=suspendActInst&instID=AI00006"));
		click(REFRESH);
		assertEquals("suspend", MonitorUtil.getStateName(figure("A05")));

		Rectangle before = figure("A06").getDisplayBox();
		click(LAYOUT);
		assertFalse(before.equals(figure("A06").getDisplayBox()));
		assertTrue(figure("A01").getDisplayBox().y < figure("A09").getDisplayBox().y);
		AffineTransform laidOut = new AffineTransform(applet.view().getTransform());

		click(ZOOMIN);
		assertEquals(1.25, applet.view().getTransform().getScaleX(), 1e-9);
		click(NOZOOM);
		// 原始尺寸保留规整图表后的偏移
		assertEquals(laidOut, applet.view().getTransform());
		click(ZOOMOUT);
		assertEquals(0.8, applet.view().getTransform().getScaleX(), 1e-9);
		// 缩小后规整图表, 图形的左上角仍在视图的原点
		click(LAYOUT);
		Rectangle r = applet.view().graphic().getBounds();
		Point2D p = applet.view().getTransform().transform(new Point2D.Double(r.x, r.y), null);
		assertEquals(0, p.getX(), 1e-9);
		assertEquals(0, p.getY(), 1e-9);
	}

	@Test
	public void goesBackForwardAndToCurrent() throws Exception {
		click(BACK);
		assertEquals(1, state("A04"));
		assertEquals(-1, state("A05"));
		assertEquals(1, state("A06"));
		click(FORWARD);
		assertEquals(4, state("A04"));
		assertEquals(1, state("A05"));
		click(BACK);
		click(BACK);
		assertEquals(1, state("A03"));
		click(CURRENT);
		assertEquals(4, state("A03"));
		assertEquals(4, state("A04"));
		assertEquals(1, state("A05"));
		assertFalse(button(CURRENT).isEnabled());
	}

	@Test
	public void opensSubprocessAndParent() throws Exception {
		mouse("A06", MouseEvent.BUTTON1, 1);
		click(CHILD);
		assertEquals("PI1002", applet.getProcessInst().getProp("instID"));
		assertEquals(1, state("B03"));
		click(PARENT);
		assertEquals("PI1001", applet.getProcessInst().getProp("instID"));
		mouse("A06", MouseEvent.BUTTON1, 1);
		mouse("A06", MouseEvent.BUTTON1, 2);
		assertEquals("PI1002", applet.getProcessInst().getProp("instID"));
	}

	@Test
	public void switchesWatchAndControlMode() throws Exception {
		assertTrue(button(CTRL).isVisible() && button(BACK).isVisible());
		assertFalse(button(SUSPEND).isVisible());
		mouse("A05", MouseEvent.BUTTON3, 1);
		assertNull(popup());
		click(CTRL);
		assertTrue(button(WATCH).isVisible() && button(SUSPEND).isVisible() && button(ABORT).isVisible()
				&& button(ROLLBACK).isVisible());
		assertFalse(button(CTRL).isVisible() || button(BACK).isVisible());
		mouse("A05", MouseEvent.BUTTON3, 1);
		assertNotNull(popup());
		click(WATCH);
		assertTrue(button(CTRL).isVisible() && button(CURRENT).isVisible());
		assertFalse(button(RESTART).isVisible() || button(ROLLBACK).isVisible());
	}

	@Test
	public void rollsBackSuspendsResumesRestartsAndAbortsProcess() throws Exception {
		click(CTRL);
		// 回滚运行中的人工活动 A05 到上一个人工活动 A04
		later(ROLLBACK);
		assertEquals(ResourceHandler.getResource("SAVE_PARTCPT_SUCCESS"), answer());
		edt(() -> {});
		assertEquals(1, state("A04"));
		assertEquals(5, state("A05"));
		click(SUSPEND);
		assertEquals("3", applet.getProcessInst().getProp("currentState"));
		assertFalse(button(SUSPEND).isEnabled());
		click(RESUME);
		assertEquals("1", applet.getProcessInst().getProp("currentState"));
		click(RESTART);
		assertEquals(1, state("A02"));
		assertEquals(-1, state("A05"));
		click(ABORT);
		assertEquals("5", applet.getProcessInst().getProp("currentState"));
		assertEquals(5, state("A02"));
	}

	@Test
	public void suspendsResumesRollsBackAndDirectsActivity() throws Exception {
		click(CTRL);
		menu("A05", "ACTIVITY_SUSPEND", false);
		assertEquals(3, state("A05"));
		menu("A05", "ACTIVITY_RESUME", false);
		assertEquals(1, state("A05"));
		menu("A05", "ACTIVITY_ROLLBACK", true);
		choose("DLG_ACTIVITY_ROLLBACK_TITLE", "A04");
		assertEquals(1, state("A04"));
		assertEquals(5, state("A05"));
		menu("A04", "ACTIVITY_DIRECTTO", true);
		choose("DLG_ACTIVITY_DIRECTTO_TITLE", "A05");
		assertEquals(4, state("A04"));
		assertEquals(1, state("A05"));
	}

	@Test
	public void nodeClickCallsPageWithPropertiesDataAndWorkItems() throws Exception {
		mouse("A05", MouseEvent.BUTTON1, 1);
		String page = printed.toString("UTF-8");
		assertTrue(page, page.contains("javascript:OnWfNodeClicked('MANUALNODE','Name#"));
		assertTrue(page, page.contains("','Director approval#"));
		assertTrue(page, page.contains("#A05','opinion','pending','Zhao Lei#Running#--#WI00003,p04,personnel#}')"));
	}

	@Test
	public void showsServerErrorAndMissingServer() throws Exception {
		// 另一个客户已挂起流程, 这里的挂起被服务器拒绝
		assertEquals('1', call("?command=dealProcInst&action=suspend&instID=PI1001"));
		click(CTRL);
		later(SUSPEND);
		assertEquals("Process instance PI1001 is not running", answer());
		server.stop(0);
		later(REFRESH);
		assertTrue(answer().contains("Connection refused"));
	}

	// ---------------------------------------------------------------- helpers

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	char call(String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + WorkflowServer.MONITOR_PATH + query);
		try (ObjectInputStream in = new ObjectInputStream(url.openStream())) {
			return in.readChar();
		}
	}

	Figure figure(String id) {
		for (FigureEnumeration e = applet.view().graphic().figures(); e.hasMoreElements();) {
			Figure f = e.nextFigure();
			if (id.equals(f.getID())) {
				return f;
			}
		}
		throw new AssertionError("no figure " + id);
	}

	int nodes() {
		int n = 0;
		for (FigureEnumeration e = applet.view().graphic().figures(); e.hasMoreElements();) {
			n += e.nextFigure().getAttribute("x") != null ? 1 : 0;
		}
		return n;
	}

	int state(String id) {
		return (Integer) figure(id).getAttribute("currentState");
	}

	CommandButton button(int index) {
		return (CommandButton) find(applet, JToolBar.class).get(0).getComponentAtIndex(index);
	}

	void click(int index) throws Exception {
		edt(() -> button(index).doClick());
	}

	/** Clicks a button whose command opens a modal dialog. */
	void later(int index) {
		SwingUtilities.invokeLater(() -> button(index).doClick());
	}

	/** Presses and releases a mouse button over the node, as the screen shows it (painted first). */
	void mouse(String id, int button, int clicks) throws Exception {
		JComponent view = (JComponent) applet.view();
		Rectangle r = figure(id).getDisplayBox();
		Point p = new Point(r.x + 2, r.y + r.height / 2);
		applet.view().getTransform().transform(p, p);
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
		edt(() -> {
			view.paintImmediately(view.getVisibleRect());
			long t = System.currentTimeMillis();
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, t, mask, p.x, p.y, clicks, false, button));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, t, mask, p.x, p.y, clicks, false, button));
		});
	}

	JPopupMenu popup() {
		for (Window w : Window.getWindows()) {
			for (JPopupMenu m : find(w, JPopupMenu.class)) {
				if (m.isVisible()) {
					return m;
				}
			}
		}
		return null;
	}

	/** Right-clicks the node and picks the menu entry; later when it opens a dialog. */
	void menu(String id, String key, boolean later) throws Exception {
		mouse(id, MouseEvent.BUTTON3, 1);
		JPopupMenu menu = popup();
		for (JMenuItem item : find(menu, JMenuItem.class)) {
			if (item.getText().equals(ResourceHandler.getResource(key))) {
				assertTrue(key, item.isEnabled());
				Runnable pick = () -> {
					menu.setVisible(false);
					item.doClick();
				};
				if (later) {
					SwingUtilities.invokeLater(pick);
				} else {
					edt(pick);
				}
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	JDialog dialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** Closes the message dialog; returns its message. */
	String answer() throws Exception {
		JDialog d = dialog();
		String message = String.valueOf(find(d, JOptionPane.class).get(0).getMessage());
		edt(d::dispose);
		return message;
	}

	/** Chooses the target activity in the rollback or direct-to dialog and presses OK. */
	void choose(String titleKey, String target) throws Exception {
		JDialog d = dialog();
		assertEquals(ResourceHandler.getResource(titleKey), d.getTitle());
		edt(() -> {
			JComboBox<?> box = find(d, JComboBox.class).get(0);
			for (int i = 0; i < box.getItemCount(); i++) {
				if (((ActInstNode) box.getItemAt(i)).getValue().equals(target)) {
					box.setSelectedIndex(i);
				}
			}
			for (AbstractButton b : find(d, AbstractButton.class)) {
				if (ResourceHandler.getResource("BUTTON_OK").equals(b.getText())) {
					b.doClick();
				}
			}
		});
		// 对话框关闭后小程序刷新
		edt(() -> {});
	}

	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
