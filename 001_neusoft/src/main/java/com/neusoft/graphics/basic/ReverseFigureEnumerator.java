/*
 * Walks a Vector of figures from last to first by delegating to ReverseVectorEnumerator;
 * nextFigure casts each element to Figure, so a non-Figure element throws ClassCastException.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;

import java.util.Vector;

public final class ReverseFigureEnumerator implements FigureEnumeration {
    ReverseVectorEnumerator vectorEnumerator;

    public ReverseFigureEnumerator(Vector figures) {

        this.vectorEnumerator = new ReverseVectorEnumerator(figures);
    }

    public boolean hasMoreElements() {

        return this.vectorEnumerator.hasMoreElements();
    }

    public Object nextElement() {

        return this.vectorEnumerator.nextElement();
    }

    public Figure nextFigure() {

        return (Figure) this.vectorEnumerator.nextElement();
    }
}
