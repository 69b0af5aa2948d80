/*
 * Stand-in for the browser page that hosts the workflow monitor applet (com.neusoft.monitor.client.MonitorApplet),
 * a host that JDK 17 no longer has. It gives the applet an AppletStub with the page's parameters and a code base
 * on the workflow server (http://127.0.0.1:<server.port>/monitor/, an explicit port, as the applet takes the
 * servlet's host and port from it), calls init and start in a frame, and prints each status line the applet
 * sends: the JavaScript calls of the JSObject stand-in, such as OnWfNodeClicked(...) on a node click.
 * Settings (system properties): server.port (8090) and each applet parameter by its name: servletPath,
 * controlable, processID, selectedColor, <state>.fillColor and <state>.textColor.
 */
package workflow.browser;

import com.neusoft.monitor.client.MonitorApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

public class MonitorLauncher {

	/** The page's applet parameters; a system property of the same name replaces each. */
	static final Map<String, String> PARAMETERS = new LinkedHashMap<>();
	static {
		PARAMETERS.put("servletPath", "/monitor/servlet");
		PARAMETERS.put("controlable", "true");
		PARAMETERS.put("processID", "PI1001");
		PARAMETERS.put("selectedColor", "0,0,255");
		String[][] colours = {{"", "255,255,255"}, {"uninit", "240,240,240"}, {"init", "255,255,200"},
				{"running", "120,220,120"}, {"active", "150,200,255"}, {"suspend", "255,200,100"},
				{"completed", "190,190,190"}, {"terminated", "255,130,130"}};
		for (String[] c : colours) {
			PARAMETERS.put(c[0] + ".fillColor", c[1]);
			PARAMETERS.put(c[0] + ".textColor", "0,0,0");
		}
	}

	public static void main(String[] args) throws Exception {
		start(System.getProperties());
	}

	/** Opens the applet in a frame as the page would; returns it after init and start. */
	public static MonitorApplet start(Properties settings) throws MalformedURLException {
		Map<String, String> parameters = new LinkedHashMap<>();
		PARAMETERS.forEach((name, value) -> parameters.put(name, settings.getProperty(name, value)));
		URL codeBase = new URL("http://127.0.0.1:" + settings.getProperty("server.port", "8090") + "/monitor/");
		AppletContext context = (AppletContext) Proxy.newProxyInstance(MonitorLauncher.class.getClassLoader(),
				new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
					if (method.getName().equals("showStatus")) {
						System.out.println(args[0]);
					}
					// Every context call but showStatus does nothing and returns null, unlike a
					// browser.
					return null;
				});
		MonitorApplet applet = new MonitorApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				// Always true, even before start and after stop.
				return true;
			}

			public URL getDocumentBase() {
				return codeBase;
			}

			public URL getCodeBase() {
				return codeBase;
			}

			public String getParameter(String name) {
				return parameters.get(name);
			}

			public AppletContext getAppletContext() {
				return context;
			}

			// Ignored; a browser would resize the applet.
			public void appletResize(int width, int height) {
			}
		});
		JFrame frame = new JFrame("Workflow monitor: " + parameters.get("processID"));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}
		});
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		frame.setSize(900, 700);
		frame.setVisible(true);
		return applet;
	}
}
