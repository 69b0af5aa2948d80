/*
 * Stand-in for the browser's Java-to-JavaScript bridge (netscape.javascript.JSObject), which a
 * JDK 17 applet host no longer has. getWindow(applet) gives the page window of the applet;
 * eval hands the script to the applet's host through AppletContext.showStatus, so the host
 * (the launcher) sees each call the page would get.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

	private final Applet applet;

	private JSObject(Applet applet) {
		this.applet = applet;
	}

	public static JSObject getWindow(Applet applet) {
		return new JSObject(applet);
	}

	public Object eval(String script) {
		// Always null here, unlike the real eval's script result.
		applet.getAppletContext().showStatus(script);
		return null;
	}
}
