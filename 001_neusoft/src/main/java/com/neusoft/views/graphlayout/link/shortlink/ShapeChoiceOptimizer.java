package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

/**
 * Chooses a shape for each link of the layout by iteratively trying the possible shapes and keeping
 * the one with the lowest crossing cost. Applying a shape is done by {@link NWShortLinkLayout}.
 */

final class ShapeChoiceOptimizer extends TimedIterativeOptimizer {

  private boolean linkBundles;
  private NWShortLinkLayout layout;
  private NWGraphModel graphModel;

  public ShapeChoiceOptimizer(NWShortLinkLayout layout, NWUnsyncVector links) {
    super(links, layout.getAllowedNumberOfIterations(), layout.getAllowedTime());

    if (layout == null)
      throw new IllegalArgumentException("layout cannot be null");

    this.graphModel = layout.getGraphModel();

    if (this.graphModel == null)
      throw new IllegalArgumentException("graph model cannot be null");

    this.layout = layout;

    // Any non-zero bundle mode counts as bundling.
    this.linkBundles = layout.getLinkBundlesMode() != 0;
  }

  protected void afterPass() {
    // optimize calls this once per item, so the layout is notified per link, not per pass.
    this.layout.notifyStep();
  }

  /**
   * Applies the given shape to the link; returns true if it could be applied.
   */
  protected boolean isAllowed(Object item, int choice) {
    LinkData linkData = (LinkData) item;
    LinkPath linkPath = linkData.path;


    // The path's shape types must already be set, and choice indexes into them.
    RouteSlot shapeType = linkPath.getShapeType(choice);

    if (shapeType == null)
      throw new RuntimeException("shape type cannot be null");

    // The shape that is already chosen is not applied again.
    if (shapeType == linkPath.getChosenShape())
      return true;

    try {
      return this.layout.applyShape(this.graphModel, linkData, shapeType, this.linkBundles);
    } catch (NWInappropriateLinkException ilee) {
      // isAllowed declares no checked exception, so the layout exception is passed on wrapped.
      throw new LayoutExceptionWrapper(ilee);
    }
  }

  /**
   * Return the crossing cost of the specified link
   */
  protected float cost(Object item) {
    return layout.getCrossingCost(graphModel, (LinkData) item, false);
  }

  protected float costIfAllowed(Object item, int choice) {
    // -1 tells optimize that the shape could not be applied.
    return !isAllowed(item, choice) ? -1f : cost(item);
  }

  protected int countShapes(Object item) {
    // A count below 1 makes optimize skip the link.
    return this.layout.getBendCount(graphModel, (LinkData) item);
  }
}
