package com.neusoft.views.graphlayout.internalutil.genericquadtree;

import com.neusoft.views.NWRect;

/**
 * This class defines a interface
 * to represent objects that can be inserted in the quadtree
 * and queryed
 *
*/public interface NWGenericQuadtreeObjectInterface
{
	/**
	 * Returns the rectangle used for all placement, hit and range tests of o.
	 */
	NWRect boundingBox(Object o);
}
