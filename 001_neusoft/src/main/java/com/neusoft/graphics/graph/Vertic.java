/*
 * Wraps a figure as a graph vertex, keeps its links in upper, lower, left and right lists, and
 * holds a level number. addEdge(Link, boolean) works out a side code from the link's geometry.
 * addEdge and removeEdge(Link, int) then map that code to a list. getEdges reads the lists with
 * its own codes: 1 upper, 2 lower, 3 left, 4 right.
 */
package com.neusoft.graphics.graph;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Point;
import java.util.ArrayList;

public class Vertic {

 Figure figure;

 ArrayList upperEdges = new ArrayList();

 ArrayList lowerEdges = new ArrayList();

 ArrayList leftEdges = new ArrayList();

 ArrayList rightEdges = new ArrayList();

 int level;

 public Vertic(Figure f){
	 figure = f;
 }
 public Figure getFigure() {
	return figure;
 }

 /**
  * Any side outside 1..4 returns null.
  */
 public ArrayList getEdges(int side) {
	ArrayList edges = null;
	switch (side) {
	case 1:
	 edges = upperEdges;
	 break;
	case 2:
	 edges = lowerEdges;
	 break;
	case 3:
	 edges = leftEdges;
	 break;
	case 4:
	 edges = rightEdges;
	 break;
	}
	return edges;
 }

 public void addEdge(Link l, boolean isStart) {
	Point p1 = l.getStartPoint();
	Point p2 = l.getEndPoint();
	// When both ends are attached, the figure centers replace the link's own end points, so the
	// side follows the figures' positions.
	if (l.getStartFigure() != null && l.getEndFigure() != null) {
	 p1 = l.getStartFigure().center();
	 p2 = l.getEndFigure().center();
	}
	int side = 0;
	if(isStart){
	 side = Algorithm.direction(p1, p2);
	}else{
	 // For the link's end, direction is measured from end to start using the end figure's size; a
	 // null end figure here throws NullPointerException.
	 side = Algorithm.direction(p2, p1, l.getEndFigure().getBounds().getSize());
	}
	addEdge(l, side);
 }
 public void addEdge(Link l, int side) {
	// Codes 1, 6 and 8 go to lower; 2, 5 and 7 go to upper; 3 goes to left; 4 goes to right. Any
	// other code, including 0, adds nothing.
	switch (side) {
	case 1:
	 lowerEdges.add(l);
	 break;
	case 2:
	 upperEdges.add(l);
	 break;
	case 3:
	 leftEdges.add(l);
	 break;
	case 4:
	 rightEdges.add(l);
	 break;
	case 5:
	 upperEdges.add(l);
	 break;
	case 6:
	 lowerEdges.add(l);
	 break;
	case 7:
	 upperEdges.add(l);
	 break;
	case 8:
	 lowerEdges.add(l);
	 break;
	}
 }

 public void removeEdge(Link l, int side) {
	// Uses the same code-to-list mapping as addEdge, so removing with the code used to add takes
	// the link out of the same list; removing an absent link changes nothing.
	switch (side) {
	case 1:
	 lowerEdges.remove(l);
	 break;
	case 2:
	 upperEdges.remove(l);
	 break;
	case 3:
	 leftEdges.remove(l);
	 break;
	case 4:
	 rightEdges.remove(l);
	 break;
	case 5:
	 upperEdges.remove(l);
	 break;
	case 6:
	 lowerEdges.remove(l);
	 break;
	case 7:
	 upperEdges.remove(l);
	 break;
	case 8:
	 lowerEdges.remove(l);
	 break;
	}
 }

 public int getLevel() {
	return level;
 }
 public void setLevel(int level){
	this.level = level;
 }
}
