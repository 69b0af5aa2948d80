/*
 * A graph vertex that wraps a figure and carries two independent integer marks, passFlag and
 * anotherPassFlag, both starting at 0. NWProcDirectedGraph resets them to 0, and the setters and
 * getters read or change them.
 */
package com.neusoft.uniflow.procdef.Algorithm;

import com.neusoft.graphics.graph.Vertic;
import com.neusoft.graphics.gui.Figure;

/**
 * Vertic
 */
public class NWProcVertic extends Vertic {
    int passFlag = 0;    //检查图的环路用的标志
    int anotherPassFlag = 0;    //检查图的结构用的标志
    //~Constructors
    public NWProcVertic(Figure figure) {
        super(figure);
    }

    public void setPassFlag(int rhs) {
        passFlag = rhs;
    }

    public void setAnotherPassFlag(int rhs) {
        anotherPassFlag = rhs;

    }

    public int getPassFlag() {
        return passFlag;
    }

    public int getAnotherPassFlag() {
        return anotherPassFlag;
    }

}
