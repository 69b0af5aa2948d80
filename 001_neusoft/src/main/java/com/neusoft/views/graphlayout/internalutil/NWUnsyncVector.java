package com.neusoft.views.graphlayout.internalutil;

import java.util.Vector;

/**
 * The vector that the layouts use for their lists.
 */
public class NWUnsyncVector extends Vector {

	public NWUnsyncVector(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * As in Vector, the capacity grows by capacityIncrement, or doubles when it is 0 or less.
	 */
	public NWUnsyncVector(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}
}
