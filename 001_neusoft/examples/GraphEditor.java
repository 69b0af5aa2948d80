import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.basic.DefaultNode;
import com.neusoft.graphics.basic.GraphApplication;
import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.PropertyDescription;
import com.neusoft.graphics.util.ResourceHandler;

import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Example: the diagram framework's editor window (GraphApplication) with a node tool and a link
 * tool beside the selection tool. Run it as described in the README.
 */
public class GraphEditor extends GraphApplication {

	protected GraphApplication createApplication() {
		return new GraphEditor();
	}

	/**
	 * super.createTools runs first so the selection tool stays the default palette entry that
	 * toolDone returns to. Each new tool gets its own prototype figure, built from the type info
	 * loaded in main.
	 */
	protected void createTools(JToolBar palette) {
		super.createTools(palette);
		String icon = "com/neusoft/graphics/images/transparent.gif";
		PropertyDescription types = PropertyDescription.getInstance();
		palette.add(createToolButton(icon, "Node", new CreationTool(this, new DefaultNode(types.getPropertyInfo("NODE")))));
		palette.add(createToolButton(icon, "Link", new ConnectionTool(this, new GeneralLink(types.getPropertyInfo("LINK")))));
	}

	public static void main(String[] args) {
		// menu texts, figure types (for the XML format and the property editor) and styles
		ResourceHandler.getInstance().loadResource("com/neusoft/graphics/resources/resource.xml", null);
		PropertyDescription.getInstance().load("com/neusoft/graphics/resources/props.xml");
		StyleHandler.getInstance().init(null, "com/neusoft/graphics/resources/styles.xml");
		// The window is built on the event dispatch thread, and only after the three loads above,
		// because the menus read the resource texts and createTools reads the "NODE" and "LINK"
		// types.
		SwingUtilities.invokeLater(() -> {
			GraphEditor editor = new GraphEditor();
			editor.open();
			editor.setVisible(true);
		});
	}
}
