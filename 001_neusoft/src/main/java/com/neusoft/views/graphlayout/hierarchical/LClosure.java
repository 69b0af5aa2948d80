package com.neusoft.views.graphlayout.hierarchical;

/**
 * LClosure walks forward over the layers one step at a time.
 */
interface LClosure {
	
	/**
	 * Returns true if there is a further step.
	 */
    boolean hasNext();
    
    /**
     * Returns the next step.  
     */
    HierarchicalLevel next();
}
