/*
 * Lightweight internal window: a panel with a bevel border, a 20 pixel title bar holding a label
 * plus iconify and close buttons, and a BorderLayout content panel below it. The title bar paints
 * itself in titleColor and passes presses and drags to a TitledPanelDragger, which moves the panel
 * and raises it through toFront. Iconifying saves the current bounds and collapses the panel to
 * 200 by 28; restoring reapplies the saved width and height at the current position.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.util.Iconkit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TitledPanel extends JPanel {
	protected static String IMAGES = "com/neusoft/graphics/images/";

	// static attribute
	//
	private static Icon closeIcon = UIManager.getIcon("InternalFrame.closeIcon");

	/**
	 * Each pressed icon reads the same UIManager key as its normal icon, so a button shows the
	 * same image whether pressed or not.
	 */
	private static Icon closeIconPressed = UIManager.getIcon("InternalFrame.closeIcon");

	private static Icon maximizeIcon = UIManager.getIcon("InternalFrame.maximizeIcon");

	private static Icon maximizeIconPressed = UIManager.getIcon("InternalFrame.maximizeIcon");

	private static Icon iconifyIcon = UIManager.getIcon("InternalFrame.iconifyIcon");

	private static Icon iconifyIconPressed = UIManager.getIcon("InternalFrame.iconifyIcon");

	/**
	 * Read once when the class loads; it becomes the starting titleColor of every panel.
	 */
	private static Color activeTitleBackground =
          UIManager.getColor("InternalFrame.activeTitleBackground");

	private Color titleColor = activeTitleBackground;

	// instance attribute
	//
	protected String m_title;
	protected JLabel m_titleLabel;
	protected boolean m_iconified;
	/**
	 * Bounds saved when iconifying; setIconified(false) takes only the width and height from it.
	 */
	private Rectangle restoredBounds;
	private JPanel titleBar;
	private JPanel content;
	private JPanel buttonPanel;
	private InnerFrameButton closeButton;
	private InnerFrameButton iconifyButton;

	public TitledPanel(String title) {
		// Default size is 200 wide by 300 high.
		this(title, 200, 300);
	}

	public TitledPanel(String title, int width, int height) {
		m_title = title;
		setLayout(new BorderLayout());
		setBorder(new BevelFrameBorder());
		// The title bar and content must exist before they are added below. restoredBounds is
		// taken after setSize, so a restore before any iconify returns to the constructor size.
		createTitleBar();
		content = createContentPanel();
		setSize(width, height);
		restoredBounds = getBounds();
		add(titleBar, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);

		// Two separate handler instances are registered, one as mouse listener and one as motion
		// listener.
		addMouseListener(new TitledPanelMouseHandler(this));
		addMouseMotionListener(new TitledPanelMouseHandler(this));
	}

	public void show(int x, int y) {
		// When the panel is already visible the call does nothing, and x and y are ignored.
		if (!isVisible()) {
			setVisible(true);
			setLocation(x, y);
		}
	}

	public void close() {
		getParent();

		// The panel is only hidden, not removed from its parent, so show can bring it back.
		setVisible(false);
	}

	public void setIconified(boolean s) {
		m_iconified = s;

		if (s) {
			// Calling this with true twice in a row saves the collapsed 200 by 28 bounds here, and
			// a later restore then returns to that size.
			restoredBounds = getBounds();
			content.setVisible(false);
			setBounds(getX(), getY(), 200, 28);
			iconifyButton.setIcon(maximizeIcon);
			iconifyButton.setPressedIcon(maximizeIconPressed);
		} else {
			content.setVisible(true);
			// Keeps the current location, so a panel dragged while iconified restores where it now
			// is.
			setBounds(getX(), getY(), restoredBounds.width, restoredBounds.height);
			iconifyButton.setIcon(iconifyIcon);
			iconifyButton.setPressedIcon(iconifyIconPressed);
		}
	}

	public boolean isIconified() {
		return m_iconified;
	}

	public Dimension getPreferredSize() {
		// Preferred size, and the minimum size below, come from the title bar's fixed 200 by 20,
		// whatever the content holds.
		return titleBar.getPreferredSize();
	}

	@Override
  public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public int getTitleBarHeight() {
		// Fixed to match the title bar's preferred and painted height; TitledPanelDragger uses it
		// to keep the title bar inside the parent.
		return 20;
	}

	public void setTitleIcon(Icon icon) {
		m_titleLabel.setIcon(icon);
	}

	public void setTitleIcon(String path) {
		m_titleLabel.setIcon(new ImageIcon(Iconkit.instance().loadImageResource(path)));
	}

	public void setTitleColor(Color color) {
		titleColor = color;
		// Only the title bar is repainted, since its paint reads titleColor.
		titleBar.repaint();
	}

	public Color getTitleColor() {
		return titleColor;
	}

	private void createTitleBar() {
		titleBar = new JPanel() {
            @Override
			public Dimension getPreferredSize() {
                return new Dimension(200, 20);
            }

            @Override
			public void paint(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;

                // Both gradient ends use titleColor, so the bar is filled with one flat color
                // across its full width and 20 pixels high.
                g2.setPaint(new GradientPaint(0, 0, TitledPanel.titleColorOf(TitledPanel.this), titleBarOf(
                        TitledPanel.this).getWidth(), 20,
                        TitledPanel.titleColorOf(TitledPanel.this)));
                g2.fillRect(0, 0, titleBarOf(TitledPanel.this).getWidth(), 20);
                // Only the children are painted after the fill, so the label and buttons draw over
                // the color and no border is drawn.
                super.paintChildren(g);
            }

            @Override
			public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };

		titleBar.setLayout(new BorderLayout());
		titleBar.setOpaque(true);
		m_titleLabel = new JLabel(m_title);
		m_titleLabel.setAlignmentX(0.5F);
		m_titleLabel.setForeground(UIManager.getColor("InternalFrame.inactiveTitleForeground"));
		closeButton = new InnerFrameButton(closeIcon);
		closeButton.setPressedIcon(closeIconPressed);
		closeButton.setFocusPainted(false);
		closeButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        TitledPanel.this.close();
                    }
                });
		iconifyButton = new InnerFrameButton(iconifyIcon);
		iconifyButton.setPressedIcon(iconifyIconPressed);
		iconifyButton.setFocusPainted(false);
		iconifyButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Toggles between the collapsed and restored states.
                        TitledPanel.this.setIconified(!isIconified());
                    }
                });
		// One row with the iconify button left of close, 2 pixels apart and 2 pixels from the
		// right edge.
		buttonPanel = new JPanel(new GridLayout(1, 2, 2, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.add(iconifyButton);
		buttonPanel.add(closeButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		titleBar.add(m_titleLabel, BorderLayout.CENTER);
		titleBar.add(buttonPanel, BorderLayout.EAST);

		// One dragger serves as both mouse and motion listener, so press and drag share its state.
		// It is attached to the title bar only, so drags start there and event coordinates are
		// relative to the title bar.
		TitledPanelDragger dragger = new TitledPanelDragger(this);

		titleBar.addMouseListener(dragger);
		titleBar.addMouseMotionListener(dragger);
	}

	public JComponent getContent() {
		return content;
	}

	private JPanel createContentPanel() {
		JPanel p = new JPanel();

		p.setLayout(new BorderLayout());

		return p;
	}

	public void addToContent(Component c, Object constraint) {
		content.add(c, constraint);
	}

	public void toFront() {
		Component parent;

		// Climbs the parents looking for a JFrame; null fails the instanceof test, so the body
		// runs and breaks when the top is reached without finding one.
		for (parent = getParent(); !(parent instanceof JFrame); parent = parent.getParent()) {
			if (parent == null) {
				break;
			}
		}

		if (parent != null) {
			// From the frame's content pane it climbs to the enclosing JLayeredPane and moves this
			// panel to the front of its layer.
			for (parent = ((JFrame) parent).getContentPane(); !(parent
                    instanceof JLayeredPane); parent = parent.getParent()) {
				;
			}

			if (parent != null) {
				((JLayeredPane) parent).moveToFront(this);
			}
		}

		// parent is null here only when no JFrame ancestor was found; the applet's layered pane is
		// used instead.
		if (parent == null) {
			// not inside a frame: look for an applet instead
			for (parent = getParent(); !(parent instanceof JApplet); parent = parent.getParent()) {
				if (parent == null) {
					break;
				}
			}

			if (parent != null) {
				JLayeredPane p = ((JApplet) parent).getLayeredPane();

				if (p != null) {
					((JLayeredPane) p).moveToFront(this);
				}
			}
		}
	}

	/**
	 * Static accessors read by the anonymous title bar's paint method.
	 */
	static Color titleColorOf(TitledPanel panel) {
		return panel.titleColor;
	}

	static JPanel titleBarOf(TitledPanel panel) {
		return panel.titleBar;
	}
}
