/*
 * Enumerates exactly one Figure: hasMoreElements is true until nextElement or nextFigure hands the
 * figure out and clears the field, after which both return null. Built with null, it is empty from
 * the start.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;

/**
    Enumerator for a single Figure.
*/
public final class SingleFigureEnumerator
    implements FigureEnumeration {

    private Figure     figure;

    public SingleFigureEnumerator(Figure figure) {
        this.figure = figure;
    }
    public boolean hasMoreElements() {
        if (figure != null)
            return true;
        else
            return false;
    }
    /**
        Same as nextFigure
    */
    public Object nextElement() {
        Figure figureToReturn = figure;
        figure = null;
        return figureToReturn;
    }
    public Figure nextFigure() {
        Figure figureToReturn = figure;
        figure = null;
        return figureToReturn;
    }
}
