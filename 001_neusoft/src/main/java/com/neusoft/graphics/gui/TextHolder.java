package com.neusoft.graphics.gui;

import java.awt.Font;
import java.awt.Rectangle;

/**
 * Interface for elements that can hold text.
 */

public interface TextHolder {
    /**
     * Gets current text.
     */
    public String getText();
    /**
     * Initializes the text model with the given string.
     * @param txt - string to display
     */
    public void setText(String txt);
    /**
     * The font used for this view.
     */
    public Font getFont();

    /**
     * The bounding box of the containing text.
     */
    public Rectangle getTextBounds();

    /**
     * Accepts text input with the next key press?
     */
    public boolean acceptsTyping(int index_i, int index_j);

    /**
     * Gets the figure, this text holder is bound to (i.e. the figure rendering the text).
     */
    public Figure getRepresentingFigure();
}
