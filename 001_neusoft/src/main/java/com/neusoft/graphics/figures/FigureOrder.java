/*
 * Wraps a figure with an integer order so figures can be sorted; compareTo looks only at order and
 * returns -1, 0 or 1, ignoring the figure.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.gui.Figure;

class FigureOrder implements Comparable {

 private Figure f;

 private int order;

 public FigureOrder(Figure f, int order){
	this.f = f;
	this.order = order;
 }

 //不允许缺省创建器
 private FigureOrder() {
 }

 public Figure getFigure() {
	return f;
 }

 public int getOrder() {
	return order;
 }

 public int compareTo(Object arg){
	FigureOrder fo = (FigureOrder)arg;
	if (order == fo.getOrder()) {
	 return 0;
	}
	if (order > fo.getOrder()) {
	 return 1;
	}
	return -1;
 }

}
