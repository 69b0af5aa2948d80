/*
 * Checked exception with a fixed message, for taking an element from an empty queue.
 */
package com.neusoft.graphics.util;

/**
 * 从空队列中取元素时抛出.
 */
public class EmptyQueueException extends Exception {

	public EmptyQueueException() {
		super("Queue is empty");
	}
}
