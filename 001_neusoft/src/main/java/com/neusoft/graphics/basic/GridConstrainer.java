/*
 * Snaps points to the nearest grid intersection; each step is at least one and is scaled by the
 * given factors.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Constrainer;

import java.awt.Point;
import java.io.Serializable;

public class GridConstrainer implements Constrainer, Serializable {
	private int stepX; 
	private int stepY; 

	public GridConstrainer(int dx, int dy) {
		stepX = Math.max(1, dx);
		stepY = Math.max(1, dy);
	}
	public Point constrains(Point p, double xFactor, double yFactor) {
		int dx = (int)(stepX * xFactor);
		int dy = (int)(stepY * yFactor);
		if (dx == 0) dx = 1; 
		if (dy == 0) dy = 1; 

		// With step 9 and factor 1.0, x=14 becomes (14+4)/9*9 = 18.
		p.x = (p.x+dx/2)/dx*dx;
		p.y = (p.y+dy/2)/dy*dy; 
		return p; 
	}
	public int getStepX() {
		return stepX; 
	}
	public int getStepY() {
		return stepY; 
	}
}
