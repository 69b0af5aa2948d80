/*
 * A collapsible panel: a title bar holding an expand/collapse icon, a bold title and a
 * ButtonComboBox of actions sits above a content panel that holds one component. Pressing the icon
 * toggles the collapsed state, which hides or shows the content panel and swaps the icon; pressing
 * either the icon or the title makes the panel active. Making a panel active deactivates every
 * sibling CollapsedComponent in the same parent, notifies the registered ChangeListeners and
 * recolours the title bar. The public add overloads defined here return null without adding
 * anything, so content enters only through setContent.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.beans.ButtonComboBox;
import com.neusoft.graphics.util.Iconkit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

public class CollapsedComponent extends JPanel {

    private JPanel titleBar;  //标题面板
    private JPanel contentPanel; //主面板
    /**
     * Receives the commands from addExternalAction and sits at the east end of the title bar.
     */
    private ButtonComboBox actionComboBox;
    private JLabel iconLabel; //标题面板左侧的展开/折叠图标标签
    private JLabel titleLabel; //标题面板中间的标题标签
    /**
     * Raw flag; isCollapsed reports it only while the panel is enabled.
     */
    private boolean collapsed = false;
    /**
     * Changed only through setActive, which also deactivates sibling panels.
     */
    private boolean active = false;
    /**
     * ChangeListeners called in insertion order each time the active flag really changes.
     */
    private Vector activeListeners = new Vector();
    public static Color titleActiveColor = UIManager.getColor("InternalFrame.activeTitleForeground");
    public static Color titleInactiveColor = UIManager.getColor("InternalFrame.inactiveTitleBackground");

    /**
     * Both icons are loaded once per class and shared by every instance.
     */
    public static ImageIcon expandedIcon = new ImageIcon(Iconkit.instance().loadImageResource("com/neusoft/graphics/images/expanded.gif"));
    public static ImageIcon collapsedIcon = new ImageIcon(Iconkit.instance().loadImageResource("com/neusoft/graphics/images/collapsed.gif"));
    /**
     * Drawn around the icon while the mouse hovers over an enabled panel.
     */
    public final static Border lineBorder = BorderFactory.createLineBorder(Color.black);


    /**
     * Constructor is called
     */
    public CollapsedComponent() {
        super();
        buildLayout();
    }

    //创建Collapsed布局
    private void buildLayout() {
        setLayout(new BorderLayout());
        createTitleBar();
        createContentPanel();
        // super.add reaches the container's own add and bypasses this class's add overloads, which
        // discard their argument.
        super.add(titleBar, BorderLayout.NORTH);
        super.add(contentPanel, BorderLayout.CENTER);
    }

    //创建标题面板
    private void createTitleBar() {
        titleBar = new JPanel();
        titleBar.setLayout(new BorderLayout(4, 0));
        titleBar.setBorder(BorderFactory.createLineBorder(Color.lightGray));

        // Starts expanded because collapsed is initially false.
        iconLabel = new JLabel(expandedIcon);
        // This 1-pixel empty border has the same width as lineBorder, so swapping the two on hover
        // does not shift the layout.
        iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Stays transparent until pressed; mousePressed makes it opaque for a pressed look and
        // mouseReleased clears it again.
        iconLabel.setOpaque(false);

        titleLabel = new JLabel("");
        titleLabel.setHorizontalTextPosition(JLabel.LEFT);
        Font oldFont = titleLabel.getFont();
        Font newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
        titleLabel.setFont(newFont);

        //添加鼠标事件
        titleLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            // Pressing the title only activates the panel; it never toggles collapse.
            public void mousePressed(java.awt.event.MouseEvent evt) {
                setActive(true);
            }
        });
        iconLabel.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                // A disabled panel ignores the click completely: it is neither activated nor
                // toggled.
                if (!isEnabled()) {
                    return;
                }
                CollapsedComponent.this.iconLabel.setOpaque(true);
                CollapsedComponent.this.iconLabel.repaint();
                setActive(true);
                // The toggle reads isCollapsed, which here equals the raw flag because the panel
                // is enabled.
                setCollapsed(!isCollapsed());
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                if (isEnabled()) {
                    CollapsedComponent.this.iconLabel.setBorder(lineBorder);
                }
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                if (CollapsedComponent.this.iconLabel.isEnabled()) {
                    CollapsedComponent.this.iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                }
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (!isEnabled()) {
                    return;
                }
                CollapsedComponent.this.iconLabel.setOpaque(false);
                CollapsedComponent.this.iconLabel.repaint();
            }

        });

        actionComboBox = new ButtonComboBox();
        titleBar.add(iconLabel, BorderLayout.WEST);
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.add(actionComboBox, BorderLayout.EAST);
    }

    //创建主面板
    private void createContentPanel() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        // Visibility follows the initial flag, so the content starts out shown.
        contentPanel.setVisible(!collapsed);
    }

    /**
     * Sets the title of Title Bar
     *
     * @param title title
     */
    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /**
     * Sets the component shown in the main panel
     *
     * @param content component
     */
    public void setContent(Component content) {
        // removeAll keeps at most one content component; a second call replaces the first.
        contentPanel.removeAll();
        contentPanel.add(content, BorderLayout.CENTER);
    }

    /**
     * Sets the collapsed
     *
     * @param isCollapsed boolean
     */
    public void setCollapsed(boolean isCollapsed) {
        collapsed = isCollapsed;
        contentPanel.setVisible(!collapsed);
        if (isCollapsed()) {
            iconLabel.setIcon(collapsedIcon);
        } else {
            iconLabel.setIcon(expandedIcon);
        }

        // Marks the layout as stale so the parent lays out again once the content panel is shown
        // or hidden.
        invalidate();
    }

    //  Get collapsed
    public boolean isCollapsed() {
        // A disabled panel always reports itself as expanded, whatever the raw flag holds.
        if (collapsed && isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Sets the enabled attribute of the CollapsedComponent object
     *
     * @param enabled the value is boolean
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // Disabling forces the panel open, so a disabled section never stays collapsed.
            setCollapsed(false);
        }
        titleBar.setEnabled(enabled);
    }

    /**
     * Sets the titleBackground attribute of the CollapsedComponent object
     *
     * @param bground a value to set background
     */
    public void setTitleBackground(Color bground) {
        titleBar.setBackground(bground);
    }

    //Prohibit outside call
    @Override
    public Component add(Component comp) {
        // Blocks outside callers from placing components next to the title bar and content panel;
        // use setContent instead.
        return null;
    }

    @Override
    public Component add(Component comp, int index) {
        return null;
    }

    /**
     * This does not override Container's add(Component, Object, int), whose last parameter is an
     * int; it only returns null for this exact signature.
     */
    public Component add(Component comp, Object constraints, String indexin) {
        return null;
    }

    @Override
    public Component add(String name, Component comp) {
        return null;
    }

    /**
     * Add button and tip to combo box
     *
     * @param command CommandAction
     */
    public void addExternalAction(Command command) {
        actionComboBox.addAction(command);
    }

    /**
     * Add button,tip and icon to combo box
     *
     * @param command CommandAction
     * @param icon    ImageIcon
     */
    public void addExternalAction(Command command, String icon) {
        // The icon is passed as a resource path string, not as an Icon.
        actionComboBox.addAction(command, icon);
    }

    /**
     * Sets the externalButtonIcon attribute of the CollapsedComponent object
     *
     * @param icon buttons ImageIcon
     */
    public void setExternalButtonIcon(Icon icon) {
        actionComboBox.setIcon(icon);
    }

    /**
     * Sets the externalButtonText attribute of the CollapsedComponent object
     *
     * @param text buttons text
     */
    public void setExternalButtonText(String text) {
        actionComboBox.setText(text);
    }

    /**
     * Sets the active
     *
     * @param active boolean
     */
    public void setActive(boolean active) {
        // Returning early when nothing changes means listeners fire only on real transitions, and
        // the recursive sibling calls below stop at panels that are already inactive.
        if (this.active == active) {
            return;
        }
        if (active) {
            // With three sections in one parent, pressing the second one calls setActive(false) on
            // the first and the third, and each of those fires its own listeners before this panel
            // fires.
            Container parent = getParent();
            if (parent != null) {
                Component[] children = parent.getComponents();
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof CollapsedComponent && !(children[i].equals(this))) {
                        ((CollapsedComponent) children[i]).setActive(false);
                    }
                }
            }
        }
        // The flag is set before firing, so listeners that call isActive see the new value.
        this.active = active;
        fireActiveChanged(new javax.swing.event.ChangeEvent(this));
        updateActiveColors();
    }

    /**
     * Gets the active attribute of the CollapsedComponent object
     *
     * @return The Active value
     */
    public boolean isActive() {
        return active;
    }

    private void updateActiveColors() {
        if (active) {
            // An active title uses a brighter version of the table selection background; an
            // inactive one takes this panel's own background.
            titleBar.setBackground(UIManager.getColor("Table.selectionBackground").brighter());
            titleLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        } else {
            titleBar.setBackground(getBackground());
            titleLabel.setForeground(UIManager.getColor("Table.foreground"));
        }
    }


    /**
     * Adds a change listener for active changes.
     *
     * @param listener to add
     */
    public void addActiveChangeListener(ChangeListener listener) {
        // Vector accepts duplicates, so a listener added twice is notified twice.
        if (activeListeners != null)
            activeListeners.add(listener);
    }

    /**
     * Removes a change listener for active changes.
     *
     * @param listener to remove
     */
    public void removeActiveChangeListener(ChangeListener listener) {
        // Vector.remove(Object) drops only the first matching entry.
        if (activeListeners != null)
            activeListeners.remove(listener);
    }

    // Notifies all registered listeners about an active change
    private void fireActiveChanged(javax.swing.event.ChangeEvent event) {
        if (activeListeners != null) {
            for (int i = 0; i < activeListeners.size(); i++) {
                ((ChangeListener) activeListeners.get(i)).stateChanged(event);
            }
        }
    }

}
