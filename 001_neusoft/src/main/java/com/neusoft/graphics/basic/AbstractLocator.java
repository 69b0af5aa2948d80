/*
 * Base locator with no saved state. clone is the shallow Object.clone, and write and read do
 * nothing, so a subclass with its own fields must override them.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.io.IOException;

/**
 * 定位器的基类, 没有需要保存的状态.
 */
public abstract class AbstractLocator implements Locator {

	protected AbstractLocator() {
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public void write(StorableOutput dw) {
	}

	public void read(StorableInput dr) throws IOException {
	}
}
