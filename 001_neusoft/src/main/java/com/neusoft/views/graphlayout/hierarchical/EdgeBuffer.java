/*
 * Supplies the stable sort's comparison: true when the first edge's position is not greater than
 * the second's; a null first argument gives false.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;

final class EdgeBuffer extends NWArrayStableSort {

    protected boolean compare(Object a, Object b) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return true;
        }
        if (((Edge) a).getPosition() <= ((Edge) b).getPosition()) {
            return true;
        }
        return false;
    }


}
