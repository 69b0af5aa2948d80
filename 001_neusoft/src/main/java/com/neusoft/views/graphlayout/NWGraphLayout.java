package com.neusoft.views.graphlayout;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;

import java.util.Enumeration;

/**
 * Base of every graph layout. A layout is attached to a graph model, whose changes it listens to,
 * holds its parameters, and performLayout() runs layout(boolean) on the model and returns a report.
 * Both constructors call init(), where subclasses set their defaults; the copy constructor then
 * copies the parameters of its source.
 */
public abstract class NWGraphLayout implements GraphModelListener {

	/** Ids are handed out in order of creation. */
	private static int instanceCounter;

	private final int instanceId;

	/** Set by the graph model while this layout is one of its listeners. */
	boolean registered;

	private NWGraphModel graphModel;

	private NWGraphLayoutReport layoutReport;

	private boolean useDefaultParameters;

	private boolean parametersUpToDate;

	private boolean structureUpToDate;

	private boolean geometryUpToDate;

	private boolean layoutRunning;

	private boolean stoppedImmediately;

	private long allowedTime;

	private long minBusyTime;

	private long startTime;

	private long lastStepTime;

	private int percentageComplete;

	private boolean animate;

	private boolean preserveFixedNodes;

	private boolean preserveFixedLinks;

	private int coordinatesMode;

	private boolean inputCheckEnabled;

	private NWLinkConnectionBoxInterface linkConnectionBoxInterface;

	private NWLinkClipInterface linkClipInterface;

	private String fixedProperty;

	private NWRect calcLayoutRegion;

	public NWGraphLayout() {
		// The counter is static, so the class lock keeps ids unique when layouts are created on
		// several threads.
		synchronized (NWGraphLayout.class) {
			instanceId = instanceCounter++;
		}
		// init() runs before subclass field initializers. A subclass field with an initializer
		// overwrites what its init() set.
		init();
	}

	public NWGraphLayout(NWGraphLayout source) {
		this();
		// Runs after this(), so the source's values replace the defaults that init() set.
		copyParameters(source);
	}

	/** Sets the default values of the parameters. */
	protected void init() {
		// Milliseconds, as isLayoutTimeElapsed compares it with currentTimeMillis: 32000000 is
		// about 8.9 hours.
		allowedTime = 32000000L;
		minBusyTime = 50L;
		coordinatesMode = 2;
		inputCheckEnabled = true;
		// A key unique to each instance, e.g. "__NWGraphLayoutFixed3", so layouts sharing a model
		// keep separate fixed flags.
		fixedProperty = "__NWGraphLayoutFixed" + instanceId;
	}

	/** Returns a new layout of the same class, with the same parameters. */
	public abstract NWGraphLayout copy();

	/** Copies the global parameters of the source. */
	public void copyParameters(NWGraphLayout source) {
		// Setters are used so parametersUpToDate is cleared when a value differs. Getters return
		// effective values: a source that does not support an option passes false or null. Fixed
		// flags, minBusyTime, inputCheckEnabled and useDefaultParameters are not copied.
		setAllowedTime(source.getAllowedTime());
		setAnimate(source.isAnimate());
		setPreserveFixedNodes(source.isPreserveFixedNodes());
		setPreserveFixedLinks(source.isPreserveFixedLinks());
		setCoordinatesMode(source.getCoordinatesMode());
		setLinkClipInterface(source.getLinkClipInterface());
		setLinkConnectionBoxInterface(source.getLinkConnectionBoxInterface());
	}

	/** Does the layout work on the attached model. */
	protected abstract void layout(boolean redraw) throws NWGraphLayoutException, NWInappropriateLinkException;

	public final int getInstanceId() {
		return instanceId;
	}

	// model ---------------------------------------------------------------------------------------

	/** Attaches the layout to the model, detaching it from the model it had before. */
	public void attach(NWGraphModel graphModel) {
		if (graphModel == null) {
			throw new IllegalArgumentException("graph model cannot be null");
		}
		// Reattaching the same model changes nothing, including the up-to-date flags.
		if (this.graphModel == graphModel) {
			return;
		}
		if (this.graphModel != null) {
			// Detaching first clears this layout's fixed flags on the old model.
			detach();
		}
		setGraphModel(graphModel);
		graphModel.addGraphModelListener(this);
		graphModel.attachLayout(this);
		// Everything is marked stale, so the next performLayout runs.
		setStructureUpToDate(false);
		setGeometryUpToDate(false);
		setParametersUpToDate(false);
	}

	/** Detaches the layout from its model and removes the properties it stored there. */
	public void detach() {
		NWGraphModel model = this.graphModel;
		if (model == null) {
			return;
		}
		model.removeGraphModelListener(this);
		// Fixed flags are removed here and are lost if the layout is attached again.
		for (Enumeration e = model.getNodes(); e.hasMoreElements();) {
			cleanNode(model, e.nextElement());
		}
		for (Enumeration e = model.getLinks(); e.hasMoreElements();) {
			cleanLink(model, e.nextElement());
		}
		setGraphModel(null);
	}

	public NWGraphModel getGraphModel() {
		return graphModel;
	}

	public void setGraphModel(NWGraphModel graphModel) {
		this.graphModel = graphModel;
	}

	/** Removes the properties this layout stored on the node. */
	public void cleanNode(NWGraphModel model, Object node) {
		model.setProperty(node, fixedProperty, null);
	}

	/** Removes the properties this layout stored on the link. */
	public void cleanLink(NWGraphModel model, Object link) {
		model.setProperty(link, fixedProperty, null);
	}

	public void contentsChanged(GraphModelEvent event) {
		// Other types, such as 32, change no flag.
		if (event.getType() == 1) {
			setStructureUpToDate(false);
		} else if (event.getType() == 2) {
			setGeometryUpToDate(false);
		}
	}

	// running -------------------------------------------------------------------------------------

	public final NWGraphLayoutReport performLayout() throws NWGraphLayoutException {
		return performLayout(false, isAnimate());
	}

	public NWGraphLayoutReport performLayout(boolean force, boolean redraw) throws NWGraphLayoutException {
		performLayout(force, redraw, true);
		return layoutReport;
	}

	/**
	 * Runs the layout when it is needed or forced, and returns the report code (4 when nothing had
	 * to be done). The layout is taken off the model's listeners while it runs.
	 */
	public int performLayout(boolean force, boolean redraw, boolean checkRunning) throws NWGraphLayoutException {
		NWGraphModel model = getGraphModel();
		if (model == null) {
			throw new NWGraphLayoutException("no graph model attached to the layout");
		}
		// Passing false skips the check against a run already in progress.
		if (checkRunning && layoutRunning) {
			throw new NWGraphLayoutException("the layout is already running");
		}
		// A fresh report is made on each call, even when no run follows.
		layoutReport = createLayoutReport();
		// When nothing is needed, beforeLayout and afterLayout are not called.
		if (!force && !isLayoutNeeded()) {
			return layoutReport.getCode();
		}
		layoutRunning = true;
		stoppedImmediately = false;
		percentageComplete = 0;
		startTime = lastStepTime = System.currentTimeMillis();
		model.beforeLayout(this, redraw);
		try {
			layout(redraw);
			// A stopped run leaves the flags as they were, so the layout is still reported as
			// needed.
			if (!stoppedImmediately) {
				setStructureUpToDate(true);
				setGeometryUpToDate(true);
				setParametersUpToDate(true);
			}
		} finally {
			// Done in finally, so afterLayout is always paired with beforeLayout, even when layout
			// throws.
			layoutReport.setLayoutTime(System.currentTimeMillis() - startTime);
			layoutRunning = false;
			model.afterLayout(this, layoutReport, redraw);
		}
		return layoutReport.getCode();
	}

	/** Creates the report of a run; subclasses return their own kind of report. */
	protected NWGraphLayoutReport createLayoutReport() {
		return new NWGraphLayoutReport();
	}

	public NWGraphLayoutReport getLayoutReport() {
		return layoutReport;
	}

	public boolean isLayoutRunning() {
		return layoutRunning;
	}

	public boolean isLayoutNeeded() {
		NWGraphModel model = getGraphModel();
		if (model != null) {
			// With a model attached, the model decides; the flags alone are used only without one.
			return model.isLayoutNeeded(this);
		}
		return !(structureUpToDate && geometryUpToDate && parametersUpToDate);
	}

	/** Asks a running layout to stop as soon as it can. */
	public boolean stopImmediately() {
		// Unsupported requests are ignored. The result is true only when a run is in progress.
		if (!supportsStopImmediately()) {
			return false;
		}
		// Stays set until the next run resets it.
		stoppedImmediately = true;
		return layoutRunning;
	}

	public boolean isStoppedImmediately() {
		return stoppedImmediately;
	}

	public void setAllowedTime(long allowedTime) {
		if (this.allowedTime != allowedTime) {
			setParametersUpToDate(false);
		}
		this.allowedTime = allowedTime;
	}

	public long getAllowedTime() {
		return allowedTime;
	}

	/** Tells whether the allowed time has passed since the layout started. */
	protected boolean isLayoutTimeElapsed() {
		// Strictly greater: with 5000 allowed, true only once more than 5000 ms have passed.
		return supportsAllowedTime() && layoutRunning
				&& System.currentTimeMillis() - startTime > getAllowedTime();
	}

	/** Sets the minimal time between two layoutStepPerformed() calls made through callLayoutStepPerformedIfNeeded(). */
	public void setMinBusyTime(long minBusyTime) {
		this.minBusyTime = minBusyTime;
	}

	public long getMinBusyTime() {
		return minBusyTime;
	}

	/** Calls layoutStepPerformed() when the minimal busy time has passed since the last step. */
	public void callLayoutStepPerformedIfNeeded() {
		long now = System.currentTimeMillis();
		// With the default 50, steps are reported at most once every 50 ms; 0 reports every call.
		if (now - lastStepTime >= minBusyTime) {
			lastStepTime = now;
			layoutStepPerformed();
		}
	}

	/** Called at each step of a run; does nothing by default. */
	public void layoutStepPerformed() {
	}

	/** Raises the percentage of completion, which never goes down during a run. */
	public void increasePercentageComplete(int percentage) {
		if (percentage > percentageComplete) {
			// Capped at 100, so 150 gives 100. The value is reset to 0 when a run starts.
			percentageComplete = Math.min(percentage, 100);
		}
	}

	public int getPercentageComplete() {
		return percentageComplete;
	}

	// parameters ----------------------------------------------------------------------------------

	public boolean isUseDefaultParameters() {
		return useDefaultParameters;
	}

	public void setUseDefaultParameters(boolean useDefaultParameters) {
		if (this.useDefaultParameters != useDefaultParameters) {
			setParametersUpToDate(false);
		}
		this.useDefaultParameters = useDefaultParameters;
	}

	public void setParametersUpToDate(boolean upToDate) {
		parametersUpToDate = upToDate;
	}

	public boolean isParametersUpToDate() {
		return parametersUpToDate;
	}

	public void setStructureUpToDate(boolean upToDate) {
		structureUpToDate = upToDate;
	}

	public boolean isStructureUpToDate() {
		return structureUpToDate;
	}

	public void setGeometryUpToDate(boolean upToDate) {
		geometryUpToDate = upToDate;
	}

	public boolean isGeometryUpToDate() {
		return geometryUpToDate;
	}

	public void setAnimate(boolean animate) {
		if (this.animate != animate) {
			setParametersUpToDate(false);
		}
		this.animate = animate;
	}

	public boolean isAnimate() {
		// False whenever animation is unsupported, whatever was set.
		return supportsAnimation() && animate;
	}

	public void setPreserveFixedNodes(boolean preserve) {
		if (this.preserveFixedNodes != preserve) {
			setParametersUpToDate(false);
		}
		this.preserveFixedNodes = preserve;
	}

	public boolean isPreserveFixedNodes() {
		// useDefaultParameters hides the stored value without changing it.
		return supportsPreserveFixedNodes() && !isUseDefaultParameters() && preserveFixedNodes;
	}

	public void setPreserveFixedLinks(boolean preserve) {
		if (this.preserveFixedLinks != preserve) {
			setParametersUpToDate(false);
		}
		this.preserveFixedLinks = preserve;
	}

	public boolean isPreserveFixedLinks() {
		return supportsPreserveFixedLinks() && !isUseDefaultParameters() && preserveFixedLinks;
	}

	/** Sets the key under which the fixed flag of nodes and links is stored in the model. */
	protected void setFixedProperty(String key) {
		// Flags stored under the old key are no longer seen by isFixed or cleared by detach.
		fixedProperty = key;
	}

	/** Marks a node or link as fixed (or not) for this layout. */
	public void setFixed(Object nodeOrLink, boolean fixed) {
		// Needs an attached model. Not fixed is stored as null, which removes the property;
		// isFixed tests for non-null.
		getGraphModel().setProperty(nodeOrLink, fixedProperty, fixed ? Boolean.TRUE : null);
		setParametersUpToDate(false);
	}

	public boolean isFixed(Object nodeOrLink) {
		NWGraphModel model = getGraphModel();
		return model != null && model.getProperty(nodeOrLink, fixedProperty) != null;
	}

	/** Sets how coordinates are read and written (see internalutil.CoordinatesModes). */
	public void setCoordinatesMode(int mode) {
		if (coordinatesMode != mode) {
			setParametersUpToDate(false);
		}
		coordinatesMode = mode;
	}

	public int getCoordinatesMode() {
		return coordinatesMode;
	}

	public void setInputCheckEnabled(boolean enabled) {
		// Unlike most setters, this does not mark the parameters stale.
		inputCheckEnabled = enabled;
	}

	public boolean isInputCheckEnabled() {
		return inputCheckEnabled;
	}

	public void setLinkConnectionBoxInterface(NWLinkConnectionBoxInterface box) {
		// Compared by identity; an equal but distinct object still marks the parameters stale.
		if (linkConnectionBoxInterface != box) {
			setParametersUpToDate(false);
		}
		linkConnectionBoxInterface = box;
	}

	public NWLinkConnectionBoxInterface getLinkConnectionBoxInterface() {
		return supportsLinkConnectionBox() ? linkConnectionBoxInterface : null;
	}

	public void setLinkClipInterface(NWLinkClipInterface clip) {
		if (linkClipInterface != clip) {
			setParametersUpToDate(false);
		}
		linkClipInterface = clip;
	}

	public NWLinkClipInterface getLinkClipInterface() {
		return supportsLinkClipping() ? linkClipInterface : null;
	}

	/** The region in which the layout places the nodes, or null when it uses none. */
	/** The region the layout fills: the one set, else the box around the model's nodes and links. */
	public NWRect getCalcLayoutRegion() {
		// Without a region set, the bounding box is computed again on each call.
		if (calcLayoutRegion == null && getGraphModel() != null)
			return getGraphModel().boundingBox();
		return calcLayoutRegion;
	}

	protected void setCalcLayoutRegion(NWRect region) {
		calcLayoutRegion = region;
	}

	// link checks ---------------------------------------------------------------------------------

	/** Returns 0 when the layout can reshape the link, else a code of the problems (0x2, 0x4). */
	public int checkAppropriateLink(Object link) {
		// The base class accepts every link.
		return 0;
	}

	/** Throws an NWInappropriateLinkException for the first link of the model that cannot be reshaped. */
	public void checkAppropriateLinks() throws NWInappropriateLinkException {
		NWGraphModel model = getGraphModel();
		if (model != null) {
			LayoutUtil.CheckAppropriateLinks(this, model.getLinks());
		}
	}

	// capabilities --------------------------------------------------------------------------------

	public boolean supportsAnimation() {
		return false;
	}

	public boolean supportsPreserveFixedNodes() {
		return false;
	}

	public boolean supportsPreserveFixedLinks() {
		return false;
	}

	public boolean supportsAllowedTime() {
		return false;
	}

	public boolean supportsStopImmediately() {
		return false;
	}

	public boolean supportsPercentageComplete() {
		return false;
	}

	public boolean supportsLinkClipping() {
		return false;
	}

	public boolean supportsLinkConnectionBox() {
		return false;
	}

	public boolean supportsSaveParametersToNamedProperties() {
		return false;
	}

	public boolean supportsLayoutOfConnectedComponents() {
		return false;
	}

	public boolean supportsLayoutRegion() {
		return false;
	}
}
