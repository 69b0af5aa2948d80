/*
 * Routes the links of a graph model as short orthogonal or direct polylines while trying to keep
 * crossings with other links and nodes low. A run goes from layout, which may wrap the model in a
 * SubgraphData for inter-graph links, to runLayout, which copies the parameters into working
 * fields and picks a shape selector. prepareLinks then builds a cached NodeLink or LinkData for
 * every node and link, stores it as a graph property, indexes it in a quadtree, sorts links into
 * multiBendLinks and singleBendLinks, and gives each link its first shape. runLayoutSteps spreads
 * link ends over node sides, lets ShapeChoiceOptimizer switch shapes of links in multiBendLinks by
 * comparing getCrossingCost, spreads the ends again and writes the final points to the model. The
 * four side spacers are shared by all nodes: they are cleared, filled with one node's links,
 * spread, and cleared again for the next node. clearState in a finally block drops all per-run
 * structures.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.GraphModelEvent;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphLayoutException;
import com.neusoft.views.graphlayout.NWGraphLayoutReport;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.NWLinkConnectionBoxInterface;
import com.neusoft.views.graphlayout.NWNodeBoxInterface;
import com.neusoft.views.graphlayout.NWNodeSideFilter;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;
import com.neusoft.views.graphlayout.internalutil.SubgraphData;
import com.neusoft.views.graphlayout.internalutil.genericquadtree.NWGenericApplyObject;
import com.neusoft.views.graphlayout.internalutil.genericquadtree.NWGenericIndexedSet;
import com.neusoft.views.graphlayout.internalutil.genericquadtree.NWGenericQuadtreeObjectInterface;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Enumeration;

/**
  * The <b>NWShortLinkLayout</b> class.
  * Link layout that routes links with short orthogonal or direct shapes.
  * <p>
  * The algorithm tries to reduce link-to-link and link-to-node crossings.
  * Links can be bundled at node sides and the same shape can be used
  * for multiple links between the same pair of nodes.
  *
  * @see NWGraphLayout
  */

public class NWShortLinkLayout extends NWGraphLayout
{				
    /** Orthogonal link style (for use in {@link #setGlobalLinkStyle(int)} method). */
    public  final static int ORTHOGONAL_STYLE = 0x02;	
    /** Direct link style (for use in {@link #setGlobalLinkStyle(int)} method). */
    public  final static int DIRECT_STYLE     = 0x04;	
	/** Mixed global link style (for use in {@link #setGlobalLinkStyle(int)} method). */
	public  final static int MIXED_STYLE      = 0x63;
    /** No reshape link style (for use in {@link #setLinkStyle(Object, int)} method). */
    public  final static int NO_RESHAPE_STYLE  = 0x00;	

    /** Do not bundle links (for use in {@link #setLinkBundlesMode(int)} method). */
    public  final static int NO_BUNDLE               = 0x00;
    /** Bundle the first and last segments of links (for use in {@link #setLinkBundlesMode(int)} method). */
    public  final static int FIRST_LAST_SEGMENT      = 0x01;
    /** Improved bundling of the first and last segments of links
      * (for use in {@link #setLinkBundlesMode(int)} method). */
    public  final static int IMPROVED_FIRST_LAST_SEGMENT = 0x02;

    /** Self-link style with two bends (for use in {@link #setGlobalSelfLinkStyle(int)} method). */
    public  final static int TWO_BENDS_ORTHOGONAL_STYLE   = 0x05;

    /** Self-link style with three bends (for use in {@link #setGlobalSelfLinkStyle(int)} method). */
    public  final static int THREE_BENDS_ORTHOGONAL_STYLE = 0x06;

    // general layout parameters
    private int          globalLinkStyle;
    /**
     * Self-link style handed to both shape selectors through setStyle, at construction and when
     * setGlobalSelfLinkStyle changes it.
     */
    private int          globalSelfLinkStyle;
    /**
     * NO_BUNDLE skips every spreadLinks call in updateNodeLinks and updateEndSide, so link ends
     * are not spread along node sides.
     */
    private int          linkBundlesMode;         // link bundles flags
    /**
     * Pushed to both selectors as padding and passed to RouteSlot.route and restoreToDefault
     * through workingMinFinalSegmentLength.
     */
    private float        minFinalSegmentLength;
    /**
     * Pushed to both shape selectors as their gap by setBypassDistance.
     */
    private float        bypassDistance;
    /**
     * Distance between parallel link ends; applyLinkOffset sets it as the spacing of the four side
     * spacers.
     */
    private float        linkOffset;
    /**
     * Weight on the node-crossing part of getCrossingCost; for example 2 node crossings at penalty
     * 3 add 6.
     */
    private float        linkToNodeCrossingPenalty;
    /**
     * Weight on the link-crossing part of getCrossingCost.
     */
    private float        linkToLinkCrossingPenalty;
    /**
     * Zero skips the ShapeChoiceOptimizer step in runLayoutSteps; setAllowedNumberOfIterations
     * rejects negative values.
     */
    private int          allowedIterations;
    /**
     * When true, prepareLinks routes one link per group of parallel links between the same two
     * nodes and attaches the others to it.
     */
    private boolean      sameShapeForMultipleLinks;
    /**
     * When true, contentsChanged runs a layout after non-adjusting model changes that need one.
     */
    private boolean      autoLayout;
    /**
     * When true, links that already have a chosen shape keep it and are left out of shape
     * optimization.
     */
    private boolean      incrementalMode;
    /**
     * When true and the model has inter-graph links, layout runs on a SubgraphData wrapper instead
     * of the model itself.
     */
    private boolean      interGraphLinksMode;
    /**
     * When false in inter-graph mode, the normal links are fixed so only inter-graph links are
     * reshaped, and a model without inter-graph links is not laid out at all.
     */
    private boolean      combinedInterGraphLinksMode;
    
    // layout parameteres in use
    private float        workingLinkOffset;
    /**
     * The working fields are copied from the getters at the start of runLayout, and the layout
     * steps read them instead of the getters; setLinkOffset also writes workingLinkOffset
     * directly.
     */
    private float        workingMinFinalSegmentLength;
    private int          workingLinkBundlesMode;
    /**
     * When true, applyShape and updateEndSide write intermediate shapes to the model between
     * beforeAnimationStep and afterAnimationStep; forced to false while a SubgraphData is in use.
     */
    private boolean      animating;
    /**
     * Holds the onUpdate argument of the run and is passed as the update flag to graph.reshapeLink
     * and refreshLinks.
     */
    private boolean      fullLayout;
    /**
     * Forced to false while a SubgraphData is in use.
     */
    private boolean      workingIncrementalMode;
    private boolean      workingSameShapeForMultipleLinks;

    private NWNodeSideFilter   nodeSideFilter;
    private NWNodeBoxInterface nodeBoxInterface;

    // state
    private boolean         linksReshaped;
    /**
     * Latched by hasTimeLeft once time runs out, by stopImmediately, and by a stopped optimizer;
     * it selects report code 7 instead of 5.
     */
    private boolean         layoutStopped;

    /**
     * Shared side spacers for top, bottom, left and right, whose getSide codes are 4, 8, 1 and 2.
     * They hold the links of one node side at a time and are cleared before each node is
     * processed.
     */
    private AbstractLinkSpacer topSide;	    	    
    private AbstractLinkSpacer bottomSide;
    private AbstractLinkSpacer leftSide;
    private AbstractLinkSpacer rightSide;
	/**
	 * Created by createRouter for each run and handed to spreadLinks and placeLinks; clearState
	 * resets it.
	 */
	private LinkSorter     router;
	private ShapeSelectorBase orthogonalRouter;
	private ShapeSelectorBase directRouter;
	/**
	 * The selector used for every link when the global style is orthogonal or direct; null in
	 * mixed style, so routerFor picks one per link.
	 */
	private ShapeSelectorBase activeRouter;

	/**
	 * Kept as a field only so stopImmediately can stop it from another call while optimize is
	 * running.
	 */
	private TimedIterativeOptimizer optimizer;

    /**
     * NodeLink of every node in the model, in the model's enumeration order; refreshLinkGeometry
     * walks it to spread the ends of each node's links.
     */
    private NWUnsyncVector nodeDataList;
    /**
     * Links with more than one shape type whose box meets other indexed nodes or links; these are
     * the links the optimizer may reshape.
     */
    private NWUnsyncVector multiBendLinks;
    /**
     * All other non-self-loop links: single-shape links, multi-shape links with nothing nearby,
     * and links kept in incremental mode.
     */
    private NWUnsyncVector singleBendLinks;
    /**
     * Reused by computeLinkCrossings as the bounds of the current segment.
     */
    private NWRect           scratchRect;

    /**
     * Both keys carry the instance id, so two layouts attached to the same model store their node
     * and link data under different property names.
     */
    private final String linkDataKey = new StringBuffer("__NWShortLinkLayoutLinkData").append(getInstanceId()).toString();
    private final String nodeDataKey = new StringBuffer("__NWShortLinkLayoutNodeData").append(getInstanceId()).toString();	
	/**
	 * Property name for per-link styles; it stays null until initProperties runs at the end of
	 * init.
	 */
	private String linkStyleKey;

    /**
     * Quadtree holding both NodeLink and LinkData objects, with boxes taken from LinkBase.rect
     * through NodeBoxProvider.
     */
    private NWGenericIndexedSet nodeIndex;
	private IntersectCollector intersectCollector;

	private NWGenericQuadtreeObjectInterface nodeQuadtreeAccessor;

	/**
	 * Non-null only while layout runs on an inter-graph wrapper; isLinkFixed and
	 * computeNodeCrossings consult it.
	 */
	private SubgraphData subgraph;

    /** Create short link router object. */																	
	public NWShortLinkLayout() 
	{
		super();
	}
    
    /**
     * Sets the defaults, which match the values the getters return under default parameters. The
     * spacers are built before the two selectors because both selectors receive them, and the
     * selectors must exist before any setter that forwards values to them is called.
     */
    protected void init()
    {
	    super.init();
        globalLinkStyle             = ORTHOGONAL_STYLE;
        globalSelfLinkStyle         = TWO_BENDS_ORTHOGONAL_STYLE;
        linkBundlesMode             = IMPROVED_FIRST_LAST_SEGMENT;
        minFinalSegmentLength       = 10;
        bypassDistance              = 10;
        linkOffset                  = 2.0f;
        linkToNodeCrossingPenalty   = 1.0f;
        linkToLinkCrossingPenalty   = 1.0f;
        allowedIterations           = 3;
        sameShapeForMultipleLinks   = false;

        autoLayout                  = false;
        incrementalMode             = false;
        interGraphLinksMode         = true;
        combinedInterGraphLinksMode = true;
		
        scratchRect                 = new NWRect();

		
        // Gives the quadtree the box of each indexed object.
        nodeQuadtreeAccessor = new NodeBoxProvider();

		
		// Spacer for the top edge: its reference point is the middle of the top edge, and its side
		// code is 4 with 8 as the opposite side.
		topSide    = new AbstractLinkSpacer(getLinkOffset()) {
			int  getSide()           { return 4; }
			int  getOppositeSide()   {	return 8; }
			void setRefPoint(NWPoint refPoint, NWRect box) { refPoint.move(box.x + box.width * 0.5f, box.y); }

			// Decides by category which coordinate orders two links along this side. Categories 1
			// and 5 order by x, while 2 and 4 order by y with opposite signs. Any other category
			// throws.
			protected final boolean isOrdered(int category, NodeLink node, NWPoint otherRefPoint, NWPoint newRefPoint, LinkData otherLink, LinkData link)
			{
				switch (category)
				{
					case 1:
					case 5:
						if (otherRefPoint.x >= newRefPoint.x)
							return true;
						else
							return false;
					case 2:
						if (otherRefPoint.y >= newRefPoint.y)
							return true;
						else
							return false;
					case 3:
						if (otherRefPoint.x <= newRefPoint.x)
							return true;
						else
							return false;
					case 4:
						if (otherRefPoint.y <= newRefPoint.y)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported category: " + category);
				}
			}

			// Side codes 1, 2, 4 and 8 match the getSide values of the left, right, top and bottom
			// spacers. For code 1 the test passes when the reference point is at or above the node
			// centre.
			protected final boolean isOnNodeSide(int side, NWPoint refPoint, NWPoint nodeCenter)
			{
				switch (side)
				{
					case 1:
						if (refPoint.y <= nodeCenter.y)
							return true;
						else
							return false;
					case 2:
						if (refPoint.y >= nodeCenter.y)
							return true;
						else
							return false;
					case 4:
						if (refPoint.x >= nodeCenter.x)
							return true;
						else
							return false;
					case 8:
						if (refPoint.x <= nodeCenter.x)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported node side: " + side);
				}
			}

			// Splits the other end's box into four areas around the top edge and its centre line.
			// Example: box x=0, width=100, y=50; point (80,60) is not above the top and right of
			// centre, giving 5; point (20,10) is above and left, giving 2.
			protected int getCategory(LinkData link, NodeLink otherNode) 
			{ 
				Point2D.Float p;
				float centerX = otherNode.otherRect.x + otherNode.otherRect.width * 0.5f;
				float top     = otherNode.otherRect.y;
				p = getRefPoint(link, otherNode);
				if (p.y >= top)
					return p.x > centerX ? 5 : 1;
				else
					return p.x > centerX ? 4 : 2;
			}

			// scalar projection of 2-point vector to spacer axis 
			protected final float getDistance(NWPoint p1, NWPoint ref)	
			{
				// For this side the result is negative when p1 lies above ref.
				return p1.y - ref.y;
			}

			protected final float getCrossDistance(NWPoint p1, NWPoint ref)	
			{
				return p1.x - ref.x;
			}

			// Moves the point outward, which is upward for the top side, because screen y grows
			// downward.
			protected final void  shiftPoint(NWPoint refPoint, float deltaY)
			{
				refPoint.y -= deltaY;
			}

			// Offset along the side from the box's left edge, less w. Example: box x=100, point
			// x=130, w=5 gives 25.
			protected final float getOffsetFromRect(NWPoint refPoint, NWRect refRect, float w)
			{
				return refPoint.x - w - refRect.x;
			}

			// For categories below 4 it only reports whether both intermediate points lie on the
			// expected side of their ports, to the left when reverseOrder is set and to the right
			// otherwise, and changes nothing. For categories 4 and 5 a shape that passes that
			// test, or any self-link, is protected, and the destination port may be moved so the
			// two ends do not overlap.
			protected final boolean adjustEnds(NWPoint originPortPoint, NWPoint originPortIntermediatePoint, NWPoint destinationPortPoint, NWPoint destinationPortIntermediatePoint,
			                                   NWPoint finalPoint, float originNodeWidth, float destinationNodeWidth, boolean reverseOrder, boolean onSelf, int category)
			{
				boolean protectedShape = false;

				if (category < 4)
				{
					if (reverseOrder)
					{
						if (originPortIntermediatePoint.x <= originPortPoint.x
							&&  destinationPortIntermediatePoint.x <= destinationPortPoint.x)
							return true;
						else
							return false;
					}
					else
					{
						if (originPortIntermediatePoint.x >= originPortPoint.x
							&&  destinationPortIntermediatePoint.x >= destinationPortPoint.x)
							return true;
						else
							return false;
					}
				}
				else
				{

					if (reverseOrder)
					{
						if (onSelf || (originPortIntermediatePoint.x <= originPortPoint.x
							&&  destinationPortIntermediatePoint.x <= destinationPortPoint.x))
							protectedShape = true;
					}
					else
					{
						if (onSelf || (originPortIntermediatePoint.x >= originPortPoint.x
							&&  destinationPortIntermediatePoint.x >= destinationPortPoint.x))
							protectedShape = true;
					}
					if (protectedShape)
					{	
            			// Example: origin port y=100, spacing 2, widths 4 and 6 give 100-2-5 = 93;
            			// a destination at y=97 is moved up to 93. If finalPoint.y is 95, which
            			// lies between 93 and 97, the target becomes 95+2 = 97 instead.
            			float newRefPoint = (originPortPoint.y - spacing - (originNodeWidth + destinationNodeWidth) * 0.5f);
						if (destinationPortPoint.y > newRefPoint)		
						{
							if (finalPoint.y < destinationPortPoint.y && newRefPoint < finalPoint.y)
								newRefPoint = finalPoint.y + spacing;	
							destinationPortPoint.y = newRefPoint;						
							destinationPortIntermediatePoint.y = newRefPoint;
						}
					}
					return protectedShape;
				}
			
			}

			// Puts the port on the top edge at portCenter from the left. Giving rootVertex the
			// same x makes the first segment vertical.
			protected void placeEnds(NWRect rootBox, LinkPath shape, NWPoint rootPort, NWPoint rootVertex, float portCenter)
			{
				rootPort.x   = rootBox.x + portCenter;
				rootPort.y   = rootBox.y;
				if (rootVertex != null)
					rootVertex.x = rootPort.x;
				return;
			}

		};
							   
		// Mirror of the top spacer for the bottom edge, with side code 8: y comparisons for
		// categories 2 and 4 are flipped, distance is measured downward, and shiftPoint adds.
		bottomSide = new AbstractLinkSpacer(getLinkOffset()) {
			int  getSide()          { return 8; }
			int  getOppositeSide()  { return 4; }
			void setRefPoint(NWPoint refPoint, NWRect box) { refPoint.move(box.x + box.width * 0.5f, box.y + box.height); }
			
			protected final boolean isOrdered(int category, NodeLink node, NWPoint otherRefPoint, NWPoint newRefPoint, LinkData otherLink, LinkData link)
			{
				switch (category)
				{
					case 1:
					case 5:
						if (otherRefPoint.x >= newRefPoint.x)
							return true;
						else
							return false;
					case 2:
						if (otherRefPoint.y <= newRefPoint.y)
							return true;
						else
							return false;
					case 3:
						if (otherRefPoint.x <= newRefPoint.x)
							return true;
						else
							return false;
					case 4:
						if (otherRefPoint.y >= newRefPoint.y)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported category: " + category);
				}
			}


			protected final boolean isOnNodeSide(int side, NWPoint refPoint, NWPoint nodeCenter)
			{
				switch (side)
				{
					case 1:
						if (refPoint.y >= nodeCenter.y)
							return true;
						else
							return false;
					case 2:
						if (refPoint.y <= nodeCenter.y)
							return true;
						else
							return false;
					case 4:
						if (refPoint.x <= nodeCenter.x)
							return true;
						else
							return false;
					case 8:
						if (refPoint.x >= nodeCenter.x)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported node side: " + side);
				}
			}

			// Same four-area split as the top side, measured against the bottom edge; a point at
			// or above the bottom gives 1 or 5.
			protected int getCategory(LinkData link, NodeLink otherNode) 
			{ 
				Point2D.Float p;
				float centerX = otherNode.otherRect.x + otherNode.otherRect.width * 0.5f;
				float bottom  = otherNode.otherRect.y + otherNode.otherRect.height;
				p = getRefPoint(link, otherNode);
				if (p.y <= bottom)
					return p.x > centerX ? 5 : 1;
				else
					return p.x > centerX ? 4 : 2;
			}

			// scalar projection of 2-point vector to spacer axis 
			protected final float getDistance(NWPoint p1, NWPoint ref)	
			{
				return ref.y - p1.y;
			}

			protected final float getCrossDistance(NWPoint p1, NWPoint ref)	
			{
				return p1.x - ref.x;
			}

			protected final void  shiftPoint(NWPoint refPoint, float deltaY)
			{
				refPoint.y += deltaY;
			}
								
			protected final float getOffsetFromRect(NWPoint refPoint, NWRect refRect, float w)
			{
				return refPoint.x - w - refRect.x;
			}

			protected final boolean adjustEnds(NWPoint originPortPoint, NWPoint originPortIntermediatePoint, NWPoint destinationPortPoint, NWPoint destinationPortIntermediatePoint,
			                                   NWPoint finalPoint, float originNodeWidth, float destinationNodeWidth, boolean reverseOrder, boolean onSelf, int category)
			{
				boolean protectedShape = false;

				if (category < 4)
				{
					if (reverseOrder)
					{
						if (originPortIntermediatePoint.x <= originPortPoint.x
							&&  destinationPortIntermediatePoint.x <= destinationPortPoint.x)
							return true;
						else
							return false;
					}
					else
					{
						if (originPortIntermediatePoint.x >= originPortPoint.x
							&&  destinationPortIntermediatePoint.x >= destinationPortPoint.x)
							return true;
						else
							return false;
					}
				}
				else
				{

					if (reverseOrder)
					{
						if (onSelf || (originPortIntermediatePoint.x <= originPortPoint.x
							&&  destinationPortIntermediatePoint.x <= destinationPortPoint.x))
							protectedShape = true;
					}
					else
					{
						if (onSelf || (originPortIntermediatePoint.x >= originPortPoint.x
							&&  destinationPortIntermediatePoint.x >= destinationPortPoint.x))
							protectedShape = true;
					}
					if (protectedShape)
					{	
            			// Example: origin y=100, spacing 2, widths 4 and 6 give 107; a destination
            			// at y=103 is pushed down to 107, unless the final point lies between
            			// them.
            			float newRefPoint = (originPortPoint.y + spacing + (originNodeWidth + destinationNodeWidth) * 0.5f);
						if (destinationPortPoint.y < newRefPoint)
						{
							if (finalPoint.y > destinationPortPoint.y && newRefPoint > finalPoint.y)
								newRefPoint = finalPoint.y - spacing;	
							destinationPortPoint.y = newRefPoint;						
							destinationPortIntermediatePoint.y = newRefPoint;
						}
					}
					return protectedShape;
				}
			}
			
			protected void placeEnds(NWRect rootBox, LinkPath shape, NWPoint rootPort, NWPoint rootVertex, float portCenter)
			{
				rootPort.x   = rootBox.x + portCenter;
				rootPort.y   = rootBox.y + rootBox.height;
				if (rootVertex != null)
					rootVertex.x = rootPort.x;
				return;
			}
		};

		// Left-edge spacer with side code 1 and opposite 2: the roles of x and y are swapped
		// compared with the top spacer, and the reference point is the middle of the left edge.
		leftSide    = new AbstractLinkSpacer(getLinkOffset()) {
			int  getSide()          { return 1; }
			int  getOppositeSide()  { return 2; }
			void setRefPoint(NWPoint refPoint, NWRect box) { refPoint.move(box.x, box.y + box.height * 0.5f); }
					
			protected final boolean isOrdered(int category, NodeLink node, NWPoint otherRefPoint, NWPoint newRefPoint, LinkData otherLink, LinkData link)
			{
				switch (category)
				{
					case 1:
					case 5:
						if (otherRefPoint.y >= newRefPoint.y)
							return true;
						else
							return false;
					case 2:
						if (otherRefPoint.x >= newRefPoint.x)
							return true;
						else
							return false;
					case 3:
						if (otherRefPoint.y <= newRefPoint.y)
							return true;
						else
							return false;
					case 4:
						if (otherRefPoint.x <= newRefPoint.x)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported category: " + category);
				}
			}

			protected final boolean isOnNodeSide(int side, NWPoint refPoint, NWPoint nodeCenter)
			{
				switch (side)
				{
					case 1:
						if (refPoint.y >= nodeCenter.y)
							return true;
						else
							return false;
					case 2:
						if (refPoint.y <= nodeCenter.y)
							return true;
						else
							return false;
					case 4:
						if (refPoint.x <= nodeCenter.x)
							return true;
						else
							return false;
					case 8:
						if (refPoint.x >= nodeCenter.x)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported node side: " + side);
				}
			}

			// Example: box x=50, y=0, height=100; point (60,80) is not left of the box and below
			// centre, giving 5; point (10,20) is left of it and above centre, giving 2.
			protected int getCategory(LinkData link, NodeLink otherNode) 
			{ 
				Point2D.Float p;
				float left    = otherNode.otherRect.x;
				float centerY = otherNode.otherRect.y + otherNode.otherRect.height * 0.5f;
				p = getRefPoint(link, otherNode);
				if (p.x >= left)
					return p.y > centerY ? 5 : 1;
				else
					return p.y > centerY ? 4 : 2;
			}

			// scalar projection of 2-point vector to spacer axis 
			protected final float getDistance(NWPoint p1, NWPoint ref)	
			{
				return p1.x - ref.x;
			}
										
			protected final float getCrossDistance(NWPoint p1, NWPoint ref)	
			{
				return p1.y - ref.y;
			}
	
			protected final void  shiftPoint(NWPoint refPoint, float deltaX)
			{
				refPoint.x -= deltaX;
			}

			// Offset along the vertical side from the box's top edge, less h; for example box
			// y=40, point y=70, h=5 gives 25.
			protected final float getOffsetFromRect(NWPoint refPoint, NWRect refRect, float h)
			{
				return refPoint.y - h - refRect.y;
			}

			protected final boolean adjustEnds(NWPoint originPortPoint, NWPoint originPortIntermediatePoint, NWPoint destinationPortPoint, NWPoint destinationPortIntermediatePoint,
			                                   NWPoint finalPoint, float originNodeHeight, float destinationNodeHeight, boolean reverseOrder, boolean onSelf, int category)
			{
				boolean protectedShape = false;

				if (category < 4)
				{
					if (reverseOrder)
					{
						if (originPortIntermediatePoint.y <= originPortPoint.y
							&&  destinationPortIntermediatePoint.y <= destinationPortPoint.y)
							return true;
						else
							return false;
					}
					else
					{
						if (originPortIntermediatePoint.y >= originPortPoint.y
							&&  destinationPortIntermediatePoint.y >= destinationPortPoint.y)
							return true;
						else
							return false;
					}
				}
				else
				{
					if (reverseOrder)
					{
						if (onSelf || (originPortIntermediatePoint.y <= originPortPoint.y
							&&  destinationPortIntermediatePoint.y <= destinationPortPoint.y))
							protectedShape = true;
					}
					else
					{
						if (onSelf || (originPortIntermediatePoint.y >= originPortPoint.y
							&&  destinationPortIntermediatePoint.y >= destinationPortPoint.y))
							protectedShape = true;
					}
					if (protectedShape)
					{	
            			// Same as the top spacer's computation, but along x, using node heights
            			// because the side is vertical.
            			float newRefPoint = (originPortPoint.x - spacing - (originNodeHeight + destinationNodeHeight) * 0.5f);
						if (destinationPortPoint.x > newRefPoint)
						{
							if (finalPoint.x < destinationPortPoint.x && newRefPoint < finalPoint.x)
								newRefPoint = finalPoint.x + spacing;	
							destinationPortPoint.x = newRefPoint;						
							destinationPortIntermediatePoint.x = newRefPoint;
						}
					}
					return protectedShape;
				}
			
			}
			
			// Puts the port on the left edge at portCenter from the top; rootVertex gets the same
			// y, so the first segment is horizontal.
			protected void placeEnds(NWRect rootBox, LinkPath shape, NWPoint rootPort, NWPoint rootVertex, float portCenter)
			{
				rootPort.x   = rootBox.x;
				rootPort.y   = rootBox.y + portCenter;
				if (rootVertex != null)
					rootVertex.y = rootPort.y;
				return;
			}
		};
							   
		// Right-edge spacer with side code 2 and opposite 1, mirroring the left spacer: distance
		// is measured rightward and shiftPoint adds to x.
		rightSide  = new AbstractLinkSpacer(getLinkOffset()) {
			int  getSide()          { return 2; }
			int  getOppositeSide()  { return 1; }
			void setRefPoint(NWPoint refPoint, NWRect box) { refPoint.move(box.x + box.width, box.y + box.height * 0.5f); }
			
			protected final boolean isOrdered(int category, NodeLink node, NWPoint otherRefPoint, NWPoint newRefPoint, LinkData otherLink, LinkData link)
			{
				switch (category)
				{
					case 1:
					case 5:
						if (otherRefPoint.y >= newRefPoint.y)
							return true;
						else
							return false;
					case 2:
						if (otherRefPoint.x <= newRefPoint.x)
							return true;
						else
							return false;
					case 3:
						if (otherRefPoint.y <= newRefPoint.y)
							return true;
						else
							return false;
					case 4:
						if (otherRefPoint.x >= newRefPoint.x)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported category: " + category);
				}
			}

			protected final boolean isOnNodeSide(int side, NWPoint refPoint, NWPoint nodeCenter)
			{
				switch (side)
				{
					case 1:
						if (refPoint.y <= nodeCenter.y)
							return true;
						else
							return false;
					case 2:
						if (refPoint.y >= nodeCenter.y)
							return true;
						else
							return false;
					case 4:
						if (refPoint.x >= nodeCenter.x)
							return true;
						else
							return false;
					case 8:
						if (refPoint.x <= nodeCenter.x)
							return true;
						else
							return false;
					default:
						throw new RuntimeException("unsupported node side: " + side);
				}
			}

			protected int getCategory(LinkData link, NodeLink otherNode) 
			{ 
				Point2D.Float p;
				float right   = otherNode.otherRect.x + otherNode.otherRect.width;
				float centerY = otherNode.otherRect.y + otherNode.otherRect.height * 0.5f;
				p = getRefPoint(link, otherNode);
				if (p.x <= right)
					return p.y > centerY ? 5 : 1;
				else
					return p.y > centerY ? 4 : 2;
			}

			// scalar projection of 2-point vector to spacer axis 
			protected final float getDistance(NWPoint p1, NWPoint ref)	
			{
				// Positive when p1 lies left of ref, that is, inside relative to the right edge.
				return ref.x - p1.x;
			}

			protected final float getCrossDistance(NWPoint p1, NWPoint ref)	
			{
				return p1.y - ref.y;
			}

			protected final void  shiftPoint(NWPoint refPoint, float deltaX)
			{
				refPoint.x += deltaX;
			}

			protected final float getOffsetFromRect(NWPoint refPoint, NWRect refRect, float h)
			{
				return refPoint.y - h - refRect.y;
			}

			
			protected final boolean adjustEnds(NWPoint originPortPoint, NWPoint originPortIntermediatePoint, NWPoint destinationPortPoint, NWPoint destinationPortIntermediatePoint,
			                                   NWPoint finalPoint, float originNodeHeight, float destinationNodeHeight, boolean reverseOrder, boolean onSelf, int category)
			{
				boolean protectedShape = false;

				if (category < 4)
				{
					if (reverseOrder)
					{
						if (originPortIntermediatePoint.y <= originPortPoint.y
							&&  destinationPortIntermediatePoint.y <= destinationPortPoint.y)
							return true;
						else
							return false;
					}
					else
					{
						if (originPortIntermediatePoint.y >= originPortPoint.y
							&&  destinationPortIntermediatePoint.y >= destinationPortPoint.y)
							return true;
						else
							return false;
					}
				}
				else
				{

					if (reverseOrder)
					{
						if (onSelf || (originPortIntermediatePoint.y <= originPortPoint.y
							&&  destinationPortIntermediatePoint.y <= destinationPortPoint.y))
							protectedShape = true;
					}
					else
					{
						if (onSelf || (originPortIntermediatePoint.y >= originPortPoint.y
							&&  destinationPortIntermediatePoint.y >= destinationPortPoint.y))
							protectedShape = true;
					}
					if (protectedShape)
					{	
            			// Example: origin x=200, spacing 2, heights 10 and 20 give 217; a
            			// destination at x=210 is moved to 217, unless finalPoint.x lies between
            			// 210 and 217.
            			float newRefPoint = (originPortPoint.x + spacing + (originNodeHeight + destinationNodeHeight) * 0.5f);
						if (destinationPortPoint.x < newRefPoint)
						{
							if (finalPoint.x > destinationPortPoint.x && newRefPoint > finalPoint.x)
								newRefPoint = finalPoint.x - spacing;	
							destinationPortPoint.x = newRefPoint;						
							destinationPortIntermediatePoint.x = newRefPoint;
						}
					}
					return protectedShape;
				}
			}

			
			protected void placeEnds(NWRect rootBox, LinkPath shape, NWPoint rootPort, NWPoint rootVertex, float portCenter)
			{
				rootPort.x   = rootBox.x + rootBox.width;
				rootPort.y   = rootBox.y + portCenter;
				if (rootVertex != null)
					rootVertex.y = rootPort.y;
				return;
			}
		};
		
		// Both selectors get the same four spacer objects, so the sides that a RouteSlot picks in
		// pickStart and pickEnd can be compared by identity with the sides stored in a LinkPath.
		orthogonalRouter = new ShortLinkShapeSelector(getNodeSideFilter(),
										   getMinFinalSegmentLength(),
										   getBypassDistance(),
 										   getGlobalSelfLinkStyle(),
										   topSide,
										   bottomSide,
										   leftSide,
										   rightSide);

		directRouter = new RelativePositionLinkStyle(getNodeSideFilter(), 
										  getMinFinalSegmentLength(),
										  getBypassDistance(),
										  getGlobalSelfLinkStyle(),
										  topSide,
										  bottomSide,
										  leftSide,
										  rightSide);
		
		// Must come last in init: it names the property keys, and linkStyleKey stays null before
		// this call.
		this.initProperties("__NWShortLinkLayout", getInstanceId());
    }

	/** Constructor used to create copies of existing objects. */																	
	public NWShortLinkLayout(NWShortLinkLayout model)
	{
		super(model);
	}
                        
    /** Creates copy of itself. */																	
	public NWGraphLayout copy() 
	{
		// Relies on the copy constructor passing the model to the parent constructor.
		return (NWGraphLayout)(new NWShortLinkLayout(this));
	}
	
    /** Copies all parameters of passed layout. */																	
	public void copyParameters(NWGraphLayout layout) 
	{
		// Copies through the setters, so forwarded values such as router padding, gap, filter and
		// spacer spacing are applied and the parameters are marked stale when they differ. The
		// getters return default values when the source uses default parameters, so the effective
		// values are what gets copied.
		super.copyParameters(layout);
		if (layout instanceof NWShortLinkLayout)
		{
			NWShortLinkLayout model = (NWShortLinkLayout)layout;
			setGlobalLinkStyle(model.getGlobalLinkStyle());
			setGlobalSelfLinkStyle(model.getGlobalSelfLinkStyle());
			
			setLinkBundlesMode(model.getLinkBundlesMode());
			setMinFinalSegmentLength(model.getMinFinalSegmentLength());
			setBypassDistance(model.getBypassDistance());

			setLinkOffset(model.getLinkOffset());
			setLinkToNodeCrossingPenalty(model.getLinkToNodeCrossingPenalty());
			setLinkToLinkCrossingPenalty(model.getLinkToLinkCrossingPenalty());
			setAllowedNumberOfIterations(model.getAllowedNumberOfIterations());
			setSameShapeForMultipleLinks(model.isSameShapeForMultipleLinks());

			setAutoLayout(model.isAutoLayout());
			setIncrementalMode(model.isIncrementalMode());
			setInterGraphLinksMode(model.isInterGraphLinksMode());
			setCombinedInterGraphLinksMode(model.isCombinedInterGraphLinksMode());

			setNodeSideFilter(model.getNodeSideFilter());
			setNodeBoxInterface(model.getNodeBoxInterface());
		}
	}

	/** Initializes the names of the properties used by this layout. */
	public void initProperties(String baseName, int instId)
	{
		// Example: base name "__NWShortLinkLayout" with instance id 3 gives
		// "__NWShortLinkLayoutFixed3" and "__NWShortLinkLayoutLinkStyle3".
		setFixedProperty(new StringBuffer(String.valueOf(baseName)).append("Fixed").append(instId).toString());
		linkStyleKey = new StringBuffer(String.valueOf(baseName)).append("LinkStyle").append(instId).toString();
	}

    /**
     * Per-run state is cleared only while a model is attached, before the parent detaches.
     */
    public synchronized void detach()
    {
		if (getGraphModel() != null)
			clearState();
		super.detach();
    }

	public void cleanNode(NWGraphModel graph, Object node)
	{
		super.cleanNode(graph, node);
		// Removes the cached NodeLink so a later run builds a fresh one.
		graph.setProperty(node, nodeDataKey, null);
	}

	public void cleanLink(NWGraphModel graph, Object link)
	{
		// Clears both the per-link style and the cached LinkData of the link.
		super.cleanLink(graph, link);
		graph.setProperty(link, linkStyleKey, null);
		graph.setProperty(link, linkDataKey, null);
	}

	/**
	 * Releases everything built for one run: optimizer, selector references, node and link lists,
	 * quadtree, collector, subgraph wrapper and the four spacers' contents. It is called from
	 * runLayout's finally block and from detach, so the next run starts from a fresh prepareLinks.
	 */
	private void clearState()
	{
		optimizer = null;

		orthogonalRouter.clearReferences();
		directRouter.clearReferences();

		if (router != null)
			router.reset();
		nodeDataList    = null;
		multiBendLinks  = null;
		singleBendLinks = null;
		
		nodeIndex         = null;
		intersectCollector = null;

		subgraph = null;
		
		topSide.clearLinks();
		bottomSide.clearLinks();
		leftSide.clearLinks();
		rightSide.clearLinks();
	}


    /** Runs layout step. */																	
	protected void layout(boolean onUpdate) throws NWGraphLayoutException
	{
		// The original model is kept so the finally block can restore it after a wrapped run, even
		// when the run throws.
		NWGraphModel graph       = getGraphModel();

		checkAppropriateLinks();
											
    	if (isInterGraphLinksMode())
		{
			if (graph.getInterGraphLinks().hasMoreElements())
			{
				// Swaps in the wrapper as the model, so all later calls in the run, including
				// getGraphModel inside runLayout, see the wrapper.
				subgraph = new SubgraphData();				
				subgraph.collectData(getGraphModel());
				// In non-combined mode the ordinary links are fixed inside the wrapper, so only
				// inter-graph links are routed.
				subgraph.setNormalLinksFixed(!isCombinedInterGraphLinksMode());
				setGraphModel(subgraph);
			}
			else
			{
				// Inter-graph mode without any inter-graph links and without combined mode leaves
				// nothing to route; the report gets code 5 and no run takes place.
				if (!isCombinedInterGraphLinksMode())
				{
               		getLayoutReport().setCode(5);
           			return;
				}
			}
		}
		try
		{
			runLayout(onUpdate);
		}
		finally
		{
			if (subgraph != null)
				subgraph.clean();
	
			setGraphModel(graph);
			subgraph = null;
		}
	}

	// run actual layout
	private void runLayout(boolean onUpdate) throws NWGraphLayoutException
	{
  		// Each run starts by resetting the stop flag and copying the parameters into working
  		// fields, so a run always uses the values read at this point.
  		NWGraphModel graph  = getGraphModel();
     	NWGraphLayoutReport report = getLayoutReport();

		layoutStopped               = false;
		     
		animating                   = isAnimate();
    	workingIncrementalMode      = isIncrementalMode();
    	workingSameShapeForMultipleLinks = isSameShapeForMultipleLinks();

    	fullLayout   = onUpdate;
		linksReshaped = false;
		   
		workingLinkOffset           = getLinkOffset();
		workingMinFinalSegmentLength= getMinFinalSegmentLength();
		workingLinkBundlesMode      = getLinkBundlesMode();

		// The spacers get the offset of this run before any link end is spread.
		applyLinkOffset(workingLinkOffset);

		// no animation and no incremental mode while laying out inter graph links
		if (subgraph != null)
			animating = false;
		if (subgraph != null)
			workingIncrementalMode = false;

		// Only three global styles can reach this point, since setGlobalLinkStyle accepts no
		// others; activeRouter stays null in mixed style.
		switch (getGlobalLinkStyle())
		{
			case ORTHOGONAL_STYLE:
				activeRouter = orthogonalRouter;
				break;
			case DIRECT_STYLE:
				activeRouter = directRouter;
				break;
			case MIXED_STYLE:
				activeRouter = null;
				break;
			default:
				throw new RuntimeException("unsupported global link style: " + getGlobalLinkStyle());
		}

		// Created once and reused; its model is set on every run because it may be a SubgraphData
		// wrapper this time.
		if (intersectCollector == null)
			intersectCollector = new IntersectCollector();
		intersectCollector.setGraphModel(graph);
					
		// No routable link, for example a model with only self-loops, ends the run with code 5 and
		// no layout steps.
		if (!prepareLinks(graph))
		{
			report.setCode(5);
			return;
		}
		
		router = createRouter();
		
		try
		{
			// clearState runs in finally, so an exception thrown by a step still leaves no stale
			// per-run data.
			runLayoutSteps(graph, report, onUpdate);
		}
		finally
		{
			clearState();
		}
		return;
	}


	// run all layout steps
	private void runLayoutSteps(NWGraphModel graph, NWGraphLayoutReport report, boolean onUpdate) throws NWGraphLayoutException
	{			
		// Each geometry step is skipped once time has run out, and then the stop flag is latched.
		// The optimizer step has no such guard, but its stop state is carried into layoutStopped.
		if (hasTimeLeft())
			refreshLinkGeometry(graph, false, workingSameShapeForMultipleLinks, fullLayout);

	  	if (getAllowedNumberOfIterations() > 0)
		{
			// The optimizer only gets multiBendLinks, so links in singleBendLinks keep their first
			// shape.
			optimizer = new ShapeChoiceOptimizer(this, multiBendLinks);
			optimizer.optimize();
			if (optimizer.isStopped())		
				layoutStopped = true;
			callLayoutStepPerformedIfNeeded();
		}

		// The optimizer may have changed shapes and sides, so link ends are spread again before
		// the final write.
		if (hasTimeLeft())
			refreshLinkGeometry(graph, false, workingSameShapeForMultipleLinks, fullLayout);
		
		callLayoutStepPerformedIfNeeded();
		// purgeData true drops each link's mergedLinks after its shape is written.
		if (hasTimeLeft())
			updateLinkShapes(graph, true, true, fullLayout);

		// Code 7 reports that the run was stopped early or ran out of time; otherwise code 5.
		report.setCode(layoutStopped ? 7 : 5);
		return;
	}
	
	/** Sets link connection box interface. */
    public void setLinkConnectionBoxInterface(NWLinkConnectionBoxInterface linkConnectionBoxInterface)
    {
        super.setLinkConnectionBoxInterface(linkConnectionBoxInterface);
    }


	/** Sets node bounding box interface. */
    public void setNodeBoxInterface(NWNodeBoxInterface nodeBoxInterface)
    {
        // Only marks parameters stale; the new boxes are read when the next run refreshes node
        // data.
        setParametersUpToDate(false);
		this.nodeBoxInterface = nodeBoxInterface;
    }

    /** Returns node bounding box interface. */
    public NWNodeBoxInterface getNodeBoxInterface()
    {
        return nodeBoxInterface;
    }

	/** Sets filter used for filtering node sides that can be used by links. */
	public void setNodeSideFilter(NWNodeSideFilter rules)
	{
		// Forwarded at once to both selectors, which must therefore exist, as they do after init.
		setParametersUpToDate(false);
		nodeSideFilter = rules;
		orthogonalRouter.setFilter(rules);
		directRouter.setFilter(rules);
	} 

	/** Gets filter used for filtering node sides that can be used by links. */
	public NWNodeSideFilter getNodeSideFilter()
	{
		return nodeSideFilter;
	}

	/** Returns true if given link will not be reshaped. */
	private final boolean isLinkFixed(Object link)
	{
		// A link is fixed when the inter-graph wrapper fixes it, when preserve-fixed mode is on
		// and it is marked fixed, or when its effective style is no-reshape (globally, or per link
		// in mixed style).
		if (subgraph != null && subgraph.isFixedLink(link))
			return true;

		if (isPreserveFixedLinks() && isFixed(link)
		  || getGlobalLinkStyle() == NO_RESHAPE_STYLE
		  || (getGlobalLinkStyle() == MIXED_STYLE
		      && getLinkStyle(link) == NO_RESHAPE_STYLE))
		{
			return true;
		}
		return false;
	}


	// get route selector for link
	private final ShapeSelectorBase routerFor(Object link)
	{
		// In mixed style a per-link NO_RESHAPE_STYLE gets the direct selector; such a link still
		// keeps its shape, because isLinkFixed reports it as fixed to LinkData.
		if (activeRouter != null)
			return activeRouter;
		else
		{
			switch (getLinkStyle(link))
			{
				case DIRECT_STYLE:
				case NO_RESHAPE_STYLE:
					return directRouter;
				case ORTHOGONAL_STYLE:
					return orthogonalRouter;
				default:
					throw new RuntimeException("unsupported individual link style: " + getLinkStyle(link) + " for link: " + link);
			}
		}
	}

	// create the link sorter for the global link style
	private final LinkSorter createRouter()
	{
		// The link sorter depends only on the global style: mixed and direct share one kind, and
		// orthogonal uses another.
		switch (getGlobalLinkStyle())
		{
			case MIXED_STYLE:
			case DIRECT_STYLE:
				return new ShortLinkRefiner();
			case ORTHOGONAL_STYLE:
				return new SideOrderRefiner();
			default:
				throw new RuntimeException("unsupported link style: " + getGlobalLinkStyle());
		}
	}

	// collect links and nodes data into internal data structures
	@SuppressWarnings("unchecked")
	private final boolean prepareLinks(NWGraphModel graph)
		throws NWGraphLayoutException, NWInappropriateLinkException
	{
		// Returns true when at least one non-self-loop link was classified. Each such link gets a
		// link mode and a first shape, unless it keeps its shape in incremental mode.
		Enumeration links, nodes;
		LinkData         linkData, otherLinksData[];
		NWUnsyncVector        remainingLinks, linksToRoute, otherLinks;
		NodeLink         nodeData;
		boolean         linksExist = false;

		// The vectors are reused between runs; clearing them keeps no objects from an earlier run.
		if (nodeDataList == null)
			nodeDataList = new NWUnsyncVector (1000, 1000);
		else
		{
			nodeDataList.ensureCapacity(1000);
			nodeDataList.removeAllElements();
		}
		
		if (multiBendLinks == null)
			multiBendLinks = new NWUnsyncVector(1000, 1000);
		else
		{
			multiBendLinks.ensureCapacity(1000);
			multiBendLinks.removeAllElements();
		}
	
		if (singleBendLinks == null)
			singleBendLinks = new NWUnsyncVector (1000, 1000);
		else
		{
			singleBendLinks.ensureCapacity(1000);
			singleBendLinks.removeAllElements();
		}
			
		// Reused indexes are emptied so the quadtree holds only this run's nodes and links.
		if (nodeIndex == null)
			nodeIndex = new NWGenericIndexedSet(20, 20, nodeQuadtreeAccessor);
		else
			nodeIndex.deleteAll();

		// register the nodes in neighbourhood datastructure
		nodes = graph.getNodes();
		// Every node is indexed before any link, so the intersection queries below also find
		// nodes.
		while (nodes.hasMoreElements())
		{
			nodeData = getNodeData(graph, nodes.nextElement(), true);
			nodeIndex.addObject(nodeData);
			nodeDataList.addElement(nodeData);
		 }
	    
	   // clasify the links

		links = graph.getLinks();
		linksToRoute = new NWUnsyncVector(1000, 1000);

		// Without same-shape mode, every link is indexed and routed.
		if (!workingSameShapeForMultipleLinks)
		{
		    while (links.hasMoreElements())
			{
				linkData = getLinkData(graph, links.nextElement(), true);
				nodeIndex.addObject(linkData);
				linksToRoute.addElement(linkData);
			}
		}
		else
		{
			// Data for all links is created first, because markSiblingLinks reads the data of
			// sibling links and throws when it is missing.
			while (links.hasMoreElements())
				linksToRoute.addElement(getLinkData(graph, links.nextElement(), true));
			
			otherLinksData = new LinkData[linksToRoute.size()];
			for (int j = 0; j < otherLinksData.length; j++)
				otherLinksData[j] = (LinkData)linksToRoute.elementAt(j);
			
			remainingLinks = new NWUnsyncVector(otherLinksData.length);
			
			// A link already highlighted by an earlier link is skipped here. Example: with links
			// a, b and c all from N1 to N2, processing a highlights b and c and attaches them to
			// a, so only a is indexed and routed.
			for (int i = 0; i < otherLinksData.length; ++i)
			{
				linkData = otherLinksData[i];
				if (!linkData.isHighlighted())
				{
					nodeIndex.addObject(linkData);
					remainingLinks.addElement(linkData);
					registerLinkNeighbours(graph, linkData);
				}
			}
			linksToRoute = remainingLinks;
			remainingLinks = null;
			otherLinksData = null;
		}

		// Running counter giving each routed link its order. getCrossingCost uses it to count a
		// link pair once, and kept incremental links get Integer.MAX_VALUE instead.
		int linkMode = 0;

		final int numObjects = linksToRoute.size();
		for (int i = 0; i < numObjects; ++i)
		{
			linkData = (LinkData)linksToRoute.elementAt(i);
			if (linkData == null)
				throw new RuntimeException("null linkData");
				
			// Self-loops get no link mode and no first shape here, and are in neither list.
			if (linkData.isSelfLoop())
				continue;

			// An existing chosen shape is kept in incremental mode. The link stays out of the
			// optimizer and is not given a first shape.
			if (workingIncrementalMode && linkData.path.getChosenShape() != null)
			{
				linksExist = true;
				if (workingSameShapeForMultipleLinks && linkData.isHighlighted())
					linksReshaped = true;
				singleBendLinks.addElement(linkData);
				linkData.setLinkMode(Integer.MAX_VALUE);
				continue;
			}

			final LinkPath shape = linkData.path;
				
			if (shape == null)
				throw new RuntimeException("shape null");

			// Only links with alternative shapes can profit from optimization, and only when
			// objects near their box exist; mergedLinks keeps those nearby nodes and links for
			// getCrossingCost.
			if (shape.getShapeTypeCount() > 1)
			{
				otherLinks = findIntersectingLinks(graph, linkData);
				if (otherLinks != null)
					multiBendLinks.addElement(linkData);
				else
					singleBendLinks.addElement(linkData);
				linkData.mergedLinks = otherLinks;
			}
			else 
			    singleBendLinks.addElement(linkData);
				
			linkData.setLinkMode(linkMode++);
			// A link with no shape type stops the whole layout with an exception naming the link.
			if (!tryAssignFirstShape(graph, linkData))
				throw new NWGraphLayoutException("no allowed shape for link " + linkData.node);
			linksExist = true;
		}
		callLayoutStepPerformedIfNeeded();
		
		return linksExist;
	}

	// retrieve node data (its boxes) for given node, refreshing it if requested
	final NodeLink getNodeData(NWGraphModel graph, Object node, boolean refresh)
	{
			// Cached in a graph property; it is rebuilt when missing or when it belongs to another
			// node object, and a refresh re-reads both boxes of an existing entry.
			NodeLink nodeData = (NodeLink)(graph.getProperty(node, nodeDataKey));
			if (nodeData == null || nodeData.node != node) 
			{
				nodeData = new NodeLink(node, getNodeBox3(graph, node), getLinkConnectionBox(graph, node));
				graph.setProperty(node, nodeDataKey, nodeData);
			}
			else if (refresh) 
			{
				nodeData.setRects(getNodeBox3(graph, node), getLinkConnectionBox(graph, node));
			}
			return nodeData;
	}

	// gets a box for a given node
    private NWRect getNodeBox3(NWGraphModel graph, Object node)
    {
		// Falls back to the model's bounding box; a SubgraphData wrapper computes boxes through
		// its own getNodeBox.
		if (nodeBoxInterface == null)
			return graph.boundingBox(node);
		else
		{
			if (graph instanceof SubgraphData)
				return ((SubgraphData)graph).getNodeBox(nodeBoxInterface, node);
			else
	 	   		return nodeBoxInterface.getBox(graph, node);
		}
	}

	// get box of a given node according to the link connection box
	private NWRect getLinkConnectionBox(NWGraphModel graph, Object node)
	{
		// Without a connection-box interface, link ends attach to the same box used for the node.
		if (getLinkConnectionBoxInterface() == null)
	 	  	return getNodeBox3(graph, node);
		else
		{
			if (graph instanceof SubgraphData)
				return ((SubgraphData)graph).getNodeBox(getLinkConnectionBoxInterface(), node);
			else
	 	 	   	return getLinkConnectionBoxInterface().getBox(graph, node);
		}
	}

	// register a given link's neighbours
	@SuppressWarnings("unchecked")
	private final void registerLinkNeighbours(NWGraphModel graph, LinkData linkData)
	{
		// Looks at every link leaving or entering this link's origin node whose other end is this
		// link's destination node; degenerate links and self-loops have no siblings.
		if (linkData.isSelfLoop() || linkData.isDegenerate())
			return;
		Object             node = linkData.fromEnd.node;	
		Enumeration        links = graph.getLinksFrom(node);
		markSiblingLinks(graph, links, linkData, false);
		links = graph.getLinksTo(node);
		markSiblingLinks(graph, links, linkData, true);
	}
	
	// mark neighbour links
	@SuppressWarnings("unchecked")
	private final void markSiblingLinks(NWGraphModel graph, Enumeration links, LinkData linkData, boolean reverse)
	{
		Object             link;
		Object             node = linkData.fromEnd.node;
		Object             otherNode;
		LinkData    otherLinkData;
		while (links.hasMoreElements())
		{
			link = links.nextElement();
			// The link itself appears in its origin's outgoing links and is skipped.
			if (link == linkData.node)
				continue;
			otherNode = graph.getOpposite(link, node);
			if (otherNode == linkData.toEnd.node)
			{
				// The data exists because prepareLinks created data for every link before this
				// pass.
				otherLinkData = (LinkData)graph.getProperty(link, linkDataKey);
				// should be created and accessible
				if (otherLinkData == null)
					throw new RuntimeException("no other link data stored for " + link);
				// A sibling already taken by another link is not attached twice.
				if (otherLinkData.isSelfLoop() || (otherLinkData.isHighlighted()))
					continue;
				otherLinkData.setHighlighted(true);
				// reverse is true for siblings found among the origin's incoming links, which run
				// in the opposite direction.
				linkData.attachLink(otherLinkData, workingLinkOffset, reverse);
				linksReshaped = true;
			}
		}
	}

	// get link data for given link
	private final LinkData getLinkData(NWGraphModel graph, Object link, boolean refresh)
	{
		// Cached like node data. With refresh an existing object is re-initialized in place with
		// the current selector, fixed state and incremental mode; a non-null rect is required
		// because the quadtree uses it.
		LinkData linkData = (LinkData)(graph.getProperty(link, linkDataKey));
		if (linkData == null || linkData.node != link) 
		{
			linkData = new LinkData(graph, this, routerFor(link), 
								   link, topSide, bottomSide, leftSide, rightSide,
								   isLinkFixed(link), workingIncrementalMode, true);
			graph.setProperty(link, linkDataKey, linkData);
		} else if (refresh)
			linkData.initialize(graph, this, routerFor(link), 
						   link, topSide, bottomSide, leftSide, rightSide,
						   isLinkFixed(link), workingIncrementalMode, true);	

		if (linkData.rect == null)
			throw new RuntimeException("null bounding box in link data for " + link);
		return linkData;
	}
	
	// find all links that intersect with link path
	private final NWUnsyncVector findIntersectingLinks(NWGraphModel graph, LinkData linkData)
	{
		// Queries the quadtree with the link's box; the collector keeps only items whose
		// intersects test passes. An empty result is returned as null, which is how prepareLinks
		// tells nearby objects from none.
		NWRect alleged = linkData.rect;
		
		NWUnsyncVector links = new NWUnsyncVector(50, 50);
		intersectCollector.setVector(links);
		nodeIndex.mapIntersects(alleged, intersectCollector, linkData);
		return (links.size() != 0) ? links : null; 
	}
	
	// set initial shape for a link
	private final boolean tryAssignFirstShape(NWGraphModel graph, LinkData linkData)
		throws NWInappropriateLinkException
	{
		// The first shape type is the start shape; a null array means the link cannot be routed.
		RouteSlot shapes[] = linkData.path.getShapeTypes();
		if (shapes == null)
			return false;
		if (!applyShape(graph, linkData, shapes[0], false))
			return false;
		return true;
	}


	// assign a new shape to a link
	final boolean applyShape(NWGraphModel graph, LinkData linkData, RouteSlot newShape, boolean update) throws NWInappropriateLinkException
	{	
		// Choosing the current shape again is a no-op. Otherwise the bend points are routed for
		// the new shape between the two end boxes, and the link's node sides are replaced.
		final LinkPath shape = linkData.path;	  
		if (shape == null)
			throw new RuntimeException("no link shape data on link " + linkData.node);
		if (shape.getChosenShape() == newShape)
			return true;
		final NWPoint[] pts = newShape.route(shape.getBendPoints(), linkData.fromEnd.otherRect, linkData.toEnd.otherRect, workingMinFinalSegmentLength);
		if (pts == null)
		    throw new IllegalArgumentException("array of intermediate points cannot be null");
		shape.setBendPoints(pts);
		shape.setChosenShape(newShape);

		// The old sides must be read before they are overwritten, since updateLinkEnds compares
		// old and new to decide whether link ends must be spread again.
		AbstractLinkSpacer fromSide     = shape.getFromSide();
		AbstractLinkSpacer toSide       = shape.getToSide();
		AbstractLinkSpacer newFromSide  = newShape.pickStart(topSide, bottomSide, leftSide, rightSide);
		AbstractLinkSpacer newToSide    = newShape.pickEnd(topSide, bottomSide, leftSide, rightSide);
		shape.setFromSide(newFromSide);
		shape.setToSide(newToSide);
			
		if (update)
			updateLinkEnds(graph, linkData, fromSide, newFromSide, toSide, newToSide);

		// In animation mode each shape change is written to the model at once, including the
		// shapes of attached links.
		if (animating)
		{
			graph.beforeAnimationStep();
			try	{	reshapeLink(graph, linkData, true, true); }   
			finally {	graph.afterAnimationStep();   }
		}			
		return true;
	}

	// number of shape types available for a link
	final int getBendCount(NWGraphModel graph, LinkData linkData)
	{
		// Number of shape types the link can choose from; it throws when the link or its path data
		// is missing.
		if (linkData == null)
			throw new RuntimeException("no link data on link");
		LinkPath shape = linkData.path;
		if (shape == null)
			throw new RuntimeException("no link shape data on link " + linkData.node);
		return shape.getShapeTypeCount();
	}
	

	// update link shapes
	private final boolean updateLinkShapes(NWGraphModel graph, boolean purgeData, boolean reshapeNeighbours, boolean update)
		throws NWInappropriateLinkException
	{
		// Multi-shape links are written first, then the rest; the result is always true.
		LinkData linkData;
		int i, count;
		
		if (multiBendLinks != null)
		{
			count = multiBendLinks.size();
			for (i = 0; i < count; ++i)
			{
				linkData = (LinkData)multiBendLinks.elementAt(i);
				reshapeLink(graph, linkData, reshapeNeighbours, update);
				if (purgeData)
					linkData.mergedLinks = null;
			}
		}
		if (singleBendLinks != null)
		{
			count = singleBendLinks.size();
			for (i = 0; i < count; ++i)
			{
				linkData = (LinkData)singleBendLinks.elementAt(i);
		   		reshapeLink(graph, linkData, reshapeNeighbours, update); 
				if (purgeData) 
					linkData.mergedLinks = null;
			}
		} 
		return true;
	}
	                          

	// update single link shape
	final void reshapeLink(NWGraphModel graph, LinkData linkData, boolean reshapeNeighbours, boolean update)
		throws NWInappropriateLinkException
	{
		// Writes the link's path to the model. When siblings are attached, it copies the shape to
		// each of them and spreads the whole group at both ends.
		NWUnsyncVector     links;
		LinkData linkData2;
		float                 baseW, oldW;

		final LinkPath shape = linkData.path;
		if (shape == null)
			throw new RuntimeException("null link shape on link " + linkData.node);

		graph.reshapeLink(linkData.node, 
						shape.getStartPoint(), shape.getBendPoints(), 0, shape.getPointCount() - 2, shape.getEndPoint(), update);
		// Only in same-shape mode with neighbours requested; the inner calls pass false, so
		// reshaping never recurses beyond one level.
		if (linksReshaped && reshapeNeighbours)		
		{
			links = linkData.getAttachedLinks();
			if (links != null)		
			{	
				int size = links.size();
                for (int i = 0; i < size; ++i)
			    {
					linkData2 = (LinkData)(links.elementAt(i));
					if (linkData2 == linkData)
						continue;
					// Each attached link takes the leader's shape before being offset as part of
					// the bundle.
					linkData2.copyFrom(linkData);
	
				}
				// The leader joins the list only for this call; it is the last element and is
				// removed again after placement.
				links.addElement(linkData); 
				size++;

				// offset initial point
				oldW       = linkData.width;							
				// The leader is spread at its base width, and its current width is restored
				// afterwards.
				baseW      = linkData.baseWidth;
				linkData.width = baseW;			

				AbstractLinkSpacer side = linkData.path.getFromSide();

				NodeLink node = linkData.fromEnd;
				// Offset of the leader's origin point from the node box, measured from the box
				// edge less half the old width; placeLinks spreads the group starting from it.
				float deltaY = side.getOffsetFromRect(linkData.getPoint(node, side, 0),               	 
												 node.otherRect, 
												 oldW * 0.5f);
	
				side.placeLinks(this, router, links, node, deltaY, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
				// offset final point								
	
				side   = linkData.path.getToSide();
				node   = linkData.toEnd;
				deltaY = side.getOffsetFromRect(linkData.getPoint(node, side, 0),               	 
 											 node.otherRect, 
											 oldW * 0.5f);
	
				side.placeLinks(this, router, links, node, deltaY, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
	
										
				for (int i = 0; i < size; ++i)
				{
					linkData2 = (LinkData)links.elementAt(i);
        	  		// false stops attached links from spreading their own neighbours again.
        	  		reshapeLink(graph, linkData2, false, update);
				}
           		linkData.width = oldW;							
				links.removeElementAt(size - 1);
			}
		}
		return;
	}

	/**
	 * Sums crossings against the objects in mergedLinks: active entries are nodes, and the rest
	 * are links. With selectedLinks set, a link pair is counted only by the link with the lower
	 * mode. Example: 2 link crossings at penalty 1 plus 2 node crossings at penalty 3 cost 8; with
	 * linksReshaped and 2 attached links the cost is 24.
	 */
	final float getCrossingCost(NWGraphModel graph, LinkData linkData,  boolean selectedLinks)
	{
		if (linkData == null)
			throw new IllegalArgumentException("link data cannot be null");

		NWUnsyncVector connectedLinks = linkData.mergedLinks;
		final int     n   = (connectedLinks != null) ? connectedLinks.size() : 0; 

		if (n < 1)
			return 0;
			
		LinkBase connectedLink;
		float          cost     = 0;
		float          nodeCost = 0;
		int            otherLinkMode;
		int linkMode = linkData.getLinkMode(); 

        int i = 0;

		for (i = 0; i < n; ++i)
		{
      		connectedLink = (LinkBase)connectedLinks.elementAt(i);

			if (connectedLink.isActive())
					nodeCost += computeNodeCrossings(graph, linkData, (NodeLink)connectedLink);
			else
			{
				otherLinkMode = ((LinkData)connectedLink).getLinkMode(); 
				if (!selectedLinks || linkMode < otherLinkMode) 
				{
					cost += computeLinkCrossings(graph, linkData, (LinkData)connectedLink);
				}
			}
		}

		cost   = cost * getLinkToLinkCrossingPenalty() + nodeCost * getLinkToNodeCrossingPenalty(); 
		return (linksReshaped) ? cost * (1 + linkData.getAttachedCount()) : cost;
	}
                                     
	// compute all node intersections in which the node is involved
	private final float computeNodeCrossings(NWGraphModel graph, LinkData linkData, NodeLink node)
	{  
		// For an inter-graph wrapper, crossing a node that contains one of the link's own ends
		// costs nothing.
		if (linkData == null)
			throw new RuntimeException("no link data on link");
			  
		if (subgraph != null)
		{
			if (subgraph.fromEndsInside(linkData.node, node.node))
				return 0;
			if (subgraph.toEndsInside(linkData.node, node.node))
				return 0;
 		}

		final LinkPath   shape  = linkData.path;
		if (shape == null)
			throw new RuntimeException("no link shape on link " + linkData.node);
		final int      lim    = shape.getPointCount() - 1;
		float  cost   = 0;
		final NWRect      nodeBox = node.rect;

		// Each segment of the path is tested against the node box.
		for (int i = 0; i < lim; ++i) 
			cost += segmentRectCrossings(shape.getPoint(i), 
									shape.getPoint(i + 1), 
									nodeBox);

		return cost;
	}

	// compute all link crossings
    private final float computeLinkCrossings(NWGraphModel graph, LinkData linkData, LinkData otherLinkData)
	{
		// Cheap rejection first: disjoint path bounds mean no crossings. Segments whose own box
		// misses the other path's bounds are skipped before testing segment pairs.
		final LinkPath shape      = linkData.path;
		final LinkPath otherShape = otherLinkData.path;
		
		if (shape == null || otherShape == null)
		    throw new RuntimeException("null link shape data");

		final NWRect boxA = shape.getBounds();
		final NWRect boxB = otherShape.getBounds();
		
		if (!rectsIntersect(boxA, boxB))
			return 0;

        float cost = 0;
       	int k, l; 
		                           
		final int lim     = shape.getPointCount() - 1;
		final int lim2    = otherShape.getPointCount() - 1;
    	
		NWPoint p1, p2;
		for (k = 0; k < lim; ++k)
		{
      		p1 = shape.getPoint(k);
      		p2 = shape.getPoint(k + 1);
			scratchRect.reshape(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), 
							    Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
			
			if (rectsIntersect(scratchRect, boxB))
			{
       			for (l = 0; l < lim2; ++l) 
					if (LayoutUtil.Intersects(p1, p2, 
							      otherShape.getPoint(l), 
								  otherShape.getPoint(l + 1)))
						cost += 1;
 			}
   		}
		// Scaled by the other link's bundle size, since a crossing with a bundle crosses all of
		// its links.
		return (linksReshaped) ? cost * (1 + otherLinkData.getAttachedCount()) : cost;
	}

	// do boxes intersect
	private final boolean rectsIntersect(NWRect rectA, NWRect rectB)
	{
	  	// Edges are inclusive, so boxes that only touch count as intersecting.
	  	if (rectA.x   <= rectB.x + rectB.width
    	&&  rectB.x <= rectA.x + rectA.width
    	&&  rectA.y   <= rectB.y + rectB.height
    	&&  rectB.y <= rectA.y + rectA.height)
    	    return true;
		else
			return false;
	}


	// crossings between segment and box
	final float segmentRectCrossings(NWPoint p1, NWPoint p2, NWRect r)
	{
		// Returns 0, 1 or 2. A horizontal or vertical segment that enters the box scores 1 when
		// one end is outside and 2 otherwise. Example with box 0..10 in both axes and y=5: x from
		// 5 to 15 gives 1, x from -5 to 15 gives 2, and x from 2 to 8 also gives 2.
		final float left    = r.x;
		final float upper   = r.y;
		final float right   = left + r.width;
		final float bottom  = upper + r.height;


        int orientation = 0;

		// Horizontal is checked first, so a zero-length segment is treated as horizontal.
		if (p1.y == p2.y)
			orientation = 0;
		else if (p1.x == p2.x)
			orientation = 1;
	    else 
			orientation = 2;
			
		switch (orientation)
		{
			case 0:
				if (p1.y < upper || p1.y > bottom
      			||  p1.x < left && p2.x < left
      			||  p1.x > right && p2.x > right)
         			return 0;
				else
				if (p1.x >= left && p1.x <= right)
					return (p2.x < left || p2.x > right) ? 1.0f : 2.0f;
				else
					if (p2.x >= left && p2.x <= right)
						return (p1.x < left || p1.x > right) ? 1.0f : 2.0f;
					else
						return 2.0f;

			case 1:
				if (p1.x < left || p1.x > right
      			||  p1.y < upper && p2.y < upper
      			||  p1.y > bottom && p2.y > bottom)
         			return 0;
				else
				if (p1.y >= upper && p1.y <= bottom)
					return (p2.y < upper || p2.y > bottom) ? 1.0f : 2.0f;
				else
					if (p2.y >= upper && p2.y <= bottom)
						return (p1.y < upper || p1.y > bottom) ? 1.0f : 2.0f;
					else
						return 2.0f;
			// An oblique segment counts the box edges it meets, stopping at 2 once two are found.
			case 2:
				// oblique segment: count crossed box sides
				if (p1.x < left && p2.x < left
      			||  p1.x > right && p2.x > right
      			||  p1.y < upper && p2.y < upper
      			||  p1.y > bottom && p2.y > bottom)
         			return 0;
				else
				{
					int sum = 0;
					if (LayoutUtil.Intersects(p1.x, p1.y, p2.x, p2.y, left, upper, right, upper))
 						++sum;
					if (LayoutUtil.Intersects(p1.x, p1.y, p2.x, p2.y, right, upper, right, bottom))
						++sum;
                    if (sum >= 2)
						return 2.0f;
					if (LayoutUtil.Intersects(p1.x, p1.y, p2.x, p2.y, right, bottom, left, bottom))
						++sum;
                    if (sum >= 2)
						return 2.0f;
					if (LayoutUtil.Intersects(p1.x, p1.y, p2.x, p2.y, left, bottom, left, upper))
						++sum;
					return sum;
				}
			default:
				throw new RuntimeException("not horizontal, nor vertical nor oblique!");			
		} 
	}

	// re-compute all link shapes
	private final void refreshLinkGeometry(NWGraphModel graph, boolean reshapeAll, boolean recomputeDual, boolean update) 
	{
		// Restores both ends of every link to their default positions. When linksReshaped is set
		// and recomputeDual is false, highlighted attached links keep their current geometry. Then
		// the ends of each node's links are spread side by side.
		final int     count = multiBendLinks.size();
		LinkData linkData;
		for (int i = 0; i < count; ++i)
		{
	   		linkData = (LinkData)(multiBendLinks.elementAt(i));			
			if (recomputeDual || !linksReshaped || !linkData.isHighlighted())
				linkData.restoreToDefault(workingMinFinalSegmentLength, true, true); 
		}	
		final int     count2 = singleBendLinks.size();
		for (int i = 0; i < count2; ++i)
		{
	   		linkData = (LinkData)(singleBendLinks.elementAt(i));			
			if (recomputeDual || !linksReshaped || !linkData.isHighlighted())
				linkData.restoreToDefault(workingMinFinalSegmentLength, true, true); 
		}	
		
		final int     nodeCount = nodeDataList.size();
		NodeLink node;
		for (int i = 0; i < nodeCount; ++i) 
		{
			node = (NodeLink)(nodeDataList.elementAt(i));
			updateNodeLinks(graph, node, recomputeDual, true);
		}
		callLayoutStepPerformedIfNeeded();
	}

	// reorder all links of given node
	@SuppressWarnings("unchecked")
	private final void updateNodeLinks(NWGraphModel graph, NodeLink nodeInfo, boolean unlimitedDual, boolean force) 
	{
		// The spacers are shared by all nodes, so the previous node's links must be removed first.
		topSide.clearLinks();
		bottomSide.clearLinks();
		leftSide.clearLinks();
		rightSide.clearLinks();

		Enumeration links;
		Object      link;
		LinkData linkData;
		boolean            fromEnd;
		LinkPath           shape;
		AbstractLinkSpacer       side;

		// Pass 0 handles links leaving the node through their origin side; pass 1 handles arriving
		// links through their destination side.
		for (int j = 0; j < 2; ++j)
		{
			if (j != 0)
        		links = graph.getLinksTo(nodeInfo.node);
    		else
        		links = graph.getLinksFrom(nodeInfo.node);
		    while (links.hasMoreElements())
			{
		        link = links.nextElement();
				linkData = getLinkData(graph, link, false);
		   		// Links without a link mode are skipped.
		   		if (linkData.getLinkMode() < 0)
					continue;
			
				if (!unlimitedDual && linksReshaped && linkData.isHighlighted())
					continue;			  

				// With force the ends are not restored here, because refreshLinkGeometry has
				// already restored all links.
				if (!force && (j == 0 || !linkData.isDegenerate()))
					linkData.restoreToDefault(workingMinFinalSegmentLength, true, true);
				shape = linkData.path;
				
				if (shape == null)
				    throw new RuntimeException("no link shape on link " + link);
				side       = null;
                fromEnd    = true;
				if (j == 0)
					side = shape.getFromSide();
				else
				{
					fromEnd = false;
					side = shape.getToSide();
                }
				if (side == null)
					throw new RuntimeException("(1) no node side computed for " + ((fromEnd) ? "origin" : "destination")  + " of " + link);
				// A degenerate link is registered only at its origin end.
				if (j != 0 && linkData.isDegenerate())
					continue;
				side.addLink(linkData, fromEnd, nodeInfo);
			}
		}
		NWLinkConnectionBoxInterface connBoxInterface = getLinkConnectionBoxInterface();
		if (workingLinkBundlesMode != NO_BUNDLE)
		{
			topSide.spreadLinks    (this, router, connBoxInterface, nodeInfo, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode); 
			bottomSide.spreadLinks (this, router, connBoxInterface, nodeInfo, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
			leftSide.spreadLinks   (this, router, connBoxInterface, nodeInfo, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
			rightSide.spreadLinks  (this, router, connBoxInterface, nodeInfo, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
		}
	}

	// update link ends
	private final void updateLinkEnds(NWGraphModel graph, 
							 LinkData linkData, 
							 AbstractLinkSpacer fromSide, 
							 AbstractLinkSpacer newFromSide, 
							 AbstractLinkSpacer toSide,
							 AbstractLinkSpacer newToSide) 
		throws NWInappropriateLinkException
	{

		// Nothing to redo when neither side changed. Otherwise the moved link is restored fully,
		// and both of its end nodes have the affected sides rebuilt.
		if (fromSide == newFromSide && toSide == newToSide)
			return;
		linkData.restoreToDefault(workingMinFinalSegmentLength, true, true);
		updateEndSide(graph, linkData, linkData.fromEnd, fromSide, newFromSide);
	    updateEndSide(graph, linkData, linkData.toEnd, toSide, newToSide);
	}
			 
	// update end side
	@SuppressWarnings("unchecked")
	private final void updateEndSide(NWGraphModel graph, 
								LinkData layoutData,
								NodeLink node,
								AbstractLinkSpacer side,
								AbstractLinkSpacer newSide)
		throws NWInappropriateLinkException
	{
		// Rebuilds only the old and new side of one node: both spacers are cleared, refilled with
		// that node's links currently on either side, and spread again.
		if (side == newSide)
				return;

		if (side != null)
      		side.clearLinks();
        newSide.clearLinks();
                
		boolean            fromEnd;
		LinkPath           shape;
		Enumeration        links;
		Object      link;
		LinkData     linkData;
		AbstractLinkSpacer       newNodeSide;
              	

        for (int i = 0; i < 2; ++i)
		{
			if (i != 0)
       			links = graph.getLinksTo(node.node);
    		else
        		links = graph.getLinksFrom(node.node);
    
        	while (links.hasMoreElements())
			{
                link           = links.nextElement();
				linkData = getLinkData(graph, link, false);
				if (linkData.isSelfLoop())
					continue;
    			if (linksReshaped && linkData.isHighlighted())
	    			continue;
				shape = linkData.path;
				if (shape == null)
	    			throw new RuntimeException("no link shape on link " + link);

				newNodeSide  = null;
                fromEnd        = true;
				if (i == 0)
                    newNodeSide = shape.getFromSide();
                else
				{
                	fromEnd     = false;
                    newNodeSide = shape.getToSide();
				}
		
				if (newNodeSide == null)
    				throw new RuntimeException("(2) no node side computed for " + ((fromEnd) ? "origin" : "destination")  + " of " + link);
						
				// Links on other sides of this node are unaffected by the move.
				if (newNodeSide != side && newNodeSide != newSide)
					continue;
		
				// Only the end at this node is restored for other links; the moved link was
				// already restored in full by updateLinkEnds.
				if (fromEnd)
					{
                		if (linkData != layoutData) 
                    		linkData.restoreToDefault(getMinFinalSegmentLength(), true, false); 
					}
			    else
                	{
                		if (linkData != layoutData) 
                       		linkData.restoreToDefault(getMinFinalSegmentLength(), false, true); 
					}
                        
				if (i != 0 && linkData.isDegenerate())  
					continue;
				newNodeSide.addLink(linkData, fromEnd, node);
			}
		}
		if (workingLinkBundlesMode != NO_BUNDLE)
		{
			NWLinkConnectionBoxInterface connBoxInterface = getLinkConnectionBoxInterface();
			if (side != null)
           		side.spreadLinks(this, router, connBoxInterface, node, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
			newSide.spreadLinks(this, router, connBoxInterface, node, workingLinkOffset, workingMinFinalSegmentLength, workingLinkBundlesMode);
			if (animating)
			{
				graph.beforeAnimationStep();
				try
				{
					if (side != null)
           				side.refreshLinks(this, graph, true, fullLayout);
 					newSide.refreshLinks(this, graph, true, fullLayout);
				}
				finally
				{	graph.afterAnimationStep();	}
			}			
		}
		
		return;
	}

	/** Checks if all links can be layouted. */
    public void checkAppropriateLinks()	throws NWInappropriateLinkException
    {
    	// Chooses which links to check. In inter-graph mode with inter-graph links, these are all
    	// links in combined mode or only inter-graph links otherwise. Without inter-graph links,
    	// non-combined mode checks none. Outside inter-graph mode every link is checked.
    	NWGraphModel graph = getGraphModel();

        if (graph == null)
            throw new RuntimeException("no attached graph model or graph model is null");
					
	    if (isInterGraphLinksMode())
		{
			Enumeration e = graph.getInterGraphLinks(); 
			if (e.hasMoreElements())
			{
                if (isCombinedInterGraphLinksMode())
					LayoutUtil.CheckAppropriateLinks(this, graph.getLinks(), e);
				else
					LayoutUtil.CheckAppropriateLinks(this, e);   
			}
			else
			{
                if (isCombinedInterGraphLinksMode())
					LayoutUtil.CheckAppropriateLinks(this, graph.getLinks());
			}
		}
		else
			LayoutUtil.CheckAppropriateLinks(this, graph.getLinks());
	}

	/** Returns inappropriate link check result. */
    public int checkAppropriateLink(Object link)
    {
	    // no call to ancestor!

        if (isLinkFixed(link))
            return 0;
        
		// Bit flags: 0x10 for a non-reshapeable inter-graph link, 2 for any other non-reshapeable
		// link, 4 when either end has no moveable connection point. Example: a normal fixed-shape
		// link with a stuck end gives 6; fixed links return 0 without checks.
		int    code = 0;
      
		NWGraphModel graph = getGraphModel();

        if (graph.isLinkCheckEnabled())
        {
			if (!graph.isReshapeableLink(link, false))
			{
				if (graph.isInterGraphLink(link))
					code |= 0x10;
				else
					code |= 2;
			}
	   	}
        if (graph.isConnectionPointCheckEnabled())
        {
			if (!graph.hasMoveableConnectionPoint(link, true))
				code |= 4;
			if (!graph.hasMoveableConnectionPoint(link, false))
				code |= 4;
        }

		return code;
	}

	/** Sets the global link style. */
	public final void setGlobalLinkStyle(int linkStyle)
	{
		// Only direct, orthogonal and mixed are accepted; parameters are marked stale only on a
		// real change.
		if (linkStyle != DIRECT_STYLE
		&&  linkStyle != ORTHOGONAL_STYLE
		&&  linkStyle != MIXED_STYLE)
			throw new IllegalArgumentException("unsupported link style: " + linkStyle);
		if (linkStyle != globalLinkStyle)
			setParametersUpToDate(false);
		globalLinkStyle = linkStyle;

		// For other styles activeRouter is set at the start of the next run.
		if (globalLinkStyle == MIXED_STYLE)
			activeRouter = null;
	}

	/** Returns the global link style. */
	public final int getGlobalLinkStyle()
	{
		// Default parameters always mean orthogonal, whatever was set.
		return isUseDefaultParameters() ? ORTHOGONAL_STYLE : globalLinkStyle;
	}

	/** Sets the link style. 
      * Parameter <b>style</b> should be one of the following values: <br>
      * {@link #DIRECT_STYLE}, {@link #ORTHOGONAL_STYLE}, {@link #NO_RESHAPE_STYLE}.
    */
	public final void setLinkStyle(Object link, int style)
	{
		// The link is validated through LayoutUtil before anything is stored.
		LayoutUtil.CheckInputLink(this, link, "Link");
		if (style != ORTHOGONAL_STYLE 
		&& style != NO_RESHAPE_STYLE
		&& style != DIRECT_STYLE)
			throw new IllegalArgumentException("unsupported link style option: " + style);

		// Orthogonal is stored as no property, since a missing property reads back as orthogonal;
		// comparing the effective style before and after avoids marking parameters stale
		// needlessly.
		int loc = getLinkStyle(link);
		if (style == ORTHOGONAL_STYLE)
			getGraphModel().setProperty(link, linkStyleKey, null);
		else
			getGraphModel().setProperty(link, linkStyleKey, new Integer(style));
		if (loc != getLinkStyle(link))
			setParametersUpToDate(false);
	}

	/** Gets the link style for given link. */
	public int getLinkStyle(Object link)
	{
		if (isUseDefaultParameters())
			return ORTHOGONAL_STYLE;
		else
		{
			// Uses the attached model, which must be set before per-link styles are read or
			// written.
			Integer _style = (Integer)getGraphModel().getProperty(link, linkStyleKey);  
			if (_style != null)
				return _style.intValue();
			return ORTHOGONAL_STYLE;
		}
	}

	/** Sets the global style for self links. 
      * Parameter <b>style</b> should be one of the following values: <br>
      * {@link #TWO_BENDS_ORTHOGONAL_STYLE}, {@link #THREE_BENDS_ORTHOGONAL_STYLE}.
 	  */
	public final void setGlobalSelfLinkStyle(int style)
	{
		// Both selectors are updated only when the style really changes.
		if (style != TWO_BENDS_ORTHOGONAL_STYLE
		&&  style != THREE_BENDS_ORTHOGONAL_STYLE)
			throw new IllegalArgumentException("unsupported self-link style: " + style);
		if (style != globalSelfLinkStyle)
		{
			setParametersUpToDate(false);
			orthogonalRouter.setStyle(style);
			directRouter.setStyle(style);
		}
		globalSelfLinkStyle = style;
	}

	/** Returns the global style for self links. */
	public final int getGlobalSelfLinkStyle()
	{
		return isUseDefaultParameters() ? TWO_BENDS_ORTHOGONAL_STYLE : globalSelfLinkStyle;
	}

	/** Sets the link bundles mode. 
      * Parameter <b>linkBundlesMode</b> should be one of the following values: <br>
      * {@link #NO_BUNDLE}, {@link #FIRST_LAST_SEGMENT}, {@link #IMPROVED_FIRST_LAST_SEGMENT}.
	  */
	public final void setLinkBundlesMode(int linkBundlesMode)
	{
		// Only the three bundle constants are accepted.
		if (linkBundlesMode != NO_BUNDLE
		&&  linkBundlesMode != FIRST_LAST_SEGMENT
		&&  linkBundlesMode != IMPROVED_FIRST_LAST_SEGMENT)
			throw new IllegalArgumentException("unsupported link bundles mode: " + linkBundlesMode);
		if (linkBundlesMode != this.linkBundlesMode)
			setParametersUpToDate(false);
		this.linkBundlesMode = linkBundlesMode;
	}

	/** Returns the link bundles mode. */
	public final int getLinkBundlesMode()
	{
		return isUseDefaultParameters() ? IMPROVED_FIRST_LAST_SEGMENT : linkBundlesMode;
	}

	/**
	 * Runs a layout after a finished model change while no layout is running. Auto-layout is
	 * switched off during the run so the run's own reshaping cannot start another. Toggling it
	 * marks parameters stale, so the up-to-date flag read after the run is put back in the finally
	 * block.
	 */
	public void contentsChanged(GraphModelEvent e)
	{
		super.contentsChanged(e); 
		boolean flag = false;  

		if (e.isAdjusting() || isLayoutRunning())
			return;

		if (isAutoLayout() && isLayoutNeeded())
		{
			try
			{
		    	setAutoLayout(false);
				performAutoLayout();
				flag = isParametersUpToDate();
			}
			finally
			{
				setAutoLayout(true);
				// call to performLayout updates parameters use state, unwind it 
				setParametersUpToDate(flag);
			}
		}
	}
			
	/**
	 * Checked exceptions from performLayout are rethrown as RuntimeException built from their
	 * string form; runtime exceptions pass through unchanged.
	 */
	protected void performAutoLayout()
	{
		try
		{
			performLayout(true, true);
		} 
		catch (RuntimeException rte) { throw rte; }
		catch (Exception exc) { throw new RuntimeException(exc.toString()); }
      	return;
	} 

	/** Sets the link router behaviour in respect to model being modified. */
    public final void setAutoLayout(boolean on)
    {
		// Parameters are marked stale only on change, which contentsChanged relies on when it
		// restores the flag.
		if (on != autoLayout)
			setParametersUpToDate(false);
		autoLayout = on;
	}

	/** Returns the link router behaviour in respect to model being modified. */
    public final boolean isAutoLayout()
    {
    	return isUseDefaultParameters() ? false : autoLayout;
    }

	/** Sets the incremental mode. */
    public final void setIncrementalMode(boolean increMode)
    {
		if (increMode != incrementalMode)
			setParametersUpToDate(false);
    	incrementalMode = increMode;
    }

	/** Returns true if layout should be run in incremental mode. */
	public final boolean isIncrementalMode()
	{
		return isUseDefaultParameters() ? false : incrementalMode;
	}
	
	/** Changes the inter graph link mode. */
	public final void setInterGraphLinksMode(boolean on)
	{
		if (on != interGraphLinksMode)
			setParametersUpToDate(false);
		interGraphLinksMode = on;
	}

	/** Returns the inter graph link mode. */
	public final boolean isInterGraphLinksMode()
	{
		return isUseDefaultParameters() ? true : interGraphLinksMode;
	}

	/** Changes the combined inter graph link mode. */
	public final void setCombinedInterGraphLinksMode(boolean on)
	{
		if (on != combinedInterGraphLinksMode)
			setParametersUpToDate(false);
		combinedInterGraphLinksMode = on;
	}

	/** Returns the combined inter graph link mode. */
	public final boolean isCombinedInterGraphLinksMode()
	{
		return isUseDefaultParameters() ? true : combinedInterGraphLinksMode;
	}

	/** Sets the same shape mode. */
	public final void setSameShapeForMultipleLinks(boolean same)
	{
		if (same != sameShapeForMultipleLinks)
			setParametersUpToDate(false);
		sameShapeForMultipleLinks = same;
	}

	/** Returns true if layout should use the same shape for the same links between the same pair of nodes. */
	public final boolean isSameShapeForMultipleLinks()
	{
		return isUseDefaultParameters() ? false : sameShapeForMultipleLinks;
	}

    /** Sets the link to node crossing coefficient. */
	public final void setLinkToNodeCrossingPenalty(float off)
	{
		if (linkToNodeCrossingPenalty != off)
			setParametersUpToDate(false);
		linkToNodeCrossingPenalty = off;
	}

	/** Returns the link to node crossing coefficient. */
	public final float getLinkToNodeCrossingPenalty()
	{
		return isUseDefaultParameters() ? 1.0f : linkToNodeCrossingPenalty;
	}

    /** Sets the link to link crossing coefficient. */
	public final void setLinkToLinkCrossingPenalty(float off)
	{
		if (linkToLinkCrossingPenalty != off)
			setParametersUpToDate(false);
		linkToLinkCrossingPenalty = off;
	}

	/** Returns the link to link crossing coefficient. */
	public final float getLinkToLinkCrossingPenalty()
	{
		return isUseDefaultParameters() ? 1.0f : linkToLinkCrossingPenalty;
	}

    /** Sets the minimal length of final segment of link. */
	public final void setMinFinalSegmentLength(float len)
	{
		// Forwarded to both selectors even when unchanged; the run reads it again through
		// workingMinFinalSegmentLength.
		if (this.minFinalSegmentLength != len)
			setParametersUpToDate(false);
		this.minFinalSegmentLength = len;

		orthogonalRouter.setPadding(len);
		directRouter.setPadding(len);
	}

	/** Returns the minimal length of final segment of link. */
	public final float getMinFinalSegmentLength()
	{
		return isUseDefaultParameters() ? 10.0f : minFinalSegmentLength;
	}

    /** Sets the minimal link bypass distance. */
	public final void setBypassDistance(float dist)
	{
		if (this.bypassDistance != dist)
			setParametersUpToDate(false);
		this.bypassDistance = dist;

		// Forwarded to both selectors as their gap.
		orthogonalRouter.setGap(dist);
		directRouter.setGap(dist);
	}

	/** Returns the minimal link bypass distance. */
	public final float getBypassDistance()
	{
		return isUseDefaultParameters() ? 10.0f : bypassDistance;
	}

    /** Sets the link offset (distance between two different parallel links). */
	public final void setLinkOffset(float off)
	{
		if (linkOffset != off)
			setParametersUpToDate(false);
		// Also written to the working copy and the spacers, so a change made during a run takes
		// effect for spreading at once.
		linkOffset = off;
		workingLinkOffset = off;
		applyLinkOffset(off);
	}

	private void applyLinkOffset(float off)
	{
		topSide.setSpacing(off);
		bottomSide.setSpacing(off);
		leftSide.setSpacing(off);
		rightSide.setSpacing(off);
	}

	/** Returns the link offset (distance between two different parallel links). */
	public final float getLinkOffset()
	{
		return isUseDefaultParameters() ? 2.0f : linkOffset;
	}

	/** Returns the allowed number of iterations. */
	public final int getAllowedNumberOfIterations()
	{
		return isUseDefaultParameters() ? 3 : allowedIterations;
	}

    /** Sets the allowed number of iterations. */
	public final void setAllowedNumberOfIterations(int iterations)
	{
		// Zero is allowed and skips optimization; negative counts throw.
		if (iterations < 0)
			throw new IllegalArgumentException("iterations number cannot be negative!");
		if (allowedIterations != iterations)
			setParametersUpToDate(false);
		allowedIterations = iterations;
	}

	/** Stops ongoing layout process. */
	public boolean stopImmediately()
	{
		// Sets the stop flag for hasTimeLeft and stops a running optimizer before the parent
		// handles the request.
		layoutStopped = true;
		if (optimizer != null)
			optimizer.stop();
		return super.stopImmediately();
	}

	// were we allowed to spend more time?
    private boolean hasTimeLeft()
	{
		// Once false, it stays false for the rest of the run because layoutStopped is latched.
		if (layoutStopped)
			return false;
		boolean value = !isLayoutTimeElapsed();
		if (value == false)		
      		layoutStopped = true;
		return value;
	}

	// support functions
	/** Returns true if algorithm supports preserving fixed links. */
	public final boolean supportsPreserveFixedLinks()
	{
		return true;
	}

	/** Returns true if algorithm supports stopping on lack of time. */
	public final boolean supportsAllowedTime()
	{
		return true;
	}

	/** Returns true if layout allows to stop immediately an ongoing layout process. */
	public final boolean supportsStopImmediately()
	{
		return true;
	}

	/** Returns true if layout supports layout animation. */
	public final boolean supportsAnimation()
	{
		return true;
	}

	/** Returns true if the setLinkConnectionBoxInterface method can be used
	  * to set additional link connection rules. */
	public final boolean supportsLinkConnectionBox()
	{
		return true;
	}

    /** Returns true if layout supports storing its parameters to named properties. */
	public final boolean supportsSaveParametersToNamedProperties()
	{
		return true;
	}

    /** Notifies step result. */
	/** The layout that runs this one as its sub-layout; it is told of each step too. */
	private NWGraphLayout parentLayout;

	/**
	 * Null means no layout is told of steps beyond this one.
	 */
	public final void setParentLayout(NWGraphLayout parentLayout)
	{
		this.parentLayout = parentLayout;
	}

	/**
	 * Forwards each step notice to the parent layout after handling it locally.
	 */
	public void layoutStepPerformed()
	{
		super.layoutStepPerformed();
		if (parentLayout != null)
			parentLayout.layoutStepPerformed();
	}

	/*package*/ final void notifyStep()
	{
		// Gives helper classes in this package access to the step callback.
		callLayoutStepPerformedIfNeeded();
		return;
	}

	// provides the bounding box of indexed nodes and links
	private static final class NodeBoxProvider implements NWGenericQuadtreeObjectInterface, Serializable
	{
		/**
		 * Nodes and links in the quadtree are both LinkBase objects, so one cast covers both.
		 */
		public NWRect boundingBox(Object o)
		{
			return ((LinkBase)o).rect;
		}

		NodeBoxProvider()
		{
		}
	}

	// collects indexed objects intersecting a given link
	private static final class IntersectCollector implements NWGenericApplyObject
	{
		private NWGraphModel   graphModel;
		private NWUnsyncVector vector;

		public void setGraphModel(NWGraphModel graphModel)
		{
			this.graphModel = graphModel;
		}

		public void setVector(NWUnsyncVector vector)
		{
			this.vector = vector;
		}

		/**
		 * The second argument is the querying link, passed through mapIntersects; only items whose
		 * intersects test with it passes are collected.
		 */
		public void apply(Object o, Object linkData)
		{
			if (o == null)
				throw new RuntimeException("Null object in IntersectApplyObject.apply");
			LinkBase item = (LinkBase)o;
			if (item.intersects((LinkData)linkData))
				vector.addElement(item);
		}
	}
}
