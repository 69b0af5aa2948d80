package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Painter;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
    A simple update strategy that redraws a view when needed.
*/
public class SimpleUpdateStrategy implements Painter {
    /**
     * Redraws the whole view on every call; nothing is clipped or cached here.
     */
    public void draw(Graphics g, GraphicView view) {
        Graphics2D g2 = (Graphics2D)g;

        // draw view
        view.drawAll(g);

    }
}
