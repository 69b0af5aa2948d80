/*
 * Presents a modal dialog, with a fixed size, for choosing one entry from the Hashtable stored
 * under "_rollback_Acts" in the given map. The constructor builds the label, combo box and
 * OK/Cancel panel, then adds one ActInstNode per table entry. Once an action disposes the dialog,
 * getIsPressOkbutton and getTargetActID report the outcome. OK with a selection sets true and the
 * entry's key. Cancel leaves false and null.
 */
package com.neusoft.monitor.propDlg;

import com.neusoft.graphics.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ActRollBackDlg extends JDialog {
    private String targetActID;

    /**
     * This stays false when the window is closed by its frame, since only the two actions write
     * it.
     */
    private boolean pressOkButton = false;

    Hashtable acts;

    JComboBox actComboBox;

    Frame owner;

    @SuppressWarnings("rawtypes")
    public ActRollBackDlg(Frame owner, String wfprocessID, HashMap wfProcHmap) throws HeadlessException {
        super(owner, true);

        this.owner = owner;
        acts = (Hashtable) wfProcHmap.get("_rollback_Acts");
        try {
            // buildDialog must run before addActs, which writes into the combo box that
            // buildDialog creates. If the map lacks the key, acts is null, and the resulting
            // exception is printed along with any other, leaving an empty list.
            buildDialog(wfprocessID);
            addActs(acts);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getTargetActID() {
        return targetActID;
    }

    /**
     * 将nodeID和activityID加入下拉列表
     */
    @SuppressWarnings("rawtypes")
    private void addActs(Hashtable acts) {
        ActInstNode actInstNode = null;
        String act = null;
        String actID = null;
        Set actIns = acts.keySet();
        // The Hashtable key is stored as the node's value and its mapped string as the shown text.
        // So an entry "n7" to "Approve" displays "Approve" and returns "n7" as the target. Order
        // is the table's unsorted iteration order, and the first item added is selected
        // automatically.
        for (Iterator iter = actIns.iterator(); iter.hasNext();) {
            act = (String) iter.next();
            actID = (String) acts.get(act);
            actInstNode = new ActInstNode(actID, act);
            actComboBox.addItem(actInstNode);
        }
    }

    /**
     * Function: 构造对话框
     * 
     * @throws Exception
     */
    private void buildDialog(String wfprocessID) throws Exception {
        // 对话框的标题
        this.setTitle(ResourceHandler.getResource("DLG_ACTIVITY_ROLLBACK_TITLE"));

        // 最外面的一层panel,容纳主panel和按钮panel
        JPanel entirePanel = new JPanel();
        entirePanel.setLayout(new BorderLayout(0, 24));
        entirePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        // 主panel
        JPanel mainPanel = new JPanel();

        // 主panel的layout
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        mainPanel.setLayout(gb);
        JLabel actLable = new JLabel(ResourceHandler.getResource("TARGET_ACTIVITY"));
        actLable.setFont(new Font("", Font.PLAIN, 13));
        // A 60-pixel label width with the natural height keeps the combo box in a fixed column.
        actLable.setPreferredSize(new Dimension(60, actLable.getPreferredSize().height));
        actLable.setHorizontalAlignment(SwingConstants.LEFT);
        setConstraints(gbc, 0, 0, 1, GridBagConstraints.VERTICAL, GridBagConstraints.WEST, 12, 0, 0, 8);
        addToLayout(gbc, gb, mainPanel, actLable);

        actComboBox = new JComboBox();
        actComboBox.setFont(new Font("", Font.PLAIN, 12));
        actComboBox.setPreferredSize(new Dimension(180, actComboBox.getPreferredSize().height));
        actComboBox.setMaximumSize(actComboBox.getPreferredSize());
        // The combo takes column 1 of the same row, with the label's 12-pixel top inset so both
        // line up. Every field of gbc is overwritten, and the layout keeps its own copy, so
        // reusing it does not disturb the label's constraints.
        setConstraints(gbc, 1, 0, 1, GridBagConstraints.VERTICAL, GridBagConstraints.WEST, 12, 0, 0, 0);
        addToLayout(gbc, gb, mainPanel, actComboBox);

        Action okAction = new AbstractAction(ResourceHandler.getResource("BUTTON_OK")) {
            public void actionPerformed(ActionEvent e) {
                onOkPressed(e);
            }
        };

        Action cancelAction = new AbstractAction(ResourceHandler.getResource("BUTTON_CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                pressOkButton = false;
                targetActID = null;
                ActRollBackDlg.this.dispose();
            }
        };

        // 包含ok和cancel按钮的panel
        OKCanelActionPanel actionPanel = new OKCanelActionPanel(okAction, cancelAction);

        // The FlowLayout wrapper keeps the form at its preferred size inside BorderLayout.CENTER.
        JPanel panl = new JPanel();
        panl.add(mainPanel);

        entirePanel.add(panl, BorderLayout.CENTER);
        entirePanel.add(actionPanel, BorderLayout.SOUTH);

        this.setContentPane(entirePanel);

        this.pack();
        // The dialog is placed in from the owner's corner by a quarter of the owner's size. For
        // example, an owner at (0, 0) sized 1024 by 768 gives (256, 192). Resizing is off, so the
        // packed size stays.
        setLocation(owner.getX() + owner.getWidth() / 4, owner.getY() + owner.getHeight() / 4);
        this.setResizable(false);
    }

    /**
     * 设置gridbagconstraints
     * 
     * @param gbc GridBagConstraints
     * @param gridx int
     * @param gridy int
     * @param gridwidth int
     * @param fill int
     * @param placement int
     * @param top int
     * @param left int
     * @param bottom int
     * @param right int
     */
    private void setConstraints(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int fill, int placement,
            int top, int left, int bottom, int right) {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.fill = fill;
        gbc.anchor = placement;

        gbc.insets.top = top;
        gbc.insets.left = left;
        gbc.insets.bottom = bottom;
        gbc.insets.right = right;
    }

    /**
     * 给容器中的元素设置gridbagconstraints,并把这个元素加入到容器中
     * 
     * @param gbc GridBagConstraints
     * @param gb GridBagLayout
     * @param panel Container
     * @param c Component
     */
    private void addToLayout(GridBagConstraints gbc, GridBagLayout gb, Container panel, Component c) {
        gb.setConstraints(c, gbc);
        panel.add(c);
    }

    public boolean getIsPressOkbutton() {
        return pressOkButton;
    }

    /**
     * Result fields are written before dispose, so they hold the choice when the modal
     * setVisible(true) returns.
     */
    void onOkPressed(ActionEvent e) {
        // With no entries the selected item is null; the dialog then closes as if cancelled.
        ActInstNode selected = (ActInstNode) actComboBox.getSelectedItem();
        if (selected != null) {
            pressOkButton = true;
            targetActID = selected.getValue();
        }
        this.dispose();
    }

}
