/*
 * Builds a directed graph from a Graphic's figures. Every figure that is not a Link becomes a
 * Vertic, and every Link becomes an edge. The constructor fills forward and reverse adjacency
 * lists, and the degree methods just measure those lists. The maps are filled with the "id"
 * attribute as key, but the lookups use getID().
 */
package com.neusoft.graphics.graph;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;

import java.util.ArrayList;
import java.util.HashMap;

public class DirectedGraph {

 // 采用邻接表的方式存储有向图
 protected HashMap adjacentMetrix = new HashMap();

 // 反向邻接表
 protected HashMap reverseAdjacentMetrix = new HashMap();

 ArrayList vertices = new ArrayList();

 ArrayList edges = new ArrayList();

 public DirectedGraph(Graphic g){
	init(g);
 }

 /**
  * There are two passes. The first splits figures into vertices and edges and maps each getID() to
  * its Vertic. The second scans every edge for every vertex, so building takes vertices × edges
  * comparisons.
  */
 protected void init(Graphic g){
	HashMap table = new HashMap();
	FigureEnumeration fe = g.figures();
	Figure f;
	while (fe.hasMoreElements()) {
	 f = (Figure)fe.nextFigure();
	 if(f instanceof Link == false){
		Vertic v = new Vertic(f);
		table.put(f.getID(), v);
		vertices.add(v);
	 }else{
		edges.add(f);
	 }
	}
	for(int i=0;i<vertices.size();i++){
	 f = ((Vertic)vertices.get(i)).getFigure();
	 ArrayList adjtc = new ArrayList();
	 ArrayList reverseAdjtc = new ArrayList();
	 for(int j=0;j<edges.size();j++){
		Link ln = (Link)edges.get(j);
		// A link whose "from" matches this vertex adds its end figure's Vertic as a successor.
		// Because of the else-if, a self-loop (from and to both equal) is recorded only in the
		// forward list. A table miss adds null.
		if (f.getAttribute("id").equals(ln.getAttribute("from"))){
			adjtc.add(table.get(ln.getEndFigure().getID()));
		}else if (f.getAttribute("id").equals(ln.getAttribute("to"))){
			reverseAdjtc.add(table.get(ln.getStartFigure().getID()));
		}
	 }
	 // Each vertex gets a list pair, possibly empty, so an unlinked vertex has degree 0.
	 adjacentMetrix.put(f.getAttribute("id"), adjtc);
	 reverseAdjacentMetrix.put(f.getAttribute("id"), reverseAdjtc);
	}
 }

 public ArrayList getAdjacentVertices(Vertic v) {
	return(ArrayList)adjacentMetrix.get(v.getFigure().getID());
 }

 public ArrayList getReverseAdjacentVertices(Vertic v) {
	return(ArrayList)reverseAdjacentMetrix.get(v.getFigure().getID());
 }

 public ArrayList getVertices() {
	return vertices;
 }

 public ArrayList getEdges() {
	return edges;
 }

 /**
  * Counts predecessors; getInDegree computes the same value.
  */
 public int getIndegree(Vertic v) {
	return getReverseAdjacentVertices(v).size();
 }
 public int getOutdegree(Vertic v) {
	return getAdjacentVertices(v).size();
 }

 public int getInDegree(Vertic v) {
	return getReverseAdjacentVertices(v).size();
 }
 public int getOutDegree(Vertic v) {
	return getAdjacentVertices(v).size();
 }

}
