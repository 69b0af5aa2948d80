/*
 * Holds a weighted constraint between two ends, each a single node or an NWNodeGroup.
 * isSatisfiable checks both ends against a graph model, and applyTo registers any group ends with
 * a ConstraintSet.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

abstract class RelativeConstraint extends NWHierarchicalConstraint {
    Object first;
    Object second;

    public RelativeConstraint(Object first, Object second, float weight) {
        super(weight);
        this.first = first;
        this.second = second;
    }

    public RelativeConstraint(RelativeConstraint orig) {
        super(orig);
        this.first = orig.first;
        this.second = orig.second;
    }

    final Object getFirst() {
        return this.first;
    }


    final Object getSecond() {
        return this.second;
    }

    /**
     * False when either end is null, is a group for which retainValidNodes returns false, or is a
     * non-group the model does not report as a node. The first end is checked first, so a failing
     * first end leaves the second group untouched.
     */
    final boolean isSatisfiable(NWGraphModel model) {
        Object obj = this.getFirst();

        if (obj == null) {
            return false;
        }

        if (obj instanceof NWNodeGroup) {
            if (!((NWNodeGroup) obj).retainValidNodes(model)) {
                return false;
            }
        } else {
            if (!model.isNode(obj)) {
                return false;
            }
        }

        obj = this.getSecond();

        if (obj == null) {
            return false;
        }

        if (obj instanceof NWNodeGroup) {
            if (!((NWNodeGroup) obj).retainValidNodes(model)) {
                return false;
            }
        } else {
            if (!model.isNode(obj)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Plain node ends are not added; only group ends reach the set.
     */
    final void applyTo(ConstraintSet set) {
        Object obj = this.getFirst();

        if (obj instanceof NWNodeGroup) {
            set.addGroup((NWNodeGroup) obj);
        }

        obj = this.getSecond();

        if (obj instanceof NWNodeGroup) {
            set.addGroup((NWNodeGroup) obj);
        }
    }


}
