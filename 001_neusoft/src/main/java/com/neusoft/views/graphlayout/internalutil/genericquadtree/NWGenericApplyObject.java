/*
 * Callback run once per visited object, receiving one shared caller-supplied state.
 */
package com.neusoft.views.graphlayout.internalutil.genericquadtree;

public interface NWGenericApplyObject {
	void apply(Object object, Object state);
}
