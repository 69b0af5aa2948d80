/*
 * Keeps the items to optimize and one chosen shape index per item, addressed by the item's
 * position in the vector. The array is sized once from items.size(), so items added later have no
 * slot; subclasses supply shape counts, costs and the step that tries a shape.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

/**
 * Holds the items and the index of the currently chosen shape for each of them.
 */
abstract class ShapeChoiceBase {

  protected NWUnsyncVector items;
  /**
   * Starts all zero, so every item begins at shape index 0.
   */
  protected int[] chosenIndices;


  public ShapeChoiceBase(NWUnsyncVector items) {
    if (items == null)
      throw new IllegalArgumentException("variables cannot be null");

    this.items = items;

    this.chosenIndices = new int[this.items.size()];
  }

  protected final void setChoice(int itemIndex, int shapeIndex) {
    chosenIndices[itemIndex] = shapeIndex;
  }

  protected final int getChoice(int itemIndex) {
    return chosenIndices[itemIndex];
  }

  protected abstract int countShapes(Object item);

  protected abstract float cost(Object item);

  protected abstract float costIfAllowed(Object item, int shapeIndex);

  protected abstract boolean isAllowed(Object item, int shapeIndex);

  /**
   * Zero or negative cost counts as resolved.
   */
  protected final boolean isResolved(float cost) {
    return cost <= 0f;
  }

}
