/*
 * Adds nothing to HierarchicalNode; its constructor only passes its arguments up.
 */
package com.neusoft.views.graphlayout.hierarchical;

final class NodeFactory extends HierarchicalNode {

  NodeFactory(Object value, int entryIndex) {
    super(value, entryIndex);
  }
}
