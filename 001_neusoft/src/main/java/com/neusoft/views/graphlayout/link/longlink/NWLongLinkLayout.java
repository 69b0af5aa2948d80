package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphLayoutException;
import com.neusoft.views.graphlayout.NWGraphLayoutReport;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.NWLinkConnectionBoxInterface;
import com.neusoft.views.graphlayout.NWNodeBoxInterface;
import com.neusoft.views.graphlayout.NWNodeSideFilter;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.SubgraphData;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements an algorithm for calculating the layout of long links
 * within a graph model. A long link is a link that extends over several slots
 * in a 2D-grid, which is laid on top of a graph.
 * 
 * <p>
 * This class routes and reshapes long links according to a given global link
 * style or individual link style. The global link style can be
 * <i>ORTHOGONAL_STYLE</i>, <i>DIRECT_STYLE</i> or <i>MIXED_STYLE</i>; the
 * individual link style can be <i>ORTHOGONAL_STYLE</i>, <i>DIRECT_STYLE</i> or
 * <i>NO_RESHAPE_STYLE</i>.
 * 
 * <p>
 * You can modify the routing parameters. You can specify obstacles in the form
 * of rectangles and lines. You can turn on and off the consideration of node
 * boxes or line boxes as well as turn on and off searching a fallback route for
 * links whose routing failed.
 */
public class NWLongLinkLayout extends NWGraphLayout {

	/**
	 * Represents the link style for orthogonal links.
	 */
	public static final int ORTHOGONAL_STYLE = 2;

	/**
	 * Represents the link style to the direct links.
	 */
	public static final int DIRECT_STYLE = 4;

	/**
	 * Represents the mixed style of orthogonal and direct links. Each link is
	 * handled according to its individual link style. Each link whose
	 * individual link style is set to <b>NO_RESHAPE_STYLE</b> will not be
	 * rerouted.
	 */
	public static final int MIXED_STYLE = 99;

	/**
	 * Represents the link style without reshaping. If a link has the
	 * <B>NO_RESHAPE_STYLE</B> link style, it will not be routed.
	 */
	public static final int NO_RESHAPE_STYLE = 0;

	/** Default node box interface, which retrieves the node box of each node. */
	static final NWNodeBoxInterface defaultNodeBoxInterface = null;

	/** Default node side filter. */
	static final NWNodeSideFilter defaultNodeSideFilter = null;

	/** Default termination point filter. */
	static final NWTerminationPointFilter defaultTerminationPointFilter = null;;

	// parameter members
	private int globalLinkStyle; // one of: DIRECT_STYLE, ORTHOGONAL_STYLE, MIXED_STYLE
	private float horizontalGridBase; // base offsets of the grid
	private float verticalGridBase;
	private float horizontalGridOffset; // distance of grid lanes
	private float verticalGridOffset;
	private float horizontalMinOffset; // minimal distances to node boxes
	private float verticalMinOffset;
	private float minNodeCornerOffset; // minimal offset to node box corners
	private float minStartSegmentLength; // minimal length of first segment from
											// start
	private float minEndSegmentLength; // minimal length of last segment before
										// end
	private int numberCrossingReductionIterations; // number of times, the
													// crossing reduction is
													// performed
	private long allowedTimePerLink; // calculation time per link
	private boolean exhaustiveSearching; // full exhaustive search with
											// backtracking
	private boolean crossingReductionEnabled; // simple crossing reduction is
												// enabled
	private boolean straightRouteEnabled; // simple route ( no turns ) is
											// enabled
	private int maxBacktrack; // maximal number of backtrack steps
	private boolean fromPointFixed; // fixed start points (connection points
									// before layout)
	private boolean toPointFixed; // fixed end points (connection points before
									// layout)
	private boolean nodeObstacleEnabled; // consider node boxes as obstacles
											// ?
	private boolean linkObstacleEnabled; // consider line boxes as obstacles
											// ?
	private boolean interGraphLinksMode; // lay out inter-graph links
	private boolean combinedInterGraphLinksMode; // consider inter-graph links
													// and normal links
	private SubgraphData subgraphData; // subgraph data to be used in
										// inter-graph link mode
	private Vector rectObstacles; // Vector of rectangular obstacles (NWRect)
	private Vector lineRectObstacles; // Vector of line obstacles as rect
										// (NWRect)
	private Vector lineObstacleFromPoints; // Vector of start points of line
											// obstacles
	private Vector lineObstacleToPoints; // Vector of end points of line
											// obstacles

	private Vector selectedLinks; // Vector of calculation links
	private Vector fallbackLinks; // Vector of fallback links
	private boolean fallbackRouteEnabled; // switch to enable fallback route
											// searching

	private EndpointLookup incrementalState; // lookup table of end points of
												// all
												// connections for incremental
												// reshaping
	private boolean incrementalConnectionPreserving; // to indicate, if only
														// reshaping the
														// connections with
														// changed
														// connection points
														// shall be done

	private NWNodeBoxInterface nodeBoxInterface; // Used to retrieve the
													// individual box for
													// a node
	private NWNodeSideFilter nodeSideFilter; // Used to indicate possible
												// connection sides to a
												// node.
	private NWTerminationPointFilter terminationPointFilter; // determines the
																// penalty of
																// termination
																// points.

	boolean layoutRunning;
	private boolean timeElapsed; // flag to control running time
	private int totalSteps; // for layout progress expectation
	private int completedSteps; // for layout progress expectation

	/**
	 * Constructor which creates and initializes a new instance of this class.
	 */
	public NWLongLinkLayout() {
	}

	/**
	 * Creates a copy of this <code>NWLongLinkLayout</code> and copies its
	 * layout parameter.
	 */
	public NWLongLinkLayout(NWLongLinkLayout source) {
		super(source);
	}

	/**
	 * Initializes general data before any method is called. Called by any
	 * constructor.
	 */
	protected void init() {
		super.init();
		// set the default routing parameters
		globalLinkStyle = ORTHOGONAL_STYLE;
		horizontalGridBase = 0;
		verticalGridBase = 0;
		horizontalGridOffset = 5;
		verticalGridOffset = 5;
		horizontalMinOffset = 3;
		verticalMinOffset = 3;
		minNodeCornerOffset = 3;
		minStartSegmentLength = 10;
		minEndSegmentLength = 10;
		numberCrossingReductionIterations = 2;
		allowedTimePerLink = 2000;
		exhaustiveSearching = false;
		crossingReductionEnabled = true;
		straightRouteEnabled = true;
		maxBacktrack = 30000;
		nodeObstacleEnabled = true;
		linkObstacleEnabled = true;
		interGraphLinksMode = true;
		combinedInterGraphLinksMode = true;

		// Each vector starts with room for 3 elements and grows by 3.
		rectObstacles = new Vector(3, 3);
		lineRectObstacles = new Vector(3, 3);
		lineObstacleFromPoints = new Vector(3, 3);
		lineObstacleToPoints = new Vector(3, 3);
		fallbackLinks = new Vector(3, 3);
		fallbackRouteEnabled = true;

		nodeBoxInterface = defaultNodeBoxInterface;
		nodeSideFilter = defaultNodeSideFilter;
		terminationPointFilter = defaultTerminationPointFilter;
		incrementalConnectionPreserving = false;
		fromPointFixed = false;
		toPointFixed = false;
		// This starts true so stopImmediately accepts requests before the first run. doLayout sets
		// it false only during its final cleanup.
		layoutRunning = true;

		// set parameter keys
		initProperties("__NWLongLinkLayout", getInstanceId());
	}

	/**
	 * Deep copies this layout object.
	 */
	public NWGraphLayout copy() {
		return new NWLongLinkLayout(this);
	}

	/**
	 * Copies all settable parameters from given source.
	 */
	public void copyParameters(NWGraphLayout source) {
		super.copyParameters(source);
		// copy additional parameters
		if (source instanceof NWLongLinkLayout) {
			NWLongLinkLayout typedSource = (NWLongLinkLayout) source;

			// Values are copied through the getters, so a source running on default parameters
			// passes on the defaults, not its stored fields.
			setGlobalLinkStyle(typedSource.getGlobalLinkStyle());
			setHorizontalGridBase(typedSource.getHorizontalGridBase());
			setVerticalGridBase(typedSource.getVerticalGridBase());
			setHorizontalGridOffset(typedSource.getHorizontalGridOffset());
			setVerticalGridOffset(typedSource.getVerticalGridOffset());
			setHorizontalMinOffset(typedSource.getHorizontalMinOffset());
			setVerticalMinOffset(typedSource.getVerticalMinOffset());
			setMinNodeCornerOffset(typedSource.getMinNodeCornerOffset());
			setMinStartSegmentLength(typedSource.getMinStartSegmentLength());
			setMinEndSegmentLength(typedSource.getMinEndSegmentLength());
			setNumberCrossingReductionIterations(typedSource.getNumberCrossingReductionIterations());
			setAllowedTimePerLink(typedSource.getAllowedTimePerLink());
			setExhaustiveSearching(typedSource.isExhaustiveSearching());
			setCrossingReductionEnabled(typedSource.isCrossingReductionEnabled());
			setStraightRouteEnabled(typedSource.isStraightRouteEnabled());
			setMaxBacktrack(typedSource.getMaxBacktrack());
			setFromPointFixed(typedSource.isFromPointFixed());
			setToPointFixed(typedSource.isToPointFixed());
			setNodeObstacleEnabled(typedSource.isNodeObstacleEnabled());
			setLinkObstacleEnabled(typedSource.isLinkObstacleEnabled());
			setInterGraphLinksMode(typedSource.isInterGraphLinksMode());
			setCombinedInterGraphLinksMode(typedSource.isCombinedInterGraphLinksMode());
			setFallbackRouteEnabled(typedSource.isFallbackRouteEnabled());
			// Incremental mode is derived from whether a lookup table exists. Copying true creates
			// and builds a fresh table here; it does not share the source's table.
			setIncrementalMode(typedSource.isIncrementalMode());
			setIncrementalConnectionPreserving(typedSource.isIncrementalConnectionPreserving());
			// The node box interface, node side filter and termination point filter are copied by
			// reference and end up shared with the source.
			setNodeBoxInterface(typedSource.getNodeBoxInterface());
			setNodeSideFilter(typedSource.getNodeSideFilter());
			setTerminationPointFilter(typedSource.getTerminationPointFilter());

		}
	}

	/**
	 * Initializes the keys for the layout property mechanism (fixed state,
	 * link-style).
	 */
	public void initProperties(String mainKey, int keyDenominator) {
		// note: the fixed property is inherited
		setFixedProperty(mainKey + "Fixed" + keyDenominator);
		// The key includes the instance id, so two layouts attached to the same model keep
		// separate per-link styles. cleanLink removes the entry under this same key.
		linkStyleKey = mainKey + "LinkStyle" + keyDenominator;
	}

	private String linkStyleKey;

	/**
	 * Cleans up data.
	 */
	public synchronized void detach() {
		// Internal data is released only while a model is attached, before the superclass detaches
		// it.
		if (getGraphModel() != null) {
			subgraphData = null;
			// free internal data
			selectedLinks = null;
			// The vector is emptied rather than nulled, because doLayout and addFallbackLink use
			// it without a null test.
			fallbackLinks.removeAllElements();
			resetIncrementalState();
		}
		super.detach();
	}

	/**
	 * Deletes specified link cleaning data.
	 */
	public void cleanLink(NWGraphModel graphModel, Object link) {
		super.cleanLink(graphModel, link);
		graphModel.setProperty(link, linkStyleKey, null);
	}

	/**
	 * Checks the input links and performs the layout, using subgraph data in
	 * inter-graph links mode.
	 *
	 * @throws NWInappropriateLinkException
	 * @throws NWGraphLayoutException
	 */
	protected void layout(boolean inverse) throws NWGraphLayoutException, NWInappropriateLinkException {
		// The caller's model is saved so the finally block can put it back even when routing
		// throws. Otherwise the layout would stay attached to the temporary subgraph wrapper.
		NWGraphModel orgGraphModel = getGraphModel();
		// check the specified links
		checkAppropriateLinks();
		//
		if (isInterGraphLinksMode()) {
			// The subgraph wrapper is built only when inter-graph links exist. Without them, the
			// plain model is laid out directly.
			if (orgGraphModel.getInterGraphLinks().hasMoreElements()) {
				subgraphData = new SubgraphData();
				subgraphData.collectData(getGraphModel());
				// In non-combined mode the normal links are frozen, so only inter-graph links get
				// rerouted.
				subgraphData.setNormalLinksFixed(!isCombinedInterGraphLinksMode());
				setGraphModel(subgraphData);
			} else {
				// If there are no inter-graph links and normal links are excluded, nothing is left
				// to route. The run ends with code 5 without calling doLayout.
				if (!isCombinedInterGraphLinksMode()) {
					// do nothing, no intergraph links
					getLayoutReport().setCode(5);
					return;
				}
			}
		}
		//
		try {
			// call the layout implementation method
			doLayout(inverse);
		} finally {
			if (subgraphData != null) {
				// Clean up and clear the wrapper before the next run, because getLinkNodeBox,
				// getNodeBox2 and getFilterPenalty switch behaviour on whether the current model
				// is a SubgraphData.
				subgraphData.clean();
			}
			setGraphModel(orgGraphModel);
			subgraphData = null;
		}
	}

	/**
	 * Calculates the layout on the current graph model and sets the report
	 * code.
	 *
	 * @throws NWGraphLayoutException
	 *             if layouting fails.
	 * @throws NWInappropriateLinkException
	 *             if links layouting not possible
	 * 
	 */
	private void doLayout(boolean inverse) throws NWGraphLayoutException, NWInappropriateLinkException {
		timeElapsed = false;
		layoutRunning = true;
		// initialization of the report class instance
		NWGraphModel graphModel = getGraphModel();
		NWLongLinkLayoutReport report = (NWLongLinkLayoutReport) getLayoutReport();
		report.setFallbackLinks(0);
		totalSteps = 1;
		completedSteps = 0;
		if (selectedLinks == null) {
			// Progress is counted in abstract steps: one for the start, 13 per link, 2 more per
			// link for the straight-route try, and 2 per link pair per crossing-reduction
			// iteration. For example, 10 links with both options on and 2 iterations give 1 + 130
			// + 20 + 2*9*2 = 187 steps.
			totalSteps += 1 * 13 * graphModel.getLinksCount();
			if (isStraightRouteEnabled()) {
				totalSteps += 1 * 2 * graphModel.getLinksCount();
			}
			if (isCrossingReductionEnabled()) {
				// With no links, (0 - 1) makes this term negative. For example, 1 + 0 + 0 - 4 = -3
				// with 2 iterations, and layoutStepPerformed then skips the percentage division.
				totalSteps += 1 * 2 * (graphModel.getLinksCount() - 1) * getNumberCrossingReductionIterations();
			}
		} else {
			// Selected links are checked here on their own, because checkAppropriateLinks in
			// layout() only walks the model's link enumerations.
			LayoutUtil.CheckAppropriateLinks(this, selectedLinks.elements());
			totalSteps += 1 * 13 * selectedLinks.size();
			if (isStraightRouteEnabled()) {
				totalSteps += 1 * 2 * selectedLinks.size();
			}
			if (isCrossingReductionEnabled()) {
				totalSteps += 1 * 2 * (selectedLinks.size() - 1) * getNumberCrossingReductionIterations();
			}
		}
		// Incremental bookkeeping runs only on the real graph model, not on the subgraph wrapper
		// used in inter-graph mode. For example, 10 links and 4 nodes add 10 + 8 steps.
		if (isIncrementalMode() && (subgraphData == null)) {
			totalSteps += 1 * graphModel.getLinksCount();
			totalSteps += 2 * graphModel.getNodesCount();
		}
		//
		timeElapsed = false;
		// The fallback vector must be emptied together with the report counter reset above.
		// Otherwise addFallbackLink would leave the two out of step across runs.
		fallbackLinks.removeAllElements();
		LayoutContext context = new LayoutContext(this);
		// inform listeners about the layout algorithm's start
		callLayoutStepPerformedIfNeeded();

		// initialize the algorithm context
		context.initialize(graphModel, this);

		// create the link info objects
		if (shouldContinue()) {
			if (selectedLinks == null) {
				context.createLinkInfos();
			} else {
				context.createLinkInfosFrom(selectedLinks);
			}
		}

		if (shouldContinue()) {
			context.prepareGrid();
		}

		if (shouldContinue()) {
			context.applyLinkStyle();
		}

		// routes all links
		if (shouldContinue()) {
			context.routeLinks();
		}

		// store the new state of connection points in table
		if (isIncrementalMode() && (subgraphData == null)) {
			// The end points are recorded only after routing, so the next incremental run compares
			// against the shapes this run produced.
			getIncrementalState().build(this);
		}

		// While this is false, stopImmediately returns false (unless a stop was already
		// requested), so no stop can be requested during release and final reporting.
		layoutRunning = false;
		// reset intermediate data
		context.releaseLinks();
		context.dispose();

		increasePercentageComplete(100);
		layoutStepPerformed();

		// Code 7 is set only when shouldContinue saw elapsed time or a stop request during this
		// run. Otherwise the code is 5.
		if (timeElapsed) {
			report.setCode(7);
		} else {
			report.setCode(5);
		}
		// This is restored to true, the same value init sets, so stopImmediately accepts requests
		// again before the next run.
		layoutRunning = true;
	}

	/** Creates an appropriate <code>NWLayoutReport</code> instance. */
	public NWGraphLayoutReport createLayoutReport() {
		return new NWLongLinkLayoutReport();
	}

	/** Indicates that fixed links can be preserved. */
	public final boolean supportsPreserveFixedLinks() {
		return true;
	}

	/** Indicates that animation is supported. */
	public final boolean supportsAnimation() {
		return true;
	}

	/** Allows define of a limited calculation time. */
	public final boolean supportsAllowedTime() {
		return true;
	}

	/** Allows to stop layout asynchronously. */
	public final boolean supportsStopImmediately() {
		return true;
	}

	/**
	 * Stops the graph layout progress immediately. Returns <code>false</code>
	 * if the layout is not running and was not stopped before.
	 */
	public boolean stopImmediately() {
		// A stop that was already requested reports true even if the layout is no longer running.
		if (isStoppedImmediately()) {
			return true;
		}
		if (!layoutRunning) { // layout isn't running
			return false;
		}
		return super.stopImmediately();
	}

	/**
	 * Returns whether this graph layout reports its percentage of completion.
	 */
	public final boolean supportsPercentageComplete() {
		return true;
	}

	/**
	 * Determines whether this layout supports link clipping.
	 */
	public boolean supportsLinkClipping() {
		return true;
	}

	/**
	 * Determines whether the link connection box feature is supported.
	 */
	public final boolean supportsLinkConnectionBox() {
		return true;
	}

	/**
	 * Indicates support for saving parameters as named properties to the
	 * corresponding <code>graphModel</code>.
	 * 
	 * @return <code>true</code> if it supports saving parameters as the
	 *         named properties of the graph model, otherwise <code>false</code>
	 *         .
	 */
	public boolean supportsSaveParametersToNamedProperties() {
		return true;
	}

	// ----------------------- grid parameter management
	// functions-----------------------------
	/**
	 * Defines the horizontal grid offset, i.e. the offset between two grid
	 * lines in the horizontal direction. The default value is <code>5</code>.
	 *
	 * @see #getHorizontalGridOffset() */
	public final void setHorizontalGridOffset(float offset) {
		if (offset < 0.0f) {
			throw new IllegalArgumentException("negative or zero grid offset: " + offset);
		}
		if (offset != horizontalGridOffset) {
			setParametersUpToDate(false);
		}
		horizontalGridOffset = offset;
	}

	/** Returns the horizontal grid offset. @see #setHorizontalGridOffset(float) */
	public final float getHorizontalGridOffset() {
		// Every parameter getter returns its built-in default while isUseDefaultParameters is on,
		// ignoring the stored value. The setters still record the value, so it takes effect once
		// defaults are switched off.
		return isUseDefaultParameters() ? 5.0f : horizontalGridOffset;
	}

	/**
	 * Defines the vertical grid offset, i.e. the offset between two grid lines
	 * in the vertical direction. The default value is <code>5</code>.
	 *
	 * @see #getVerticalGridOffset() */
	public final void setVerticalGridOffset(float offset) {
		if (offset < 0.0f) {
			throw new IllegalArgumentException("negative or zero grid offset: " + offset);
		}
		if (offset != verticalGridOffset) {
			setParametersUpToDate(false);
		}
		verticalGridOffset = offset;
	}

	/** Returns the vertical grid offset. @see #setVerticalGridOffset(float) */
	public final float getVerticalGridOffset() {
		return isUseDefaultParameters() ? 5.0f : verticalGridOffset;
	}

	/**
	 * Defines the horizontal grid base, i.e. the horizontal position of the
	 * base grid line. The default value is <code>0.0</code>.
	 *
	 * @see #getHorizontalGridBase() */
	public final void setHorizontalGridBase(float base) {
		if (base < 0.0f) {
			throw new IllegalArgumentException("negative grid coordinate: " + base);
		}
		if (base != horizontalGridBase) {
			setParametersUpToDate(false);
		}
		horizontalGridBase = base;
	}

	/** Returns the horizontal grid base. @see #setHorizontalGridBase(float) */
	public final float getHorizontalGridBase() {
		return isUseDefaultParameters() ? 0.0f : horizontalGridBase;
	}

	/**
	 * Defines the vertical grid base, i.e. the vertical position of the base
	 * grid line. The default value is <code>0.0</code>.
	 *
	 * @see #getVerticalGridBase() */
	public final void setVerticalGridBase(float base) {
		if (base < 0.0f) {
			throw new IllegalArgumentException("negative grid coordinate: " + base);
		}
		if (base != verticalGridBase) {
			setParametersUpToDate(false);
		}
		verticalGridBase = base;
	}

	/** Returns the vertical grid base. @see #setVerticalGridBase(float) */
	public final float getVerticalGridBase() {
		return isUseDefaultParameters() ? 0.0f : verticalGridBase;
	}

	/**
	 * Defines the minimal horizontal offset. It is the minimal horizontal
	 * distance between a node box and a routed link. The default value is
	 * <code>3</code>.
	 *
	 * @precondition minimal offset must be zero or positive
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setHorizontalMinOffset(float offset) {
		// pre
		if (offset < 0.0f) {
			throw new IllegalArgumentException("negative minimal offset: " + offset);
		}

		// change data
		if (offset != horizontalMinOffset) {
			setParametersUpToDate(false);
		}
		horizontalMinOffset = offset;
	}

	/** Returns the horizontal minimal offset. @see #setHorizontalMinOffset(float) */
	public final float getHorizontalMinOffset() {
		return isUseDefaultParameters() ? 3.0f : horizontalMinOffset;
	}

	/**
	 * Defines the minimal vertical offset. It is the minimal vertical distance
	 * between a node box and a routed link. The default value is
	 * <code>3</code>.
	 *
	 * @precondition minimal offset must be zero or positive
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setVerticalMinOffset(float offset) {
		// pre
		if (offset < 0.0f) {
			throw new IllegalArgumentException("negative minimal offset: " + offset);
		}

		// change data
		if (offset != verticalMinOffset) {
			setParametersUpToDate(false);
		}
		verticalMinOffset = offset;
	}

	/** Returns the vertical minimal offset. @see #setVerticalMinOffset(float) */
	public final float getVerticalMinOffset() {
		return isUseDefaultParameters() ? 3.0f : verticalMinOffset;
	}

	/**
	 * Defines the minimal node corner offset, i.e. the minimal distance of
	 * generated links to a node corner. The default value is <code>3</code>.
	 *
	 * @precondition offset must be zero or positive 
	 */
	public final void setMinNodeCornerOffset(float offset) {
		// pre
		if (offset < 0.0f) {
			throw new IllegalArgumentException("Negative minimal node corner offset: " + offset);
		}

		// change data
		if (offset != minNodeCornerOffset) {
			setParametersUpToDate(false);
		}
		minNodeCornerOffset = offset;
	}

	/** Returns the corner offset. @see #setMinNodeCornerOffset(float) */
	public final float getMinNodeCornerOffset() {
		return isUseDefaultParameters() ? 3.0f : minNodeCornerOffset;
	}

	/**
	 * Defines the minimal start segment length. It is the minimal distance of
	 * the start point of a link and the next link point. The default value is
	 * <code>10</code>.
	 * 
	 * @precondition minimal start segment length must be zero or positive
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setMinStartSegmentLength(float length) {
		// pre
		if (length < 0.0f) {
			throw new IllegalArgumentException("Negative minimal start segment length: " + length);
		}

		// change data
		if (length != minStartSegmentLength) {
			setParametersUpToDate(false);
			// Changing a segment length changes where links attach, so the recorded end points are
			// discarded. Incremental mode itself stays on.
			resetIncrementalState();
		}
		minStartSegmentLength = length;
	}

	/** Returns the minimal start segment length. @see #setMinStartSegmentLength(float) */
	public final float getMinStartSegmentLength() {
		return isUseDefaultParameters() ? 10.0f : minStartSegmentLength;
	}

	/**
	 * Defines the minimal end segment length. It is the minimal distance of the
	 * last but one link point and the end point. The default value is
	 * <code>10</code>.
	 *
	 * @precondition minimal end segment length must be zero or positive
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setMinEndSegmentLength(float length) {
		// pre
		if (length < 0.0f) {
			throw new IllegalArgumentException("Negative minimal end segment length: " + length);
		}

		// change data
		if (length != minEndSegmentLength) {
			setParametersUpToDate(false);
			resetIncrementalState();
		}
		minEndSegmentLength = length;
	}

	/** Returns the minimal end segment length. @see #setMinEndSegmentLength(float) */
	public final float getMinEndSegmentLength() {
		return isUseDefaultParameters() ? 10.0f : minEndSegmentLength;
	}

	/**
	 * Defines the allowed running time for creation of a single link in
	 * milliseconds.This must be greater than zero. The default value is
	 * <code>2000</code>.
	 * 
	 * @precondition allowed time must be positive (greater than zero)
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code>
	 */
	public final void setAllowedTimePerLink(long time) {
		// pre
		if (time <= 0) {
			// Zero is rejected as well as negative values, unlike the other numeric setters, which
			// allow zero.
			throw new IllegalArgumentException("Allowed time cannot be negativ or zero!");
		}

		// change data
		if (time != allowedTimePerLink) {
			setParametersUpToDate(false);
		}
		allowedTimePerLink = time;
	}

	/** Returns the allowed time (in milliseconds). @see #setAllowedTimePerLink(long) */
	public final long getAllowedTimePerLink() {
		if (isUseDefaultParameters()) {
			return 2000L;
		}
		return allowedTimePerLink;
	}

	/**
	 * Defines the maximal number of backtrack steps when routing a link. The
	 * default is <code>30000</code>.
	 */
	public final void setMaxBacktrack(int number) {
		if (number < 0) {
			throw new IllegalArgumentException("Negative maximal number of backtrack steps: " + number);
		}
		if (number != maxBacktrack) {
			setParametersUpToDate(false);
		}
		maxBacktrack = number;
	}

	/** Returns the maximal number of backtrack steps. @see #setMaxBacktrack(int) */
	public final int getMaxBacktrack() {
		if (isUseDefaultParameters()) {
			return 30000;
		}
		return maxBacktrack;
	}

	/**
	 * Defines the global link style for all links. The valid link styles are
	 * specified by the constants DIRECT_STYLE, ORTHOGONAL_STYLE or
	 * MIXED_STYLE. The default is ORTHOGONAL_STYLE.
	 *
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code>
	 *
	 * @see #getGlobalLinkStyle()
	 */
	public final void setGlobalLinkStyle(int style) {
		// Only DIRECT_STYLE, ORTHOGONAL_STYLE and MIXED_STYLE pass here, so the stored global
		// style is never NO_RESHAPE_STYLE.
		if (style != DIRECT_STYLE && style != ORTHOGONAL_STYLE && style != MIXED_STYLE) {
			throw new IllegalArgumentException("unsupported link style: " + style);
		}
		// change data
		if (style != globalLinkStyle) {
			setParametersUpToDate(false);
			// A changed global style alters every link's shape, so all recorded end points are
			// dropped, the same as for other end-point-affecting setters.
			resetIncrementalState();
		}
		globalLinkStyle = style;
	}

	/**
	 * Returns the global link style. @see #setGlobalLinkStyle(int)
	 */
	public final int getGlobalLinkStyle() {
		return isUseDefaultParameters() ? ORTHOGONAL_STYLE : globalLinkStyle;
	}

	/**
	 * Defines the link style of an individual link. The valid styles are
	 * ORTHOGONAL_STYLE, DIRECT_STYLE and NO_RESHAPE_STYLE. The default is
	 * ORTHOGONAL_STYLE.
	 * 
	 * @postcondition if style differs from current, set up-to-date flag to
	 *                <code>false</code>
	 *
	 * @see #setGlobalLinkStyle(int)
	 */
	public final void setLinkStyle(Object link, int style) {
		LayoutUtil.CheckInputLink(this, link, "input link");
		// The per-link style set differs from the global one: NO_RESHAPE_STYLE is allowed here and
		// MIXED_STYLE is not.
		if (style != ORTHOGONAL_STYLE && style != DIRECT_STYLE && style != NO_RESHAPE_STYLE) {
			throw new IllegalArgumentException("unsupported link style: " + style);
		}
		// The old and new styles are read back through getLinkStyle, so switching between an
		// explicit ORTHOGONAL_STYLE and the missing property counts as no change.
		int oldStyle = getLinkStyle(link);
		if (style == ORTHOGONAL_STYLE) {
			// Orthogonal is stored as a missing property, because getLinkStyle treats a missing
			// property as ORTHOGONAL_STYLE and this keeps the model free of default entries.
			getGraphModel().setProperty(link, linkStyleKey, null);
		} else {
			getGraphModel().setProperty(link, linkStyleKey, new Integer(style));
		}

		int newStyle = getLinkStyle(link);

		if (oldStyle != newStyle) {
			setParametersUpToDate(false);
			// Only this link's recorded end points are reset, so an incremental run reshapes it
			// while others may be preserved.
			markForIncremental(link);
		}
	}

	/**
	 * Returns the link style of a link. @see #setLinkStyle(Object, int)
	 */
	public int getLinkStyle(Object link) {
		// Under default parameters every link reads as orthogonal, whatever is stored on the
		// model.
		if (isUseDefaultParameters()) {
			return ORTHOGONAL_STYLE;
		}

		Integer linkStyle = (Integer) getGraphModel().getProperty(link, linkStyleKey);
		if (linkStyle != null) {
			return linkStyle.intValue();
		}
		return ORTHOGONAL_STYLE;
	}

	/**
	 * Specifies if exhaustive searching is enabled. The default is
	 * <code>false</code>.
	 * 
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code>
	 *
	 * @see #isExhaustiveSearching()
	 */
	public final void setExhaustiveSearching(boolean e) {
		if (e != exhaustiveSearching) {
			setParametersUpToDate(false);
		}
		exhaustiveSearching = e;
	}

	/**
	 * Returns information about whether full searching is set. @see #setExhaustiveSearching(boolean)
	 */
	public final boolean isExhaustiveSearching() {
		return isUseDefaultParameters() ? false : exhaustiveSearching;
	}

	/**
	 * Specifies if a straight route from start to end is tried. The default is
	 * <code>true</code>. 
	 * 
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setStraightRouteEnabled(boolean e) {
		if (e != straightRouteEnabled) {
			setParametersUpToDate(false);
		}
		straightRouteEnabled = e;
	}

	/**
	 * Returns the setting whether a straight route is enabled. @see #setStraightRouteEnabled(boolean)
	 */
	public final boolean isStraightRouteEnabled() {
		return isUseDefaultParameters() ? true : straightRouteEnabled;
	}

	/**
	 * Specifies if crossing reduction is enabled. The default is
	 * <code>true</code>. @see
	 * {@link #setNumberCrossingReductionIterations(int)}
	 *
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setCrossingReductionEnabled(boolean e) {
		if (e != crossingReductionEnabled) {
			setParametersUpToDate(false);
		}
		crossingReductionEnabled = e;
	}

	/**
	 * Returns the setting whether a crossing reduction is enabled. @see #setCrossingReductionEnabled(boolean)
	 */
	public final boolean isCrossingReductionEnabled() {
		return isUseDefaultParameters() ? true : crossingReductionEnabled;
	}

	/**
	 * Specifies the number of iterations of crossing reduction. The default is
	 * <code>2</code>.
	 * 
	 * @precondition number of iterations must be zero or positive 
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setNumberCrossingReductionIterations(int number) {
		// pre
		if (number < 0) {
			throw new IllegalArgumentException("Negative number of crossing iterations: " + number);
		}

		// change data
		if (number != numberCrossingReductionIterations) {
			setParametersUpToDate(false);
		}
		numberCrossingReductionIterations = number;
	}

	/** Returns the number of crossing reduction iteration. @see #setNumberCrossingReductionIterations(int) */
	public final int getNumberCrossingReductionIterations() {
		if (isUseDefaultParameters()) {
			return 2;
		}
		return numberCrossingReductionIterations;
	}

	/**
	 * Switches on or off using fixed start points. The default is false.
	 * 
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setFromPointFixed(boolean fixed) {
		// change data
		if (fixed != fromPointFixed) {
			setParametersUpToDate(false);
			resetIncrementalState();
		}
		fromPointFixed = fixed;
	}

	/**
	 * Returns the setting whether to use fixed start point. @see #setFromPointFixed(boolean)
	 */
	public final boolean isFromPointFixed() {
		return (isUseDefaultParameters() ? false : fromPointFixed);
	}

	/**
	 * Switches on or off using fixed end points. The default is false.
	 * 
	 * @postcondition if value differs from current, set up-to-date flag to
	 * <code>false</code> 
	 */
	public final void setToPointFixed(boolean fixed) {
		// change data
		if (fixed != toPointFixed) {
			setParametersUpToDate(false);
			resetIncrementalState();
		}
		toPointFixed = fixed;
	}

	/**
	 * Returns the setting whether to use fixed end point. @see #setToPointFixed(boolean)
	 */
	public final boolean isToPointFixed() {
		return (isUseDefaultParameters() ? false : toPointFixed);
	}

	/**
	 * Switches on or off using incremental reshaping. The default is false.
	 * 
	 * @see #markForIncremental(Object)
	 */
	public final void setIncrementalMode(boolean mode) {
		// change data
		if (mode) {
			// enable incremental mode
			if (incrementalState == null) {
				incrementalState = new EndpointLookup();
				setParametersUpToDate(false);
				// calculate first state
				incrementalState.build(this);
			}
		} else {
			// disable incremental mode
			if (incrementalState != null)
				setParametersUpToDate(false);
			// isIncrementalMode reads this null as "off", so the table itself is the mode switch.
			incrementalState = null;
		}
	}

	/**
	 * Returns the setting whether to use incremental mode. @see #setIncrementalMode(boolean)
	 */
	public final boolean isIncrementalMode() {
		return (isUseDefaultParameters() ? false : incrementalState != null);
	}

	/**
	 * Returns the incremental state information.
	 */
	final EndpointLookup getIncrementalState() {
		return incrementalState;
	}

	/**
	 * Replaces the incremental state by an empty one, if incremental mode is
	 * on.
	 */
	private void resetIncrementalState() {
		// A non-null empty table keeps incremental mode on but forgets all recorded end points.
		// When the mode is off, nothing is created.
		if (incrementalState != null) {
			incrementalState = new EndpointLookup();
		}
	}

	/**
	 * Specifies if only links must be reshaped, whose connection points have
	 * been changed. This reshaping is only valid in the incremental mode. The
	 * default is <code>false</code>.
	 *
	 * @see #setIncrementalMode(boolean)
	 * @see #markForIncremental(Object)
	 */
	public final void setIncrementalConnectionPreserving(boolean flag) {
		if (flag != incrementalConnectionPreserving) {
			setParametersUpToDate(false);
		}

		incrementalConnectionPreserving = flag;

		if (incrementalState != null) {
			// The table is rebuilt on every call while incremental mode is on, even when the flag
			// did not change.
			incrementalState.build(this);
		}
	}

	/**
	 * Returns whether incremental connection changes are preserved. @see #setIncrementalConnectionPreserving(boolean)
	 */
	public final boolean isIncrementalConnectionPreserving() {
		return (isUseDefaultParameters() ? false : incrementalConnectionPreserving);
	}

	/**
	 * Marks this link for reshaping in incremental mode. Does nothing if
	 * incremental mode is off.
	 */
	public final void markForIncremental(Object link) {
		if (getIncrementalState() != null) {
			getIncrementalState().resetLink(link);
		}
	}

	/**
	 * Specifies whether inter-graph links are laid out. The default is
	 * <code>true</code>.
	 */
	public final void setInterGraphLinksMode(boolean flag) {
		if (flag != interGraphLinksMode) {
			setParametersUpToDate(false);
		}
		interGraphLinksMode = flag;
	}

	/**
	 * Returns whether inter-graph links mode is enabled. @see #setInterGraphLinksMode(boolean)
	 */
	public final boolean isInterGraphLinksMode() {
		return (isUseDefaultParameters() ? true : interGraphLinksMode);
	}

	/**
	 * Specifies whether normal links are laid out together with inter-graph
	 * links. The default is <code>true</code>.
	 */
	public final void setCombinedInterGraphLinksMode(boolean flag) {
		if (flag != combinedInterGraphLinksMode) {
			setParametersUpToDate(false);
		}
		combinedInterGraphLinksMode = flag;
	}

	/**
	 * Returns whether normal links are laid out together with inter-graph links. @see #setCombinedInterGraphLinksMode(boolean)
	 */
	public final boolean isCombinedInterGraphLinksMode() {
		return (isUseDefaultParameters() ? true : combinedInterGraphLinksMode);
	}

	/**
	 * Determines whether node boxes are considered as an obstacle during
	 * routing. The default is <code>true</code>.
	 *
	 * @postcondition if value differs from current, set up-to-date flag to
	 * <code>false</code> 
	 *
	 * @see #isNodeObstacleEnabled()
	 */
	public final void setNodeObstacleEnabled(boolean enabled) {
		if (enabled != nodeObstacleEnabled) {
			setParametersUpToDate(false);
		}
		nodeObstacleEnabled = enabled;
	}

	/**
	 * Returns the setting for the consideration of node boxes as obstacles. @see #setNodeObstacleEnabled(boolean)
	 */
	public final boolean isNodeObstacleEnabled() {
		return isUseDefaultParameters() ? true : nodeObstacleEnabled;
	}

	/**
	 * Determines whether line boxes are considered as obstacles during routing.
	 * The default is <code>true</code>.
	 *
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code>
	 *
	 * @see #isLinkObstacleEnabled()
	 */
	public final void setLinkObstacleEnabled(boolean enabled) {
		if (enabled != linkObstacleEnabled) {
			setParametersUpToDate(false);
		}
		linkObstacleEnabled = enabled;
	}

	/**
	 * Returns the setting for the consideration of line boxes as obstacles. @see #setLinkObstacleEnabled(boolean)
	 */
	public final boolean isLinkObstacleEnabled() {
		return isUseDefaultParameters() ? true : linkObstacleEnabled;
	}

	/** Adds a rectangular obstacle. */
	public final void addRectObstacle(NWRect rect) {
		rectObstacles.addElement(rect);
		setParametersUpToDate(false);
	}

	/** Removes all rectangular obstacles. */
	public final void removeAllRectObstacles() {
		rectObstacles.removeAllElements();
		setParametersUpToDate(false);
	}

	/** Returns all rectangular obstacles. */
	final Vector getRectObstacles() {
		// This returns the live vector itself, so changes made by the caller skip the up-to-date
		// flag that the add and remove methods set.
		return rectObstacles;
	}

	/**
	 * Adds a line rectangular obstacle. The width or height of the rect must be
	 * zero.
	 */
	public final void addLineObstacle(NWRect rect) {
		// The rect is refused only when both sides are non-zero, so a rect with zero width and
		// zero height is accepted.
		if ((rect.width != 0.0f) && (rect.height != 0.0f)) {
			throw new IllegalArgumentException("line obstacle must have zero width or zero height");
		}
		lineRectObstacles.addElement(rect);
		setParametersUpToDate(false);
	}

	/** Adds a two-point line obstacle. */
	public final void addLineObstacle(NWPoint fromPoint, NWPoint toPoint) {
		// From and to points live in two parallel vectors matched by index. They are added and
		// cleared only together so the pairs stay aligned.
		lineObstacleFromPoints.addElement(fromPoint);
		lineObstacleToPoints.addElement(toPoint);
		setParametersUpToDate(false);
	}

	/** Removes all line obstacles. */
	public final void removeAllLineObstacles() {
		lineRectObstacles.removeAllElements();
		lineObstacleFromPoints.removeAllElements();
		lineObstacleToPoints.removeAllElements();
		setParametersUpToDate(false);
	}

	/** Gets all line rectangular obstacles. */
	final Vector getLineRectObstacles() {
		return lineRectObstacles;
	}

	/** Returns all first points of line obstacles given by two points. */
	final Vector getLineObstacleFromPoints() {
		return lineObstacleFromPoints;
	}

	/** Returns all second points of line obstacles given by two points. */
	final Vector getLineObstacleToPoints() {
		return lineObstacleToPoints;
	}

	/** Adds a fallback link. */
	final void addFallbackLink(Object link) {
		((NWLongLinkLayoutReport) getLayoutReport()).countFallbackLink();
		// The report counter and the vector grow together, so the report count matches the number
		// of enumerated fallback links.
		fallbackLinks.addElement(link);
	}

	/** Returns the calculated fallback links. */
	public final Enumeration getCalcFallbackLinks() {
		return fallbackLinks.elements();
	}

	/**
	 * Specifies if a fallback route is searched for links whose routing
	 * failed. The default is <code>true</code>.
	 *
	 * @postcondition if value differs from current, set up-to-date flag to
	 *                <code>false</code> 
	 */
	public final void setFallbackRouteEnabled(boolean enabled) {
		if (enabled != fallbackRouteEnabled) {
			setParametersUpToDate(false);
		}
		fallbackRouteEnabled = enabled;
	}

	/**
	 * Returns, if fallback route search is enabled. @see #setFallbackRouteEnabled(boolean)
	 */
	public final boolean isFallbackRouteEnabled() {
		return isUseDefaultParameters() ? true : fallbackRouteEnabled;
	}

	/**
	 * Sets a node box interface. This interface retrieves the node box of each
	 * node.
	 */
	public void setNodeBoxInterface(NWNodeBoxInterface nodeBoxInterface) {
		if (nodeBoxInterface != this.nodeBoxInterface) {
			setParametersUpToDate(false);
			resetIncrementalState();
		}
		this.nodeBoxInterface = nodeBoxInterface;
	}

	/**
	 * Returns the node box interface. @see #setNodeBoxInterface(NWNodeBoxInterface)
	 */
	public NWNodeBoxInterface getNodeBoxInterface() {
		return nodeBoxInterface;
	}

	/**
	 * Sets a link connection box interface. This interface retrieves a box
	 * where a link start or endpoint lies.
	 */
	public void setLinkConnectionBoxInterface(NWLinkConnectionBoxInterface linkConnectionBoxInterface) {
		// Only a different interface resets the end points and reaches the superclass. Setting the
		// same one again has no effect.
		if (linkConnectionBoxInterface != getLinkConnectionBoxInterface()) {
			resetIncrementalState();
			super.setLinkConnectionBoxInterface(linkConnectionBoxInterface);
		}
	}

	/**
	 * Returns the connection box of the given object, using the link
	 * connection box interface, else the node box interface, else the bounding
	 * box.
	 */
	final NWRect getLinkNodeBox(Object link) {
		NWGraphModel graphModel = getGraphModel();
		// Priority is the link connection box interface, then the node box interface, then the
		// model's bounding box. Inside a subgraph wrapper, the wrapper resolves the box.
		if (getLinkConnectionBoxInterface() != null) {
			if (graphModel instanceof SubgraphData) {
				return ((SubgraphData) graphModel).getNodeBox(getLinkConnectionBoxInterface(), link);
			} else {
				return getLinkConnectionBoxInterface().getBox(graphModel, link);
			}
		} else if (nodeBoxInterface != null) {
			if (graphModel instanceof SubgraphData) {
				return ((SubgraphData) graphModel).getNodeBox(nodeBoxInterface, link);
			} else {
				return nodeBoxInterface.getBox(graphModel, link);
			}
		}
		return getBoundingBox(link);
	}

	/**
	 * Gets a rectangle which contains a bounding box of a node.
	 */
	final NWRect getNodeBox2(Object node) {
		NWGraphModel graphModel = getGraphModel();
		// Unlike getLinkNodeBox, this ignores the link connection box interface and uses only the
		// node box interface or the bounding box.
		if (nodeBoxInterface != null) {
			if (graphModel instanceof SubgraphData) {
				return ((SubgraphData) graphModel).getNodeBox(nodeBoxInterface, node);
			} else {
				return nodeBoxInterface.getBox(graphModel, node);
			}
		}
		return getBoundingBox(node);
	}

	/**
	 * Returns the normal bounding box of an object.
	 */
	private final NWRect getBoundingBox(Object object) {
		return getGraphModel().boundingBox(object);
	}

	/**
	 * Sets an instance of node side filter interface. This interface indicates
	 * possible connection sides to a node.
	 */
	public final void setNodeSideFilter(NWNodeSideFilter nodeSideFilter) {
		if (nodeSideFilter != this.nodeSideFilter) {
			setParametersUpToDate(false);
			resetIncrementalState();
		}
		this.nodeSideFilter = nodeSideFilter;
	}

	/**
	 * Returns the node side filter interface. @see #setNodeSideFilter(NWNodeSideFilter)
	 */
	public final NWNodeSideFilter getNodeSideFilter() {
		return nodeSideFilter;
	}

	/**
	 * Sets an instance of the termination point filter interface. This
	 * interface determines the penalty of termination points of links and
	 * takes precedence over the node side filter.
	 */
	public final void setTerminationPointFilter(NWTerminationPointFilter terminationPointFilter) {
		if (terminationPointFilter != this.terminationPointFilter) {
			setParametersUpToDate(false);
			resetIncrementalState();
		}
		this.terminationPointFilter = terminationPointFilter;
	}

	/**
	 * Returns the termination point filter interface. @see #setTerminationPointFilter
	 */
	public final NWTerminationPointFilter getTerminationPointFilter() {
		return terminationPointFilter;
	}

	/**
	 * Returns the sub-graph data.
	 */
	final SubgraphData getSubgraphData() {
		return subgraphData;
	}

	/**
	 * Returns the filter penalty to weight links.
	 */
	final int getFilterPenalty(Object object, Object oppositeObject, boolean isStartPoint, float x, float y, int localSide,
			int penalty) {
		// A termination point filter takes precedence. When one is set, the node side filter is
		// never consulted.
		NWTerminationPointFilter terminationPointFilter = getTerminationPointFilter();
		if (terminationPointFilter != null) {
			NWPoint terminationPoint = new NWPoint(x, y);
			NWGraphModel graphModel = getGraphModel();
			if (graphModel instanceof SubgraphData) {
				Object originalOppositeObject = ((SubgraphData) graphModel).getOriginal(oppositeObject);
				Object originalObject = ((SubgraphData) graphModel).getOriginal(object);
				// Objects are mapped back to their originals only when both have one. The model
				// used is the one owning the original of the opposite object, so the filter sees
				// objects and model from the caller's graph.
				if (originalOppositeObject != null && originalObject != null) {
					graphModel = ((SubgraphData) graphModel).getOriginalGraphModel(oppositeObject);
					oppositeObject = originalOppositeObject;
					object = originalObject;
				}
			}
			return terminationPointFilter.getPenalty(graphModel, object, isStartPoint, oppositeObject, terminationPoint, localSide,
					penalty);
		}

		NWNodeSideFilter nodeSideFilter = getNodeSideFilter();
		if (nodeSideFilter != null) {
			NWGraphModel graphModel = getGraphModel();
			if (graphModel instanceof SubgraphData) {
				Object originalOppositeObject = ((SubgraphData) graphModel).getOriginal(oppositeObject);
				Object originalObject = ((SubgraphData) graphModel).getOriginal(object);
				if (originalOppositeObject != null && originalObject != null) {
					graphModel = ((SubgraphData) graphModel).getOriginalGraphModel(oppositeObject);
					oppositeObject = originalOppositeObject;
					object = originalObject;
				}
			}
			if (nodeSideFilter.accept(graphModel, object, isStartPoint, oppositeObject, localSide)) {
				return penalty;
			} else {
				// A rejected side gets the largest int penalty, so it can never be cheaper than
				// any accepted side.
				return Integer.MAX_VALUE;
			}
		}

		// With no filter set, the caller's penalty passes through unchanged.
		return penalty;
	}

	/**
	 * Tests if links can be handled.
	 *
	 * @throws NWInappropriateLinkException
	 *             if the links to be laid out are not appropriate.
	 */
	public void checkAppropriateLinks() throws NWInappropriateLinkException {
		// graph model valid ?
		NWGraphModel model = getGraphModel();
		if (model == null) {
			// This is an unchecked exception rather than the declared link exception, so callers
			// catching only NWInappropriateLinkException will not handle it.
			throw new RuntimeException("no attached graph model or graph model is null");
		}

		// links valid ?
		if (isInterGraphLinksMode()) {
			Enumeration links = model.getInterGraphLinks();
			if (links.hasMoreElements()) {
				// In combined mode the normal links and the inter-graph links are checked
				// together. Otherwise only the inter-graph links are checked, matching which links
				// layout() lets be routed.
				if (isCombinedInterGraphLinksMode()) {
					LayoutUtil.CheckAppropriateLinks(this, model.getLinks(), links);
				} else {
					LayoutUtil.CheckAppropriateLinks(this, links);
				}
			} else {
				// With no inter-graph links and non-combined mode, nothing is checked, because
				// layout() returns before routing anything.
				if (isCombinedInterGraphLinksMode()) {
					LayoutUtil.CheckAppropriateLinks(this, model.getLinks());
				}
			}
		} else {
			LayoutUtil.CheckAppropriateLinks(this, model.getLinks());
		}
	}

	/**
	 * Checks if a link can be reshaped.
	 *
	 * @param link
	 *            the graph link object to check.
	 * @return <code>0</code> if the link can be reshaped or is not to be
	 *         reshaped. Otherwise a combination of flags: <code>2</code> if
	 *         the link is not reshapeable, <code>0x10</code> if it is a not
	 *         reshapeable inter-graph link, <code>4</code> if a connection
	 *         point is not moveable.
	 */
	public int checkAppropriateLink(Object link) {
		int globalLinkStyle = getGlobalLinkStyle();

		// quick test if links should not be reshaped
		if (globalLinkStyle == NWLongLinkLayout.NO_RESHAPE_STYLE) {
			return 0;
		}

		// In mixed style, links marked NO_RESHAPE_STYLE are left alone, so their shape and end
		// points are not checked.
		if (globalLinkStyle == NWLongLinkLayout.MIXED_STYLE && getLinkStyle(link) == NWLongLinkLayout.NO_RESHAPE_STYLE) {
			return 0;
		}

		int flags = 0;
		NWGraphModel graphModel = getGraphModel();

		// check the link line
		if (graphModel.isLinkCheckEnabled()) {
			if (!graphModel.isReshapeableLink(link, false)) {
				if (graphModel.isInterGraphLink(link)) {
					// Exactly one of 0x10 or 2 is set for a non-reshapeable link, depending on
					// whether it is inter-graph. A fixed end point then ORs in 4. For example, an
					// inter-graph link that cannot be reshaped and has a fixed start yields 0x14.
					flags |= 0x10;
				} else {
					flags |= 2;
				}
			}
		}

		// check the connection points
		if (graphModel.isConnectionPointCheckEnabled()) {
			// Both ends are tested. Either fixed end sets the same flag 4, and setting it twice
			// has no further effect.
			if (!graphModel.hasMoveableConnectionPoint(link, true)) {
				flags |= 4;
			}

			if (!graphModel.hasMoveableConnectionPoint(link, false)) {
				flags |= 4;
			}
		}

		return flags;
	}

	final void addCompletedSteps(int steps) {
		this.completedSteps += steps;
	}

	public void layoutStepPerformed() {
		if (totalSteps > 0)
			increasePercentageComplete(completedSteps / totalSteps);
		super.layoutStepPerformed();
		if (parentLayout != null)
			parentLayout.layoutStepPerformed();
	}

	/** The layout that runs this one as its sub-layout; it is told of each step too. */
	private NWGraphLayout parentLayout;

	public final void setParentLayout(NWGraphLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	/** Returns whether the layout may go on, i.e. time is left and it was not stopped. */
	final boolean shouldContinue() {
		if (!timeElapsed) {
			// The flag is sticky. After the first true result it is never recomputed, so all later
			// phases of the same run see the same answer.
			timeElapsed = isLayoutTimeElapsed() || isStoppedImmediately();
		}
		return !timeElapsed;
	}
}
