/*
 * Builds a right-aligned row with an OK button and a Cancel button driven by the given Actions,
 * giving both buttons the same width.
 */
package com.neusoft.monitor.propDlg;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OKCanelActionPanel extends JPanel {

    /**
     * 显示Ok按钮
     */
    private JButton okButton;

    /**
     * 构造函数，生产包括Ok按钮和cancel按钮的panel
     * 
     * @param okAction ok按钮的动作
     * @param cancelAction cancel按钮的动作
     */
    public OKCanelActionPanel(Action okAction, Action cancelAction) {
        super();
        // The layout uses a 2-pixel horizontal gap and no vertical gap.
        setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));

        okButton = new JButton();
        okButton.setAction(okAction);

        JButton cancelButton = new JButton();
        cancelButton.setAction(cancelAction);

        Dimension w = okButton.getPreferredSize();
        Dimension h = cancelButton.getPreferredSize();
        // Both buttons take the wider preferred width and OK's height, so widths of 60 and 75
        // pixels give 75 for each.
        w.width = w.width > h.width ? w.width : h.width;
        okButton.setPreferredSize(w);
        cancelButton.setPreferredSize(w);

        add(okButton);
        add(cancelButton);

    }

    public JButton getDefaultButton() {
        return okButton;
    }

}
