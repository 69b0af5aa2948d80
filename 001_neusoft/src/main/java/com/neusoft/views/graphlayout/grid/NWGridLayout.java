/*
 * Places the nodes of a graph model on a grid, either packed along rows or columns or on a matrix
 * of fixed cells, according to the layout mode. layout builds or reuses a rowcolumngrid Graph
 * helper, passes the current parameters and layout region to it, runs it, and then records the
 * region and an up-to-date flag. An incremental run can reuse the helper only when that flag is
 * set and the model and region are unchanged. Per-node alignments are stored as graph model
 * properties under instance-specific keys. The helper reports progress and asks whether it may
 * continue through callbacks that check elapsed time and the stop request.
 */
package com.neusoft.views.graphlayout.grid;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphLayoutException;
import com.neusoft.views.graphlayout.NWGraphLayoutReport;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.NWNodeBoxInterface;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.rowcolumngrid.Graph;
import com.neusoft.views.graphlayout.internalutil.rowcolumngrid.GraphOnMatrix;
import com.neusoft.views.graphlayout.internalutil.rowcolumngrid.GraphOnRowsOrColumns;

public class NWGridLayout extends NWGraphLayout
{
   /**
    * Property names for per-node alignment. The instance id suffix lets different layout instances
    * keep separate values on the same nodes, and cleanNode clears both.
    */
   private final String horizontalAlignmentKey = new StringBuffer("__NWGridLayoutHorizAlignment").append(getInstanceId()).toString(),
                        verticalAlignmentKey = new StringBuffer("__NWGridLayoutVertAlignment").append(getInstanceId()).toString();

   // {{CONSTANTS
   /**
    * Node will be centered to its horizontal or vertical
    * resp. grid.
    *
    * @see #setHorizontalAlignment
    * @see #setVerticalAlignment
    * @see #setGlobalHorizontalAlignment
    * @see #setGlobalVerticalAlignment
    */
   public static final int CENTER = 0;
   /**
    * Node will be put to the left of its grid.
    *
    * @see #setHorizontalAlignment
    * @see #setGlobalHorizontalAlignment
    */
   public static final int LEFT = 1;
   /**
    * Node will be put to the right of its grid.
    *
    * @see #setHorizontalAlignment
    * @see #setGlobalHorizontalAlignment
    */
   public static final int RIGHT = 2;
   /**
    * Node will be put to the top.
    *
    * @see #setVerticalAlignment
    * @see #setGlobalVerticalAlignment
    */
   public static final int TOP = 3;
   /**
    * Node will be put to the bottom.
    *
    * @see #setVerticalAlignment
    * @see #setGlobalVerticalAlignment
    */
   public static final int BOTTOM = 4;
   /**
    * Align some nodes left or top and some nodes
    * right or bottom resp. of its grid.
    *
    * @see #setGlobalHorizontalAlignment
    * @see #setGlobalVerticalAlignment
    */
   public static final int MIXED = 99;

   /**
    * Horizontal tiling of grid.
    *
    * @see #setLayoutMode
    */
   public static final int TILE_TO_ROWS = 0;
   /**
    * Vertical tiling of grid.
    *
    * @see #setLayoutMode
    */
   public static final int TILE_TO_COLUMNS = 1;
   /**
    * Horizontal grid with fixed width.
    *
    * @see #setLayoutMode
    */
   public static final int TILE_TO_GRID_FIXED_WIDTH = 2;
   /**
    * Vertical grid with fixed height.
    *
    * @see #setLayoutMode
    */
   public static final int TILE_TO_GRID_FIXED_HEIGHT = 3;
   // }}CONSTANTS

   // {{RUNTIME FIELDS
   private int
         globalHorizontalAlignment,
         globalVerticalAlignment;
   /**
    * Holds one of the four TILE_ constants; setLayoutMode rejects any other value.
    */
   private int layoutMode;
   private boolean incrementalMode;
   private float
         horizontalGridOffset,
         verticalGridOffset;
   private float
         topMargin,
         bottomMargin,
         leftMargin,
         rightMargin;
   /**
    * The default is null, so init leaves nodeBoxInterface unset.
    */
   static final NWNodeBoxInterface defaultNodeBoxInterface = null;
   private NWNodeBoxInterface nodeBoxInterface;
   // }}RUNTIME FIELDS

   public NWGridLayout()
   {
      super();
   }

   public NWGridLayout(NWGridLayout origin)
   {
      super(origin);
   }

   /**
    * These defaults match the values the getters return while isUseDefaultParameters is true, such
    * as 40 for both grid offsets and 5 for each margin.
    */
   protected void init()
   {
      super.init();

      globalHorizontalAlignment = CENTER;
      globalVerticalAlignment = CENTER;
      layoutMode = TILE_TO_GRID_FIXED_WIDTH;
      incrementalMode = false;
      horizontalGridOffset = 40;
      verticalGridOffset = 40;
      topMargin = 5;
      bottomMargin = 5;
      leftMargin = 5;
      rightMargin = 5;
      nodeBoxInterface = defaultNodeBoxInterface;

      lastLayoutRegion = new NWRect();
   }

   public NWGraphLayout copy()
   {
      return( new NWGridLayout(this));
   }

   /**
    * The values go through the setters, so validation runs and the up-to-date flags change as they
    * do for a direct call. The getters are read, so a source that uses default parameters passes
    * on the default values rather than its stored fields.
    */
   public void copyParameters(NWGraphLayout source)
   {
      super.copyParameters(source);
      if (source instanceof NWGridLayout)
      {
         NWGridLayout sib = (NWGridLayout) source;

         setGlobalHorizontalAlignment(sib.getGlobalHorizontalAlignment());
         setGlobalVerticalAlignment(sib.getGlobalVerticalAlignment());
         setLayoutMode(sib.getLayoutMode());
         setIncrementalMode(sib.isIncrementalMode());
         setHorizontalGridOffset(sib.getHorizontalGridOffset());
         setVerticalGridOffset(sib.getVerticalGridOffset());
         setTopMargin(sib.getTopMargin());
         setBottomMargin(sib.getBottomMargin());
         setLeftMargin(sib.getLeftMargin());
         setRightMargin(sib.getRightMargin());
         setNodeBoxInterface(sib.getNodeBoxInterface());
      }
   }

   protected void layout(boolean incrementalLayout) throws NWGraphLayoutException
   {
      // start layout algorithm
      NWGraphModel adapter = getGraphModel();
      NWGraphLayoutReport report = getLayoutReport();
      NWRect layoutRegion = getCalcLayoutRegion();

      // reset stop flag
      layoutStopped = false;

      // Reuse needs all five conditions. With incremental mode off, or with a region that differs
      // from the last completed one, a new helper is built and attached.
      if (graph != null &&
          isIncrementalMode() &&
          (isGridUpToDate()) &&
          (graph.getGraphModel() == adapter) &&
          layoutRegion.equals(lastLayoutRegion))
         ; // re-use graph
      else
      {
         graph = createGraph();
         graph.attach(adapter);
      }
      // reset to empty
      lastLayoutRegion.reshape(0, 0, 0, 0);

      // signalize start
      callLayoutStepPerformedIfNeeded();

      // Options are transferred on every run, including runs that reuse a helper, so parameter
      // changes since the last run still reach it.
      transferLayoutOptions2(graph, layoutRegion);

      // During this call the helper invokes layoutStepDone and mayContinue2 through its overrides,
      // and either can end the run early.
      graph.layout(incrementalLayout);
      layoutStepPerformed();

      // Recorded even when the run was stopped, so a later incremental run with the same region
      // can reuse the helper.
      lastLayoutRegion.reshape(layoutRegion.x, layoutRegion.y, layoutRegion.width, layoutRegion.height);

      // A stopped run reports code 7 and leaves the up-to-date flags as they were; a completed run
      // reports code 5.
      if (layoutStopped)
         report.setCode(7);
      else
      {
         report.setCode(5);
         // Sets the flag that isGridUpToDate reads for the current mode: the vertical flag for row
         // and column modes, the horizontal flag for the matrix modes.
         switch (getLayoutMode())
         {
            case TILE_TO_COLUMNS:
            case TILE_TO_ROWS:
               setVerticalUpToDate(true);
               break;
            case TILE_TO_GRID_FIXED_HEIGHT:
            case TILE_TO_GRID_FIXED_WIDTH:
               setHorizontalUpToDate(true);
               break;
            default:
               throw new RuntimeException(new StringBuffer("unsuported layout mode: ").append(getLayoutMode()).toString());
         }
      }
   }

   /**
    * Kept across runs for incremental reuse; detach disposes it and clears the field.
    */
   private Graph graph;
   /**
    * Region of the last run that returned from graph.layout. It is empty before the first run and
    * after a run that threw.
    */
   private NWRect lastLayoutRegion;

   /**
    * Picks the helper class by mode. Row and column modes use GraphOnRowsOrColumns, the
    * fixed-width and fixed-height modes use GraphOnMatrix, and each anonymous subclass routes
    * alignment lookups, stop checks and progress notifications back to this layout.
    */
   private Graph createGraph()
   {
      Graph g;
      switch (getLayoutMode())
      {
         case TILE_TO_COLUMNS:
         case TILE_TO_ROWS:
            // create grid for row or column mode
            g = new GraphOnRowsOrColumns(this)
            {
               // Reference to the enclosing layout, through which the overrides below read its
               // current parameters.
               NWGridLayout gridLayout = NWGridLayout.this;

               protected int getHorizontalIndividualAlignment(Object node)
               {
                  return gridLayout.getHorizontalAlignment(node);
               }

               protected int getVerticalIndividualAlignment(Object node)
               {
                  return gridLayout.getVerticalAlignment(node);
               }

               protected boolean mayContinue()
               {
                  return gridLayout.mayContinue2();
               }

               protected void layoutStepPerformed()
               {
                  gridLayout.layoutStepDone();
               }

               // Both gaps are the sum of opposite margins; with the defaults, 5 + 5 gives 10 for
               // each. TILE_TO_ROWS limits the extent along the region width, and TILE_TO_COLUMNS
               // switches to inverted coordinates and limits it along the region height.
               public void transferLayoutOptions(NWRect theLayoutRegion)
               {
                  super.transferLayoutOptions(theLayoutRegion);
                  setIncrementalMode(gridLayout.isIncrementalMode());
                  setGlobalHorizontalAlignment(gridLayout.getGlobalHorizontalAlignment());
                  setGlobalVerticalAlignment(gridLayout.getGlobalVerticalAlignment());
                  setNodeBoxInterface(gridLayout.getNodeBoxInterface());
                  setHGap(gridLayout.getLeftMargin() + gridLayout.getRightMargin());
                  setVGap(gridLayout.getTopMargin() + gridLayout.getBottomMargin());
                  switch (gridLayout.getLayoutMode())
                  {
                     case NWGridLayout.TILE_TO_ROWS:
                        setInvertedCoords(false);
                        setMaxDimension(theLayoutRegion.width);
                        break;
                     case NWGridLayout.TILE_TO_COLUMNS:
                        setInvertedCoords(true);
                        setMaxDimension(theLayoutRegion.height);
                        break;
                     default:
                        throw new RuntimeException(new StringBuffer("unsupported layout mode: ").append(gridLayout.getLayoutMode()).toString());
                  }
               }
            };
            break;
         case TILE_TO_GRID_FIXED_HEIGHT:
         case TILE_TO_GRID_FIXED_WIDTH:
            // create grid for matrix-based layouts
            g = new GraphOnMatrix(this)
            {
               NWGridLayout gridLayout = NWGridLayout.this;

               protected int getHorizontalIndividualAlignment(Object node)
               {
                  return gridLayout.getHorizontalAlignment(node);
               }

               protected int getVerticalIndividualAlignment(Object node)
               {
                  return gridLayout.getVerticalAlignment(node);
               }

               protected boolean mayContinue()
               {
                  return gridLayout.mayContinue2();
               }

               protected void layoutStepPerformed()
               {
                  gridLayout.layoutStepDone();
               }

               // Unlike the row and column helper, this one receives the grid offsets and the four
               // margins separately. Fixed width limits the extent along the region width; fixed
               // height inverts coordinates and limits it along the height.
               public void transferLayoutOptions(NWRect theLayoutRegion)
               {
                  super.transferLayoutOptions(theLayoutRegion);
                  setIncrementalMode(gridLayout.isIncrementalMode());
                  setGlobalHorizontalAlignment(gridLayout.getGlobalHorizontalAlignment());
                  setGlobalVerticalAlignment(gridLayout.getGlobalVerticalAlignment());
                  setNodeBoxInterface(gridLayout.getNodeBoxInterface());
                  setHorizontalGridOffset(gridLayout.getHorizontalGridOffset());
                  setVerticalGridOffset(gridLayout.getVerticalGridOffset());
                  setTopMargin(gridLayout.getTopMargin());
                  setBottomMargin(gridLayout.getBottomMargin());
                  setRightMargin(gridLayout.getRightMargin());
                  setLeftMargin(gridLayout.getLeftMargin());
                  switch (gridLayout.getLayoutMode())
                  {
                     case NWGridLayout.TILE_TO_GRID_FIXED_WIDTH:
                        setInvertedCoords(false);
                        setMaxDimension(theLayoutRegion.width);
                        break;
                     case NWGridLayout.TILE_TO_GRID_FIXED_HEIGHT:
                        setInvertedCoords(true);
                        setMaxDimension(theLayoutRegion.height);
                        break;
                     default:
                        throw new RuntimeException(new StringBuffer("unsupported layout mode: ").append(gridLayout.getLayoutMode()).toString());
                  }
               }
            };
            break;
         default:
            throw new RuntimeException(new StringBuffer("unsuported layout mode: ").append(getLayoutMode()).toString());
      }

      return( g);
   }

   /**
    * The helper is detached and disposed before the base detach, and the field is nulled so the
    * next layout builds a new one.
    */
   public synchronized void detach()
   {
      if (graph != null)
      {
         graph.detach();
         graph.dispose();
         graph = null;
      }

      super.detach();
   }

   /**
    * Setting both keys to null removes the node's individual alignments, which then read as CENTER
    * again.
    */
   public void cleanNode(NWGraphModel adapter, Object node)
   {
      super.cleanNode(adapter, node);

      adapter.setProperty(node, horizontalAlignmentKey, null);
      adapter.setProperty(node, verticalAlignmentKey, null);
   }

   public final boolean supportsLayoutRegion()
   {
      return( true);
   }

   public final boolean supportsPreserveFixedNodes()
   {
      return( true);
   }

   public final boolean supportsAllowedTime()
   {
      return( true);
   }

   /**
    * A stop request is honoured at the next layoutStepDone, which checks isStoppedImmediately and
    * makes mayContinue2 return false.
    */
   public boolean supportsStopImmediately()
   {
      return( true);
   }

   public boolean supportsSaveParametersToNamedProperties()
   {
      return( true);
   }

   // {{ACCESS TO PARAMETER FIELDS
   public void setLayoutMode(int theLayoutMode)
   {
      // Only the four tiling modes are accepted. Changing the mode clears both up-to-date flags,
      // so the next incremental run does not reuse a helper built for the previous mode.
      if ((theLayoutMode != TILE_TO_COLUMNS) &&
          (theLayoutMode != TILE_TO_ROWS) &&
          (theLayoutMode != TILE_TO_GRID_FIXED_WIDTH) &&
          (theLayoutMode != TILE_TO_GRID_FIXED_HEIGHT))
         throw new IllegalArgumentException(new StringBuffer("unsupported layout mode: ").append(theLayoutMode).toString());

      if (theLayoutMode != layoutMode)
         setUpToDate(false);
      layoutMode = theLayoutMode;
   }

   /**
    * While default parameters are in use, the stored mode is ignored and TILE_TO_GRID_FIXED_WIDTH
    * is returned.
    */
   public int getLayoutMode()
   {
      return (isUseDefaultParameters()) ? TILE_TO_GRID_FIXED_WIDTH : layoutMode;
   }

   public void setIncrementalMode(boolean theIncrementalMode)
   {
      // A change in incremental mode only marks the parameters stale and leaves the grid flags as
      // they are.
      if (theIncrementalMode != incrementalMode)
         setParametersUpToDate(false);
      incrementalMode = theIncrementalMode;
   }

   public boolean isIncrementalMode()
   {
      return (isUseDefaultParameters()) ? false : incrementalMode;
   }

   public void setGlobalHorizontalAlignment(int theGlobalHorizontalAlignment)
   {
      // MIXED is allowed globally but is rejected by the per-node setter.
      if ((theGlobalHorizontalAlignment != CENTER) &&
          (theGlobalHorizontalAlignment != LEFT) &&
          (theGlobalHorizontalAlignment != RIGHT) &&
          (theGlobalHorizontalAlignment != MIXED))
         throw new IllegalArgumentException(new StringBuffer("unsupported global horizontal alignment option: ").append(theGlobalHorizontalAlignment).toString());

      if (theGlobalHorizontalAlignment != globalHorizontalAlignment)
         setParametersUpToDate(false);
      globalHorizontalAlignment = theGlobalHorizontalAlignment;
   }

   public int getGlobalHorizontalAlignment()
   {
      return (isUseDefaultParameters()) ? CENTER : globalHorizontalAlignment;
   }

   // {{LOCAL HORIZONTAL ALIGNMENT PROPERTY OF NODES
   /**
    * Sets individual horizontal alignment for a node.
    *
    * @param theNode the node subject to change.
    * @param theIndividualHorizontalAlignment the new horizontal alignment of node.
    * @see #getHorizontalAlignment
    */
   public void setHorizontalAlignment(Object theNode,int theIndividualHorizontalAlignment)
   {
      // The node is checked by LayoutUtil.CheckInputNode before the value is validated or stored.
      LayoutUtil.CheckInputNode(this,theNode,"input node");
      if ((theIndividualHorizontalAlignment != CENTER) &&
          (theIndividualHorizontalAlignment != LEFT) &&
          (theIndividualHorizontalAlignment != RIGHT))
         throw new IllegalArgumentException(new StringBuffer("unsupported horizontal alignment option: ").append(theIndividualHorizontalAlignment).toString());

      // The effective alignment is compared before and after the write, so only a real change
      // marks the parameters stale. For example, setting LEFT on a node that already has LEFT
      // reads 1 both times and changes nothing; setting CENTER on an unset node reads CENTER both
      // times. CENTER is stored as null, the same as no value.
      int oldActual = getHorizontalAlignment(theNode);
      if (theIndividualHorizontalAlignment == CENTER) // same as default
         getGraphModel().setProperty(theNode, horizontalAlignmentKey, null);
      else
         getGraphModel().setProperty(theNode, horizontalAlignmentKey, new Integer(theIndividualHorizontalAlignment));
      if (oldActual != getHorizontalAlignment(theNode))
         // actual parameter setting has changed
         setParametersUpToDate(false);
   }

   /**
    * Gets the individually set horizontal alignment for a node.
    *
    * @param theNode the node to be checked and subject to testing
    * @return either the value set by
    * <code>setHorizontalAlignment(theNode,-)</code> or CENTER
    * if not set.
    * @see #setHorizontalAlignment
    */
   public int getHorizontalAlignment(Object theNode)
   {
      // While default parameters are in use, stored per-node values are ignored and every node
      // reads as CENTER.
      if (isUseDefaultParameters())
         return( CENTER);
      // The stored value is the Integer written by setHorizontalAlignment; a missing property
      // means CENTER.
      Integer alignment = (Integer)getGraphModel().getProperty(theNode, horizontalAlignmentKey);

      return( alignment != null) ? alignment.intValue() : CENTER;
   }
   // }}LOCAL HORIZONTAL ALIGNMENT PROPERTY OF NODES

   public void setGlobalVerticalAlignment(int theGlobalVerticalAlignment)
   {
      // TOP and BOTTOM are the vertical counterparts of LEFT and RIGHT; MIXED is again allowed
      // only globally.
      if ((theGlobalVerticalAlignment != CENTER) &&
          (theGlobalVerticalAlignment != TOP) &&
          (theGlobalVerticalAlignment != BOTTOM) &&
          (theGlobalVerticalAlignment != MIXED))
         throw new IllegalArgumentException(new StringBuffer("unsupported global vertical alignment option: ").append(theGlobalVerticalAlignment).toString());

      if (theGlobalVerticalAlignment != globalVerticalAlignment)
         setParametersUpToDate(false);
      globalVerticalAlignment = theGlobalVerticalAlignment;
   }

   public int getGlobalVerticalAlignment()
   {
      return (isUseDefaultParameters()) ? CENTER : globalVerticalAlignment;
   }

   // {{INDIVIDUAL VERTICAL ALIGNMENT PROPERTY OF NODES
   /**
    * Sets individual vertical alignment for a node.
    *
    * @param theNode the node subject to change.
    * @param theIndividualVerticalAlignment the new vertical alignment of node.
    * @see #getVerticalAlignment
    */
   public void setVerticalAlignment(Object theNode, int theIndividualVerticalAlignment)
   {
      LayoutUtil.CheckInputNode(this, theNode,"input node");
      if ((theIndividualVerticalAlignment != CENTER) &&
          (theIndividualVerticalAlignment != TOP) &&
          (theIndividualVerticalAlignment != BOTTOM))
         throw new IllegalArgumentException(new StringBuffer("unsupported vertical alignment option: ").append(theIndividualVerticalAlignment).toString());

      // Same compare-before-and-after rule as the horizontal setter, using the vertical key.
      int oldActual = getVerticalAlignment(theNode);
      if (theIndividualVerticalAlignment == CENTER) // same as default
         getGraphModel().setProperty(theNode, verticalAlignmentKey, null);
      else
         getGraphModel().setProperty(theNode, verticalAlignmentKey, new Integer(theIndividualVerticalAlignment));
      if (oldActual != getVerticalAlignment(theNode))
         // actual parameter setting has changed
         setParametersUpToDate(false);
   }

   /**
    * Gets the individually set vertical alignment for a node.
    *
    * @param theNode the node to be checked and subject to testing
    * @return either the value set by
    * <code>setVerticalAlignment(theNode,-)</code> or CENTER
    * if not set.
    * @see #setVerticalAlignment
    */
   public int getVerticalAlignment(Object theNode)
   {
      if (isUseDefaultParameters())
         return( CENTER);
      Integer alignment = (Integer)getGraphModel().getProperty(theNode, verticalAlignmentKey);

      return( (alignment != null) ? alignment.intValue() : CENTER);
   }
   // }}INDIVIDUAL VERTICAL ALIGNMENT PROPERTY OF NODES

   public void setHorizontalGridOffset(float theHorizontalGridOffset)
   {
      // Values below 0.01 are rejected, so 0 or any negative offset throws; a changed offset
      // clears the horizontal flag.
      if (theHorizontalGridOffset < 0.01f)
         throw new IllegalArgumentException(new StringBuffer("too small horizontal grid offset: ").append(theHorizontalGridOffset).toString());

      if (theHorizontalGridOffset != horizontalGridOffset)
         setHorizontalUpToDate(false);
      horizontalGridOffset = theHorizontalGridOffset;
   }

   public float getHorizontalGridOffset()
   {
      return (isUseDefaultParameters()) ? 40 : horizontalGridOffset;
   }

   public void setVerticalGridOffset(float theVerticalGridOffset)
   {
      if (theVerticalGridOffset < 0.01f)
         throw new IllegalArgumentException(new StringBuffer("too small vertical grid offset: ").append(theVerticalGridOffset).toString());

      // A changed vertical offset also clears the horizontal flag, which is the flag
      // isGridUpToDate reads for the matrix modes.
      if (theVerticalGridOffset != verticalGridOffset)
         setHorizontalUpToDate(false);
      verticalGridOffset = theVerticalGridOffset;
   }

   public float getVerticalGridOffset()
   {
      return (isUseDefaultParameters()) ? 40 : verticalGridOffset;
   }

   public void setTopMargin(float theTopMargin)
   {
      // A change to any margin clears both up-to-date flags, as margins feed the gaps in row and
      // column modes and the cell margins in matrix modes.
      if (theTopMargin != topMargin)
         setUpToDate(false);
      topMargin = theTopMargin;
   }

   public float getTopMargin()
   {
      return (isUseDefaultParameters()) ? 5 : topMargin;
   }

   public void setBottomMargin(float theBottomMargin)
   {
      if (theBottomMargin != bottomMargin)
         setUpToDate(false);
      bottomMargin = theBottomMargin;
   }

   public float getBottomMargin()
   {
      return (isUseDefaultParameters()) ? 5 : bottomMargin;
   }

   public void setLeftMargin(float theLeftMargin)
   {
      if (theLeftMargin != leftMargin)
         setUpToDate(false);
      leftMargin = theLeftMargin;
   }

   public float getLeftMargin()
   {
      return (isUseDefaultParameters()) ? 5 : leftMargin;
   }

   public void setRightMargin(float theRightMargin)
   {
      if (theRightMargin != rightMargin)
         setUpToDate(false);
      rightMargin = theRightMargin;
   }

   public float getRightMargin()
   {
      return (isUseDefaultParameters()) ? 5 : rightMargin;
   }

   /**
    * The interface is compared by reference, and getNodeBoxInterface returns the stored value even
    * while default parameters are in use.
    */
   public void setNodeBoxInterface(NWNodeBoxInterface theNodeBoxInterface)
   {
      if (nodeBoxInterface != theNodeBoxInterface)
         setParametersUpToDate(false);
      nodeBoxInterface = theNodeBoxInterface;
   }

   public NWNodeBoxInterface getNodeBoxInterface()
   {
      return (nodeBoxInterface);
   }
   // }}ACCESS TO PARAMETER FIELDS

   public void checkAppropriateLinks() throws NWInappropriateLinkException
   {
   }

   /**
    * Sets both flags to the same value; each setter also passes that value on to
    * setParametersUpToDate.
    */
   private void setUpToDate(boolean isUptoDate)
   {
      setHorizontalUpToDate(isUptoDate);
      setVerticalUpToDate(isUptoDate);
   }

   /**
    * Each mode reads the flag that layout sets after a completed run in that mode: vertical for
    * rows and columns, horizontal for the matrix modes. Any other value gives false, which forces
    * a new helper.
    */
   private boolean isGridUpToDate()
   {
      boolean result;
      switch (getLayoutMode())
      {
         case TILE_TO_COLUMNS:
         case TILE_TO_ROWS:
            result = isVerticalUpToDate();
            break;
         case TILE_TO_GRID_FIXED_HEIGHT:
         case TILE_TO_GRID_FIXED_WIDTH:
            result = isHorizontalUpToDate();
            break;
         default:
            result = false;
      }

      return( result);
   }

   private boolean horizontalUpToDate;

   /**
    * Setting this flag to true also marks all parameters up to date, and setting it to false marks
    * them stale.
    */
   private void setHorizontalUpToDate(boolean isHorzUpToDate)
   {
      horizontalUpToDate = isHorzUpToDate;
      this.setParametersUpToDate(isHorzUpToDate);
   }

   private final boolean isHorizontalUpToDate()
   {
      return (horizontalUpToDate);
   }

   private boolean verticalUpToDate;

   private void setVerticalUpToDate(boolean isVertUpToDate)
   {
      verticalUpToDate = isVertUpToDate;
      this.setParametersUpToDate(isVertUpToDate);
   }

   private final boolean isVerticalUpToDate()
   {
      return (verticalUpToDate);
   }

   /**
    * Sends the region and the current parameters to the helper before it runs.
    */
   private final void transferLayoutOptions2(Graph g,NWRect layoutRegion)
   {
      g.transferLayoutOptions(layoutRegion);
   }

   /**
    * Cleared at the start of each layout, set by layoutStepDone, and read by mayContinue2 and by
    * layout to choose the report code.
    */
   private boolean layoutStopped;

   /**
    * Once stopped, later steps return at once and send no more progress notifications. Otherwise
    * the step is reported, and the flag is set if the allowed time has elapsed or an immediate
    * stop was requested.
    */
   final void layoutStepDone()
   {
      if (layoutStopped)
         // already set
         return;

      // notify caller
      callLayoutStepPerformedIfNeeded();
      // test the time and stop flag
      layoutStopped = isLayoutTimeElapsed() || isStoppedImmediately();
   }

   /**
    * Called by the helper between steps; it returns false from the first layoutStepDone that sets
    * the stop flag.
    */
   final boolean mayContinue2()
   {
      return (!layoutStopped);
   }
}
