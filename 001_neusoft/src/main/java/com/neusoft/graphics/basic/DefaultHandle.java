package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Locator;

import java.awt.Point;

/**
 * 操作手柄类.
 */
public class DefaultHandle extends AbstractHandle{

	private Locator locator;
		
	/**
	 * 构造函数.
	 * 
	 * @param owner 手柄附件.
	 * @param locator 定点器.
	 */
	public DefaultHandle(Figure owner, Locator locator){
		super(owner);
		this.locator = locator;
	}

	/**
	 * 返回当前手柄的定点器.
	 * 
	 * @return 定点器.
	 */
	public Locator getLocator() {
		return locator;
	}
	
	/**
	 *  定位.
	 * 
	 * 	@return 坐标点.
	 */
	public Point locate() {
		// The position is computed fresh on each call from the owner's current state, so it
		// follows the figure as it moves.
		return locator.locate(owner());
	}
	
}
