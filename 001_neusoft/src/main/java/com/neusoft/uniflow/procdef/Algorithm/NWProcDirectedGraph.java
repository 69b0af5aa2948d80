/*
 * Builds a directed graph from a diagram, turning every figure that is not a Link into a vertex
 * and every Link into an edge. For each vertex it stores a list of successor vertices in
 * adjacentMetrix and a list of predecessor vertices in reverseAdjacentMetrix, both keyed by the
 * figure's "id" attribute. The root and leaf tests use the in-degree and out-degree that the
 * inherited graph gives. The two reset methods set one of the two per-vertex pass flags back to 0
 * on every vertex.
 */
package com.neusoft.uniflow.procdef.Algorithm;

import com.neusoft.graphics.graph.DirectedGraph;
import com.neusoft.graphics.graph.Vertic;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DirectedGraph
 */
public class NWProcDirectedGraph extends DirectedGraph {
    public NWProcDirectedGraph(Graphic map) {
        super(map);
    }

    /**
     * Works in two passes. The first pass sorts the figures into vertices and edges and maps each
     * figure ID to its vertex, so that link endpoints can later be resolved to vertices. The
     * second pass checks every edge against every vertex, which costs vertices × edges
     * comparisons.
     */
    protected void init(Graphic map) {
        HashMap figureMap = new HashMap();
        FigureEnumeration fenum = map.figures();

        ArrayList vertices = getVertices();
        ArrayList edges = getEdges();

        Figure figure;
        //从图形文件得到顶点和边界
        while (fenum.hasMoreElements()) {
            figure = fenum.nextFigure();
            if (!(figure instanceof Link)) {
                Vertic vertic = createVertic(figure);
                figureMap.put(figure.getID(), vertic);
                vertices.add(vertic);
            } else {
                edges.add(figure);
            }
        }

        Link link;
        //初始化邻接矩阵
        for (int i = 0; i < vertices.size(); i++) {
            //对每个节点，都要搜索其所有后继节点和其所有前驱，分别把它们放在nextVerticList, lastVerticList中
            Figure vFigure = ((Vertic) vertices.get(i)).getFigure();

            ArrayList nextVerticList = new ArrayList();
            ArrayList lastVerticList = new ArrayList();
            for (int j = 0; j < edges.size(); j++) {
                link = (Link) edges.get(j);
                if (vFigure.getAttribute("id").equals(link.getAttribute("from"))) {
                    nextVerticList.add(figureMap.get(link.getEndFigure().getID()));
                } else if (vFigure.getAttribute("id").equals(link.getAttribute("to"))) {
                    lastVerticList.add(figureMap.get(link.getStartFigure().getID()));
                }
            }
            // Every vertex gets both entries, even when its lists are empty.
            adjacentMetrix.put(vFigure.getAttribute("id"), nextVerticList);
            reverseAdjacentMetrix.put(vFigure.getAttribute("id"), lastVerticList);
        }

    }

    /**
     * Returning NWProcVertic here is what lets the reset methods cast each vertex to NWProcVertic.
     */
    protected Vertic createVertic(Figure figure) {
        return new NWProcVertic(figure);

    }

    /**
     * 判断某个给定结点是否是根节点,如果是返回true，否则返回false
     * @param me 需要判断的顶点
     * @return boolean
     */
    public boolean isRootNode(Vertic me) {
        // A vertex with no links at all has in-degree and out-degree both 0, so it counts as both
        // a root and a leaf.
        if (this.getInDegree(me) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断某个给定结点是否是叶子节点,如果是返回true，否则返回false
     * @param me 需要判断的顶点
     * @return boolean
     */
    public boolean isLeafNode(Vertic me) {

        if (this.getOutDegree(me) == 0) {
            return true;
        }
        return false;

    }


    public void resetPassMap() {
        ArrayList vList = this.getVertices();
        int size = vList.size();
        for (int i = 0; i < size; i++) {
            ((NWProcVertic) vList.get(i)).setPassFlag(0);
        }
    }

    public void resetAnotherPassMap() {
        ArrayList vList = this.getVertices();
        int size = vList.size();
        for (int i = 0; i < size; i++) {
            ((NWProcVertic) vList.get(i)).setAnotherPassFlag(0);
        }
    }

}
