package com.neusoft.views.graphlayout.hierarchical;

/**
 * LevelCursor moves forward over the levels and returns the level number 
 * of the current position.
 * 
 * 
 * 仅有前向逻辑和获得层次的方法
 */
interface LevelCursor {
	
	/**
	 * Returns true if this cursor has more levels to process.
	 */
	boolean hasNext();
	
	/**
	 * Returns index of the current level.
	 */
    int getLevel();
}
