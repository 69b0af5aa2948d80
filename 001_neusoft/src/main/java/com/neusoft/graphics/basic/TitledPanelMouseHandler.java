/*
 * Mouse and motion listener that TitledPanel registers on itself; it keeps the panel reference,
 * but its press and move methods, like the other adapter methods it inherits, have empty bodies.
 */
package com.neusoft.graphics.basic;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class TitledPanelMouseHandler extends MouseInputAdapter {
    TitledPanel panel;

    public TitledPanelMouseHandler(TitledPanel panel) {
        this.panel = panel;
    }

    //=============================================================
    //  Implementation of MouseListener, MouseMotionListener
    //=============================================================
    public void mousePressed(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

}
