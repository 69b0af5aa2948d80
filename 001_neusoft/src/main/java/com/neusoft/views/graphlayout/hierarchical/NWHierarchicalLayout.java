/*
 * Configures and runs a layered graph layout. Public setters validate each option and store it
 * either in a field or, for single nodes and links, as a graph-model property under a key that
 * includes this instance's id. A setter marks the parameters stale only when the effective value
 * changes, and while default parameters are in use each getter returns a fixed default instead of
 * the stored one. layout() copies the options into a LayoutContext, prunes constraints and loads
 * the model, then runs a fixed chain of phases; each is created, executed and detached in turn,
 * and canContinue is checked before each so a time-out or stop request skips the rest. Whatever
 * happened, the result is then applied with stopping disabled, the context reset, incremental
 * marks cleared and the report code set.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphLayoutException;
import com.neusoft.views.graphlayout.NWGraphLayoutReport;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.PercCompleteController;

import java.util.Enumeration;

public class NWHierarchicalLayout extends NWGraphLayout {

    /**
     * Each property key ends with this instance's id, so values written by two layout instances on
     * the same model stay apart when their ids differ. Between them, cleanNode and cleanLink clear
     * every key declared here.
     */
    private final String linkPriorityKey = ("__NWHierarchicalLayoutLinkPriority" + NWHierarchicalLayout.this.getInstanceId());

    private final String linkStyleKey = ("__NWHierarchicalLayoutLinkStyle" + NWHierarchicalLayout.this.getInstanceId());

    private final String fromPortIndexKey = ("__NWHierarchicalLayoutFromPortIndex" + NWHierarchicalLayout.this.getInstanceId());

    private final String toPortIndexKey = ("__NWHierarchicalLayoutToPortIndex" + NWHierarchicalLayout.this.getInstanceId());

    private final String fromPortSideKey = ("__NWHierarchicalLayoutFromPortSide" + NWHierarchicalLayout.this.getInstanceId());

    private final String toPortSideKey = ("__NWHierarchicalLayoutToPortSide" + NWHierarchicalLayout.this.getInstanceId());

    /**
     * Spec keys hold indexes given by the caller through public setters; calc keys hold values
     * written through the package-private setCalcNodeLevelIndex and setCalcNodePositionIndex.
     */
    private final String specLevelIndexKey = ("__NWHierarchicalLayoutSpecLevelIndex" + NWHierarchicalLayout.this.getInstanceId());

    private final String calcLevelIndexKey = ("__NWHierarchicalLayoutCalcLevelIndex" + NWHierarchicalLayout.this.getInstanceId());

    private final String specPositionIndexKey = ("__NWHierarchicalLayoutSpecPositionIndex" + NWHierarchicalLayout.this.getInstanceId());

    private final String calcPositionIndexKey = ("__NWHierarchicalLayoutCalcPositionIndex" + NWHierarchicalLayout.this.getInstanceId());

    /**
     * Holds an int[4] of port counts per side, or no value at all once every slot is negative.
     */
    private final String nodePortNumberKey = ("__NWHierarchicalLayoutNodePortNumber" + NWHierarchicalLayout.this.getInstanceId());

    private final String nodeConstraint0Key = ("__NWHierarchicalLayoutNodeConstraint0_" + NWHierarchicalLayout.this.getInstanceId());

    private final String nodeConstraint1Key = ("__NWHierarchicalLayoutNodeConstraint1_" + NWHierarchicalLayout.this.getInstanceId());

    private final String nodeConstraint2Key = ("__NWHierarchicalLayoutNodeConstraint2_" + NWHierarchicalLayout.this.getInstanceId());

    private final String incrementalExpandNodeBoxKey = ("__NWHierarchicalLayoutIncrementalExpandNodeBox" + NWHierarchicalLayout.this.getInstanceId());

    /**
     * Written by markForIncremental and read by isIncrementalMarked, which only tests whether a
     * value is present.
     */
    private final String incrementalMarkKey = ("__NWHierarchicalLayoutIncrementalMark" + NWHierarchicalLayout.this.getInstanceId());

    /**
     * Shared value stored as the incremental mark; only its non-null presence is ever tested.
     */
    private static final Boolean TRUE_VALUE = Boolean.TRUE;

    /**
     * Link style values. setGlobalLinkStyle accepts all five, while setLinkStyle rejects
     * MIXED_STYLE, so 99 is valid only as the global style.
     */
    public static final int NO_RESHAPE_STYLE = 0;

    public static final int STRAIGHT_LINE_STYLE = 1;

    public static final int ORTHOGONAL_STYLE = 2;

    public static final int POLYLINE_STYLE = 3;

    public static final int MIXED_STYLE = 99;

    /**
     * Connector style values accepted by setConnectorStyle; applyParameters turns each into an
     * override code for the context.
     */
    public static final int AUTOMATIC_PINS = 0;

    public static final int CENTERED_PINS = 1;

    public static final int CLIPPED_PINS = 2;

    public static final int EVENLY_SPACED_PINS = 3;

    /**
     * Side values accepted by setNumberOfPorts and getNumberOfPorts; each selects one slot of the
     * per-node port array.
     */
    public static final int EAST = 6;

    public static final int WEST = 7;

    public static final int NORTH = 8;

    public static final int SOUTH = 9;

    /**
     * Same value as the -1 that the port index, port side, level index and position index getters
     * return when nothing is stored.
     */
    public static final int UNSPECIFIED = -1;

    /**
     * Each option field below is given its starting value in init, and its getter returns an
     * identical constant instead of the field while default parameters are in use.
     */
    private int globalLinkStyle;

    private int connectorStyle;

    private int flowDirection;

    private int levelJustification;

    private float horizontalNodeOffset;

    private float verticalNodeOffset;

    private float horizontalLinkOffset;

    private float verticalLinkOffset;

    private float horizontalNodeLinkOffset;

    private float verticalNodeLinkOffset;

    private boolean linkWidthUsed;

    private boolean incrementalMode;

    private boolean crossingReductionDuringIncremental;

    private boolean longLinkCrossingReductionDuringIncremental;

    private boolean incrementalAbsoluteLevelPositioning;

    private float incrementalAbsoluteLevelPositionTendency;

    private float incrementalAbsoluteLevelPositionRange;

    private float minStartSegmentLength;

    private float minEndSegmentLength;

    private boolean polylineLinkOverlapReductionEnabled;

    /**
     * Null, so no fixed layout position applies unless setPosition supplies one.
     */
    static final NWPoint defaultPosition = null;

    private NWPoint position;

    // False while the final layout is being applied, so a stop request is ignored then.
    private boolean stoppable;

    /**
     * Abort flag for the current run: cleared at the start of layout, set by canContinue, and read
     * at the end to choose the report code.
     */
    private boolean layoutAborted;

    /**
     * Taken from the layout context during layout; layoutStepPerformed tests it for null because
     * it is unset until the first layout starts.
     */
    private PercCompleteController percentageController;

    /**
     * Never assigned null: init creates a set, and setConstraintSet replaces a null argument with
     * a fresh empty set.
     */
    private ConstraintSet constraintSet;

    public NWHierarchicalLayout() {
    }

    /**
     * Passes the source to the superclass constructor; copy() builds new instances this way.
     */
    public NWHierarchicalLayout(final NWHierarchicalLayout source) {
        super(source);
    }

    @Override
    protected void init() {
        // Calls the superclass first, then sets each option to the same value its getter returns
        // in default-parameter mode, so turning default parameters off right after construction
        // changes no result.
        super.init();
        this.globalLinkStyle = 3;
        this.connectorStyle = 0;
        this.flowDirection = 2;
        this.levelJustification = 16;
        this.horizontalNodeOffset = 40.0F;
        this.verticalNodeOffset = 40.0F;
        this.horizontalLinkOffset = 15.0F;
        this.verticalLinkOffset = 15.0F;
        this.horizontalNodeLinkOffset = 20.0F;
        this.verticalNodeLinkOffset = 20.0F;
        this.linkWidthUsed = false;
        this.incrementalMode = false;
        this.crossingReductionDuringIncremental = false;
        this.longLinkCrossingReductionDuringIncremental = false;
        this.incrementalAbsoluteLevelPositioning = true;
        this.incrementalAbsoluteLevelPositionTendency = 70.0F;
        this.incrementalAbsoluteLevelPositionRange = 20.0F;
        this.minStartSegmentLength = 2.0F;
        this.minEndSegmentLength = 2.0F;
        this.polylineLinkOverlapReductionEnabled = true;
        this.position = NWHierarchicalLayout.defaultPosition;
        this.stoppable = true;
        this.constraintSet = new ConstraintSet();
        // Sets the superclass time limit; canContinue ends the phase chain once
        // isLayoutTimeElapsed reports the time as used up.
        super.setAllowedTime((long) 100000000);
    }

    @Override
    public NWGraphLayout copy() {
        return new NWHierarchicalLayout(this);
    }

    @Override
    public void copyParameters(final NWGraphLayout source) {
        // Options are copied through the public setters, so each value is validated again and
        // parameters are marked stale only where a value differs. A source of another layout type
        // copies only what the superclass handles. Position, per-node and per-link properties, and
        // constraints are not in this list.
        super.copyParameters(source);
        if (source instanceof NWHierarchicalLayout) {
            final NWHierarchicalLayout hSource = (NWHierarchicalLayout) source;
            this.setGlobalLinkStyle(hSource.getGlobalLinkStyle());
            this.setConnectorStyle(hSource.getConnectorStyle());
            this.setFlowDirection(hSource.getFlowDirection());
            this.setLevelJustification(hSource.getLevelJustification());
            this.setHorizontalNodeOffset(hSource.getHorizontalNodeOffset());
            this.setVerticalNodeOffset(hSource.getVerticalNodeOffset());
            this.setHorizontalLinkOffset(hSource.getHorizontalLinkOffset());
            this.setVerticalLinkOffset(hSource.getVerticalLinkOffset());
            this.setHorizontalNodeLinkOffset(hSource.getHorizontalNodeLinkOffset());
            this.setVerticalNodeLinkOffset(hSource.getVerticalNodeLinkOffset());
            this.setLinkWidthUsed(hSource.isLinkWidthUsed());
            this.setMinStartSegmentLength(hSource.getMinStartSegmentLength());
            this.setMinEndSegmentLength(hSource.getMinEndSegmentLength());
            this.setIncrementalMode(hSource.isIncrementalMode());
            this.setCrossingReductionDuringIncremental(hSource.isCrossingReductionDuringIncremental());
            this.setLongLinkCrossingReductionDuringIncremental(hSource.isLongLinkCrossingReductionDuringIncremental());
            this.setIncrementalAbsoluteLevelPositioning(hSource.isIncrementalAbsoluteLevelPositioning());
            this.setIncrementalAbsoluteLevelPositionTendency(hSource.getIncrementalAbsoluteLevelPositionTendency());
            this.setIncrementalAbsoluteLevelPositionRange(hSource.getIncrementalAbsoluteLevelPositionRange());
            this.setPolylineLinkOverlapReductionEnabled(hSource.isPolylineLinkOverlapReductionEnabled());
        }
    }

    @Override
    protected void layout(final boolean apply) throws NWGraphLayoutException, NWInappropriateLinkException {
        // Both flags are reset first so that a stop or time-out from an earlier run does not carry
        // over into this one.
        this.layoutAborted = false;
        this.stoppable = true;
        final NWGraphModel model = this.getGraphModel();
        final NWGraphLayoutReport report = this.getLayoutReport();
        // Link suitability is checked before any context is built, so the run fails early when the
        // superclass rejects a link.
        this.checkAppropriateLinks();
        final LayoutContext context = new LayoutContext(this);
        this.percentageController = context.getProgress();
        // The progress controller is told to expect 17 steps; branches that skip a phase still
        // start a step in its place.
        this.percentageController.setStepEstimation(17);
        this.callLayoutStepPerformedIfNeeded();
        // Options go into the context before constraints are pruned and before the model is
        // loaded, so loading already sees the final spacing, styles and direction.
        this.applyParameters(context);
        this.validateConstraints();
        context.load(model, this);
        // An empty graph skips every phase, but still reaches the apply, reset and report code
        // below.
        if (context.getNodeCount() > 0) {
            ConstraintLeveler cleveler = null;
            ConstraintPhase capplier = null;
            CoordinateAssigner assigner = null;
            VerticalPlacer vplacer = null;
            HierarchicalAligner aligner = null;
            LayerSpacing spacer = null;
            LayerSweep sweeper = null;
            SeparationCompactor compactor = null;
            ConnectorCalculator connector = null;
            // canContinue keeps returning false once it has returned false, so each later phase
            // runs only if every earlier check passed.
            if (this.canContinue()) {
                cleveler = new ConstraintLeveler(context, this.getConstraintSet());
                cleveler.execute();
                // A leveler that reports a degenerate result locks the context before the later
                // phases run.
                if (cleveler.isDegenerate()) {
                    context.lock();
                }
                this.callLayoutStepPerformedIfNeeded();
            }
            if (this.canContinue()) {
                assigner = new CoordinateAssigner(context);
                // cleveler is not null here: this block can run only if the block above ran,
                // because the abort flag stays set once raised. It is detached and dropped only
                // after the assigner has been created.
                cleveler.detachGraph();
                cleveler = null;
                assigner.execute();
                assigner.detachGraph();
            }
            if (this.canContinue()) {
                capplier = new ConstraintPhase(context, this.getConstraintSet());
                capplier.execute();
                capplier.detachGraph();
            }
            if (this.canContinue()) {
                final PositioningPhase positioner = new PositioningPhase(context);
                positioner.execute();
                positioner.detachGraph();
            }
            // The sweep runs only when the context reports source-side links; otherwise, and also
            // after an abort, a one-unit progress step is started instead.
            if (this.canContinue() && context.hasSourceSideLinks()) {
                sweeper = new LayerSweep(context);
                sweeper.execute();
                sweeper.detachGraph();
            } else {
                this.percentageController.startStep(context.portSpacing, 1);
            }
            if (this.canContinue()) {
                vplacer = new VerticalPlacer(context);
                vplacer.execute();
                vplacer.detachGraph();
            }
            if (this.canContinue()) {
                spacer = new LayerSpacing(context);
                spacer.execute();
                spacer.detachGraph();
            }
            // The connector is kept attached after execute, because the relaxer and connectEdges
            // below still use it.
            if (this.canContinue()) {
                connector = new ConnectorCalculator(context);
                connector.execute();
            }
            if (this.canContinue()) {
                final PositionAdjuster adjuster = new PositionAdjuster(context);
                adjuster.execute();
                adjuster.detachGraph();
            }
            // Compaction and long-edge splitting run only for graphs with arc links, with one
            // progress unit per gap between levels; for example, five levels give four units.
            // Otherwise two one-unit steps are started in their place.
            if (context.hasArcLinks() && this.canContinue()) {
                this.percentageController.startStep(context.gridSpacing, context.getLevelCount() - 1);
                compactor = new SeparationCompactor(context);
                TargetedStep ostep = new TargetedStep(context, compactor, false);
                ostep.execute();
                ostep.detachGraph();
                compactor.detach();
                final LongEdgeSplitter edgeSplitter = new LongEdgeSplitter(context);
                edgeSplitter.execute();
                edgeSplitter.detachGraph();
            } else if (this.percentageController != null) {
                this.percentageController.startStep(context.gridSpacing, 1);
                this.percentageController.startStep(context.labelSpacing, 1);
            }
            if (this.canContinue()) {
                aligner = new HierarchicalAligner(context);
                aligner.execute();
                aligner.detachGraph();
            }
            // The relaxer works on top of the connector from the earlier block. That connector is
            // not null here, because reaching this block means every earlier check passed.
            if (this.canContinue() && this.isPolylineLinkOverlapReductionEnabled()) {
                this.percentageController.startStep(context.polylineStepIndex, context.getLevelCount() - 1);
                final PositionRelaxer relaxer = new PositionRelaxer(connector);
                final TargetedStep ostep = new TargetedStep(context, relaxer, false);
                ostep.execute();
                ostep.detachGraph();
                relaxer.detach();
            }
            if (this.canContinue()) {
                // Edges are connected only after positions are final, that is, after alignment and
                // the optional relaxation.
                connector.connectEdges();
            }
            // After an abort the connector may never have been created, hence the null check
            // before detaching.
            if (connector != null) {
                connector.detachGraph();
            }
            if (this.canContinue()) {
                context.centerLayout();
            }
        }
        // From here on a stop request is refused, so applying the computed layout cannot be cut
        // off part way.
        this.stoppable = false;
        context.applyLayout(apply);
        // The context is reset even after an abort, so no layout state stays in it until the next
        // call.
        context.reset();
        // Marks are used for one incremental run only and are cleared from every node and link
        // afterwards.
        if (this.isIncrementalMode()) {
            this.clearIncrementalMarks();
        }
        this.increasePercentageComplete(100);
        this.layoutStepPerformed();
        // Report code 7 marks a run cut short by time-out or stop; 5 marks one that finished every
        // phase.
        if (this.layoutAborted) {
            report.setCode(7);
        } else {
            report.setCode(5);
        }
        // Stopping is allowed again once the run is over.
        this.stoppable = true;
    }

    @Override
    public final boolean supportsPreserveFixedNodes() {
        return true;
    }

    @Override
    public final boolean supportsPreserveFixedLinks() {
        return true;
    }

    @Override
    public final boolean supportsAllowedTime() {
        return true;
    }

    @Override
    public boolean supportsStopImmediately() {
        return true;
    }

    @Override
    public boolean stopImmediately() {
        // A stop already in effect stays reported as true; a new request made while the layout is
        // being applied returns false; any other request goes to the superclass.
        if (this.isStoppedImmediately()) {
            return true;
        }
        if (!this.stoppable) {
            return false;
        }
        return super.stopImmediately();
    }

    @Override
    public final boolean supportsPercentageComplete() {
        return true;
    }

    @Override
    public final boolean supportsLayoutOfConnectedComponents() {
        return true;
    }

    @Override
    public boolean supportsLinkConnectionBox() {
        return true;
    }

    @Override
    public boolean supportsLinkClipping() {
        return true;
    }

    @Override
    public boolean supportsSaveParametersToNamedProperties() {
        return true;
    }

    /**
     * Accepts only the five link style constants, otherwise it throws. For example, passing 99
     * when 3 is stored marks parameters stale, while passing 3 again only rewrites the field.
     */
    public final void setGlobalLinkStyle(final int globalLinkStyle) {
        if (globalLinkStyle != 3 && globalLinkStyle != 2 && globalLinkStyle != 1 && globalLinkStyle != 99 && globalLinkStyle != 0) {
            throw new IllegalArgumentException("unsupported style option: " + globalLinkStyle);
        }
        if (globalLinkStyle != this.globalLinkStyle) {
            this.setParametersUpToDate(false);
        }
        this.globalLinkStyle = globalLinkStyle;
    }

    public final int getGlobalLinkStyle() {
        // In default-parameter mode this returns 3 whatever was stored, matching the value set in
        // init.
        if (this.isUseDefaultParameters()) {
            return 3;
        }
        return this.globalLinkStyle;
    }

    /**
     * Accepts only the four connector style constants, 0 to 3; applyParameters may replace 0 with
     * an override derived from the global link style.
     */
    public final void setConnectorStyle(final int connectorStyle) {
        if (connectorStyle != 0 && connectorStyle != 1 && connectorStyle != 2 && connectorStyle != 3) {
            throw new IllegalArgumentException("unsupported style option: " + connectorStyle);
        }
        if (connectorStyle != this.connectorStyle) {
            this.setParametersUpToDate(false);
        }
        this.connectorStyle = connectorStyle;
    }

    public final int getConnectorStyle() {
        if (this.isUseDefaultParameters()) {
            return 0;
        }
        return this.connectorStyle;
    }

    /**
     * Accepts only the four values 1, 2, 4 and 8; applyParameters maps each to a step code, a sign
     * and one of two spacing axes.
     */
    public final void setFlowDirection(final int flowDirection) {
        if (flowDirection != 1 && flowDirection != 2 && flowDirection != 4 && flowDirection != 8) {
            throw new IllegalArgumentException("unsupported flow direction option: " + flowDirection);
        }
        if (flowDirection != this.flowDirection) {
            this.setParametersUpToDate(false);
        }
        this.flowDirection = flowDirection;
    }

    public final int getFlowDirection() {
        if (this.isUseDefaultParameters()) {
            return 2;
        }
        return this.flowDirection;
    }

    /**
     * Accepts only the five values 1, 2, 4, 8 and 16; applyParameters turns each into a phase
     * value of -1, 0 or 1.
     */
    public final void setLevelJustification(final int levelJustification) {
        if (levelJustification != 1 && levelJustification != 2 && levelJustification != 4 && levelJustification != 8 && levelJustification != 16) {
            throw new IllegalArgumentException("unsupported level justification option: " + levelJustification);
        }
        if (levelJustification != this.levelJustification) {
            this.setParametersUpToDate(false);
        }
        this.levelJustification = levelJustification;
    }

    public final int getLevelJustification() {
        if (this.isUseDefaultParameters()) {
            return 16;
        }
        return this.levelJustification;
    }

    /**
     * The six offset setters share one pattern: negative values throw, zero is allowed, and only a
     * real change marks parameters stale. The horizontal values go to spacing index 0 and the
     * vertical values to index 1 in applyParameters.
     */
    public final void setHorizontalNodeOffset(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("negative horizontal node offset: " + newValue);
        }
        if (newValue != this.horizontalNodeOffset) {
            this.setParametersUpToDate(false);
        }
        this.horizontalNodeOffset = newValue;
    }

    public final float getHorizontalNodeOffset() {
        if (this.isUseDefaultParameters()) {
            return 40.0F;
        }
        return this.horizontalNodeOffset;
    }

    public final void setVerticalNodeOffset(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("negative vertical node offset: " + newValue);
        }
        if (newValue != this.verticalNodeOffset) {
            this.setParametersUpToDate(false);
        }
        this.verticalNodeOffset = newValue;
    }

    public final float getVerticalNodeOffset() {
        if (this.isUseDefaultParameters()) {
            return 40.0F;
        }
        return this.verticalNodeOffset;
    }

    public final void setHorizontalLinkOffset(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("negative horizontal link offset: " + newValue);
        }
        if (newValue != this.horizontalLinkOffset) {
            this.setParametersUpToDate(false);
        }
        this.horizontalLinkOffset = newValue;
    }

    public final float getHorizontalLinkOffset() {
        if (this.isUseDefaultParameters()) {
            return 15.0F;
        }
        return this.horizontalLinkOffset;
    }

    public final void setVerticalLinkOffset(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("negative vertical link offset: " + newValue);
        }
        if (newValue != this.verticalLinkOffset) {
            this.setParametersUpToDate(false);
        }
        this.verticalLinkOffset = newValue;
    }

    public final float getVerticalLinkOffset() {
        if (this.isUseDefaultParameters()) {
            return 15.0F;
        }
        return this.verticalLinkOffset;
    }

    public final void setHorizontalNodeLinkOffset(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("negative horizontal node link offset: " + newValue);
        }
        if (newValue != this.horizontalNodeLinkOffset) {
            this.setParametersUpToDate(false);
        }
        this.horizontalNodeLinkOffset = newValue;
    }

    public final float getHorizontalNodeLinkOffset() {
        if (this.isUseDefaultParameters()) {
            return 20.0F;
        }
        return this.horizontalNodeLinkOffset;
    }

    public final void setVerticalNodeLinkOffset(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("negative vertical node link offset: " + newValue);
        }
        if (newValue != this.verticalNodeLinkOffset) {
            this.setParametersUpToDate(false);
        }
        this.verticalNodeLinkOffset = newValue;
    }

    public final float getVerticalNodeLinkOffset() {
        if (this.isUseDefaultParameters()) {
            return 20.0F;
        }
        return this.verticalNodeLinkOffset;
    }

    /**
     * A plain flag with no validation; it is read back through isLinkWidthUsed.
     */
    public final void setLinkWidthUsed(final boolean linkWidthUsed) {
        if (linkWidthUsed != this.linkWidthUsed) {
            this.setParametersUpToDate(false);
        }
        this.linkWidthUsed = linkWidthUsed;
    }

    public final boolean isLinkWidthUsed() {
        if (this.isUseDefaultParameters()) {
            return false;
        }
        return this.linkWidthUsed;
    }

    /**
     * Negative values throw. applyParameters raises the node spacing along the flow axis to at
     * least 1.01 times this length.
     */
    public final void setMinStartSegmentLength(final float newLength) {
        if (newLength < 0.0F) {
            throw new IllegalArgumentException("Negative minimal start segment length: " + newLength);
        }
        if (newLength != this.minStartSegmentLength) {
            this.setParametersUpToDate(false);
        }
        this.minStartSegmentLength = newLength;
    }

    public final float getMinStartSegmentLength() {
        if (this.isUseDefaultParameters()) {
            return 2.0F;
        }
        return this.minStartSegmentLength;
    }

    /**
     * Treated the same way as the start length in applyParameters: the spacing along the flow axis
     * must exceed 1.01 times whichever of the two lengths is larger.
     */
    public final void setMinEndSegmentLength(final float newLength) {
        if (newLength < 0.0F) {
            throw new IllegalArgumentException("Negative minimal end segment length: " + newLength);
        }
        if (newLength != this.minEndSegmentLength) {
            this.setParametersUpToDate(false);
        }
        this.minEndSegmentLength = newLength;
    }

    public final float getMinEndSegmentLength() {
        if (this.isUseDefaultParameters()) {
            return 2.0F;
        }
        return this.minEndSegmentLength;
    }

    /**
     * The three tests together mark parameters stale for any change, including a switch between
     * null and non-null; two nulls or two equal points change nothing. The given point is stored
     * as the same reference that was passed in.
     */
    public final void setPosition(final NWPoint newPosition) {
        if (newPosition != null && this.position != null && !newPosition.equals(this.position)) {
            this.setParametersUpToDate(false);
        }
        if (newPosition == null && this.position != null) {
            this.setParametersUpToDate(false);
        }
        if (newPosition != null && this.position == null) {
            this.setParametersUpToDate(false);
        }
        this.position = newPosition;
    }

    /**
     * Returns a new NWPoint built from the stored one, so the caller never holds the field's own
     * instance; returns null when no position is set.
     */
    public final NWPoint getPosition() {
        if (this.isUseDefaultParameters()) {
            return NWHierarchicalLayout.defaultPosition;
        }
        if (this.position == null) {
            return null;
        }
        return new NWPoint(this.position);
    }

    /**
     * Staleness is decided by comparing the effective style before and after the write. Setting 3
     * on a link with no stored style leaves the result at 3, so parameters stay up to date even
     * though a property is now stored.
     */
    public final void setLinkStyle(final Object link, final int style) {
        LayoutUtil.CheckInputLink(this, link, "The input link");
        if (style != 3 && style != 2 && style != 1 && style != 0) {
            throw new IllegalArgumentException("unsupported style option: " + style);
        }
        final int curStyle = this.getLinkStyle(link);
        this.getGraphModel().setProperty(link, this.linkStyleKey, new Integer(style));
        if (curStyle != this.getLinkStyle(link)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getLinkStyle(final Object link) {
        // Falls back to 3 both in default-parameter mode and when the link has no stored style.
        if (this.isUseDefaultParameters()) {
            return 3;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(link, this.linkStyleKey);
        if (o != null) {
            return o;
        }
        return 3;
    }

    /**
     * Values above 10000 are capped, so 25000 is stored as 10000; there is no lower bound. As with
     * the other per-link setters, default-parameter mode makes both reads return 1.0, so no change
     * is ever detected there.
     */
    public final void setLinkPriority(final Object link, float priority) {
        LayoutUtil.CheckInputLink(this, link, "The input link");
        if (priority > 10000.0F) {
            priority = 10000.0F;
        }
        final float curPriority = this.getLinkPriority(link);
        this.getGraphModel().setProperty(link, this.linkPriorityKey, new Float(priority));
        if (curPriority != this.getLinkPriority(link)) {
            this.setParametersUpToDate(false);
        }
    }

    public final float getLinkPriority(final Object link) {
        if (this.isUseDefaultParameters()) {
            return 1.0F;
        }
        final Float p = (Float) this.getGraphModel().getProperty(link, this.linkPriorityKey);
        if (p != null) {
            return p;
        }
        return 1.0F;
    }

    /**
     * A negative index removes the property instead of storing it, so getFromPortIndex then
     * returns -1; zero and above are stored as given.
     */
    public final void setFromPortIndex(final Object link, final int index) {
        LayoutUtil.CheckInputLink(this, link, "The input link");
        final int curIndex = this.getFromPortIndex(link);
        if (index < 0) {
            this.getGraphModel().setProperty(link, this.fromPortIndexKey, null);
        } else {
            this.getGraphModel().setProperty(link, this.fromPortIndexKey, new Integer(index));
        }
        if (curIndex != this.getFromPortIndex(link)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getFromPortIndex(final Object link) {
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(link, this.fromPortIndexKey);
        if (o != null) {
            return o;
        }
        return -1;
    }

    /**
     * Works like setFromPortIndex, but on the target end of the link under its own key.
     */
    public final void setToPortIndex(final Object link, final int index) {
        LayoutUtil.CheckInputLink(this, link, "The input link");
        final int curIndex = this.getToPortIndex(link);
        if (index < 0) {
            this.getGraphModel().setProperty(link, this.toPortIndexKey, null);
        } else {
            this.getGraphModel().setProperty(link, this.toPortIndexKey, new Integer(index));
        }
        if (curIndex != this.getToPortIndex(link)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getToPortIndex(final Object link) {
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(link, this.toPortIndexKey);
        if (o != null) {
            return o;
        }
        return -1;
    }

    /**
     * A side of -1 or 0 removes the property; any other value is stored as given, without a range
     * check.
     */
    public final void setFromPortSide(final Object link, final int side) {
        LayoutUtil.CheckInputLink(this, link, "The input link");
        final int curSide = this.getFromPortSide(link);
        if (side != -1 && side != 0) {
            this.getGraphModel().setProperty(link, this.fromPortSideKey, new Integer(side));
        } else {
            this.getGraphModel().setProperty(link, this.fromPortSideKey, null);
        }
        if (curSide != this.getFromPortSide(link)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getFromPortSide(final Object link) {
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(link, this.fromPortSideKey);
        if (o != null) {
            return o;
        }
        return -1;
    }

    /**
     * Works like setFromPortSide, but on the target end of the link.
     */
    public final void setToPortSide(final Object link, final int side) {
        LayoutUtil.CheckInputLink(this, link, "The input link");
        final int curSide = this.getToPortSide(link);
        if (side != -1 && side != 0) {
            this.getGraphModel().setProperty(link, this.toPortSideKey, new Integer(side));
        } else {
            this.getGraphModel().setProperty(link, this.toPortSideKey, null);
        }
        if (curSide != this.getToPortSide(link)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getToPortSide(final Object link) {
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(link, this.toPortSideKey);
        if (o != null) {
            return o;
        }
        return -1;
    }

    /**
     * Writes one side's count into the node's four-slot array, creating it with every slot at -1
     * when none exists. For example, setting EAST to 3 on a fresh node stores [-1, 3, -1, -1];
     * setting it back to -1 later leaves every slot negative, so the property is removed.
     */
    public final void setNumberOfPorts(final Object node, final int side, final int value) {
        LayoutUtil.CheckInputNode(this, node, "The input node");
        if (side != 6 && side != 7 && side != 8 && side != 9) {
            throw new IllegalArgumentException("unsupported side option: " + side);
        }
        final int oldValue = this.getNumberOfPorts(node, side);
        int[] number = this.getPortSlots(node);
        if (number == null) {
            number = new int[4];
            number[3] = -1;
            number[2] = -1;
            number[1] = -1;
            number[0] = -1;
        }
        // Slots are ordered north, east, south, west.
        switch (side) {
            case 6: {
                number[1] = value;
                break;
            }
            case 7: {
                number[3] = value;
                break;
            }
            case 8: {
                number[0] = value;
                break;
            }
            case 9: {
                number[2] = value;
                break;
            }
            default: {
                break;
            }
        }
        // A node whose slots are all negative keeps no array at all, so getPortSlots returns null
        // for it.
        if (number[0] < 0 && number[1] < 0 && number[2] < 0 && number[3] < 0) {
            this.getGraphModel().setProperty(node, this.nodePortNumberKey, null);
        } else {
            this.getGraphModel().setProperty(node, this.nodePortNumberKey, number);
        }
        if (oldValue != this.getNumberOfPorts(node, side)) {
            this.setParametersUpToDate(false);
        }
    }

    /**
     * The side is checked before the default-parameter test, so an invalid side throws even in
     * default mode. A node without an array returns -1 for every side.
     */
    public final int getNumberOfPorts(final Object node, final int side) {
        if (side != 6 && side != 7 && side != 8 && side != 9) {
            throw new IllegalArgumentException("unsupported side option: " + side);
        }
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final int[] number = this.getPortSlots(node);
        if (number != null) {
            switch (side) {
                case 6: {
                    return number[1];
                }
                case 7: {
                    return number[3];
                }
                case 8: {
                    return number[0];
                }
                case 9: {
                    return number[2];
                }
                default: {
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Package-private raw access to the stored array: it returns null when no slot is set, and
     * applies no default-parameter rule.
     */
    final int[] getPortSlots(final Object node) {
        return (int[]) this.getGraphModel().getProperty(node, this.nodePortNumberKey);
    }

    /**
     * Negative input becomes -1, which is still stored as an Integer rather than removed; the
     * getter returns -1 either way.
     */
    public final void setSpecNodeLevelIndex(final Object node, int index) {
        LayoutUtil.CheckInputNode(this, node, "The input node");
        if (index < 0) {
            index = -1;
        }
        final int curIndex = this.getSpecNodeLevelIndex(node);
        this.getGraphModel().setProperty(node, this.specLevelIndexKey, new Integer(index));
        if (curIndex != this.getSpecNodeLevelIndex(node)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getSpecNodeLevelIndex(final Object node) {
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(node, this.specLevelIndexKey);
        if (o != null) {
            return o;
        }
        return -1;
    }

    /**
     * Ignores default-parameter mode, unlike the spec getters, and returns -1 until a value has
     * been written.
     */
    public final int getCalcNodeLevelIndex(final Object node) {
        final Integer p = (Integer) this.getGraphModel().getProperty(node, this.calcLevelIndexKey);
        if (p != null) {
            return p;
        }
        return -1;
    }

    /**
     * Stores the level without any check and without marking parameters stale.
     */
    final void setCalcNodeLevelIndex(final Object node, final int level) {
        this.getGraphModel().setProperty(node, this.calcLevelIndexKey, new Integer(level));
    }

    /**
     * Follows the same rules as setSpecNodeLevelIndex, but under the position key.
     */
    public final void setSpecNodePositionIndex(final Object node, int index) {
        LayoutUtil.CheckInputNode(this, node, "The input node");
        if (index < 0) {
            index = -1;
        }
        final int curIndex = this.getSpecNodePositionIndex(node);
        this.getGraphModel().setProperty(node, this.specPositionIndexKey, new Integer(index));
        if (curIndex != this.getSpecNodePositionIndex(node)) {
            this.setParametersUpToDate(false);
        }
    }

    public final int getSpecNodePositionIndex(final Object node) {
        if (this.isUseDefaultParameters()) {
            return -1;
        }
        final Integer o = (Integer) this.getGraphModel().getProperty(node, this.specPositionIndexKey);
        if (o != null) {
            return o;
        }
        return -1;
    }

    /**
     * Like getCalcNodeLevelIndex: it ignores default-parameter mode and returns -1 when nothing
     * has been written.
     */
    public final int getCalcNodePositionIndex(final Object node) {
        final Integer p = (Integer) this.getGraphModel().getProperty(node, this.calcPositionIndexKey);
        if (p != null) {
            return p;
        }
        return -1;
    }

    final void setCalcNodePositionIndex(final Object node, final int position) {
        this.getGraphModel().setProperty(node, this.calcPositionIndexKey, new Integer(position));
    }

    /**
     * The same changed-only staleness rule as the other boolean setters. layout reads the flag at
     * its end to decide whether to clear incremental marks.
     */
    public final void setIncrementalMode(final boolean newIncrementalMode) {
        if (newIncrementalMode != this.incrementalMode) {
            this.setParametersUpToDate(false);
        }
        this.incrementalMode = newIncrementalMode;
    }

    public final boolean isIncrementalMode() {
        // False in default-parameter mode whatever the field holds; otherwise returns the field.
        return !this.isUseDefaultParameters() && this.incrementalMode;
    }

    /**
     * Takes either a node or a link, and marks parameters stale on every call, even if the item
     * was already marked.
     */
    public final void markForIncremental(final Object nodeOrLink) {
        LayoutUtil.CheckInputNodeOrLink(this, nodeOrLink, "The input node or link");
        this.getGraphModel().setProperty(nodeOrLink, this.incrementalMarkKey, NWHierarchicalLayout.TRUE_VALUE);
        this.setParametersUpToDate(false);
    }

    /**
     * Walks every node and link of the model and removes its mark; with no model attached, nothing
     * is done.
     */
    final void clearIncrementalMarks() {
        final NWGraphModel model = this.getGraphModel();
        if (model != null) {
            final Enumeration items = model.getNodesAndLinks();
            while (items.hasMoreElements()) {
                final Object item = items.nextElement();
                model.setProperty(item, this.incrementalMarkKey, null);
            }
        }
    }

    /**
     * Any stored value counts as a mark, so only presence matters here, not the Boolean itself.
     */
    final boolean isIncrementalMarked(final Object item) {
        return this.getGraphModel().getProperty(item, this.incrementalMarkKey) != null;
    }

    /**
     * Defaults to false; in default-parameter mode the getter always returns false.
     */
    public final void setCrossingReductionDuringIncremental(final boolean newCrossingReductionDuringIncremental) {
        if (newCrossingReductionDuringIncremental != this.crossingReductionDuringIncremental) {
            this.setParametersUpToDate(false);
        }
        this.crossingReductionDuringIncremental = newCrossingReductionDuringIncremental;
    }

    public final boolean isCrossingReductionDuringIncremental() {
        if (this.isUseDefaultParameters()) {
            return false;
        }
        return this.crossingReductionDuringIncremental;
    }

    /**
     * Defaults to false and, like the option above, reads as false in default-parameter mode.
     */
    public final void setLongLinkCrossingReductionDuringIncremental(final boolean enableLongLinkCrossingReductionDuringIncremental) {
        if (enableLongLinkCrossingReductionDuringIncremental != this.longLinkCrossingReductionDuringIncremental) {
            this.setParametersUpToDate(false);
        }
        this.longLinkCrossingReductionDuringIncremental = enableLongLinkCrossingReductionDuringIncremental;
    }

    public final boolean isLongLinkCrossingReductionDuringIncremental() {
        if (this.isUseDefaultParameters()) {
            return false;
        }
        return this.longLinkCrossingReductionDuringIncremental;
    }

    /**
     * Defaults to true, and reads as true in default-parameter mode.
     */
    public final void setIncrementalAbsoluteLevelPositioning(final boolean newPositioning) {
        if (newPositioning != this.incrementalAbsoluteLevelPositioning) {
            this.setParametersUpToDate(false);
        }
        this.incrementalAbsoluteLevelPositioning = newPositioning;
    }

    public final boolean isIncrementalAbsoluteLevelPositioning() {
        if (this.isUseDefaultParameters()) {
            return true;
        }
        return this.incrementalAbsoluteLevelPositioning;
    }

    /**
     * Accepts values from 0 to 100 inclusive, so 100.5 or -1 throws.
     */
    public final void setIncrementalAbsoluteLevelPositionTendency(final float newPercentage) {
        if (newPercentage < 0.0F || newPercentage > 100.0F) {
            throw new IllegalArgumentException("illegal percentage value: " + newPercentage);
        }
        if (newPercentage != this.incrementalAbsoluteLevelPositionTendency) {
            this.setParametersUpToDate(false);
        }
        this.incrementalAbsoluteLevelPositionTendency = newPercentage;
    }

    public final float getIncrementalAbsoluteLevelPositionTendency() {
        if (this.isUseDefaultParameters()) {
            return 70.0F;
        }
        return this.incrementalAbsoluteLevelPositionTendency;
    }

    /**
     * Any non-negative range is accepted, including zero.
     */
    public final void setIncrementalAbsoluteLevelPositionRange(final float newValue) {
        if (newValue < 0.0F) {
            throw new IllegalArgumentException("illegal negative range: " + newValue);
        }
        if (newValue != this.incrementalAbsoluteLevelPositionRange) {
            this.setParametersUpToDate(false);
        }
        this.incrementalAbsoluteLevelPositionRange = newValue;
    }

    public final float getIncrementalAbsoluteLevelPositionRange() {
        if (this.isUseDefaultParameters()) {
            return 20.0F;
        }
        return this.incrementalAbsoluteLevelPositionRange;
    }

    /**
     * Stores the box under this instance's key and always marks parameters stale; passing null
     * removes the stored box.
     */
    public final void setIncrementalNodeBoxForExpand(final Object node, final NWRect box) {
        LayoutUtil.CheckInputNode(this, node, "The input node");
        this.getGraphModel().setProperty(node, this.incrementalExpandNodeBoxKey, box);
        this.setParametersUpToDate(false);
    }

    /**
     * Reads the stored box directly: no default-parameter rule applies, and it returns null when
     * no box is set.
     */
    public final NWRect getIncrementalNodeBoxForExpand(final Object node) {
        return (NWRect) this.getGraphModel().getProperty(node, this.incrementalExpandNodeBoxKey);
    }

    /**
     * Clears the box from nodes only, because boxes are stored only on nodes; with no model
     * attached, nothing is done.
     */
    final void clearIncrementalNodeBoxes() {
        final NWGraphModel model = this.getGraphModel();
        if (model != null) {
            final Enumeration items = model.getNodes();
            while (items.hasMoreElements()) {
                final Object item = items.nextElement();
                model.setProperty(item, this.incrementalExpandNodeBoxKey, null);
            }
        }
    }

    final ConstraintSet getConstraintSet() {
        return this.constraintSet;
    }

    /**
     * Null stands for "no constraints" and is replaced with a new empty set, so callers of
     * getConstraintSet never see null.
     */
    final void setConstraintSet(final ConstraintSet constraintSet) {
        if (constraintSet != null) {
            this.constraintSet = constraintSet;
        } else {
            this.constraintSet = new ConstraintSet();
        }
    }

    /**
     * Each constraint change marks parameters stale unconditionally, without comparing against
     * earlier contents.
     */
    public final void addConstraint(final NWHierarchicalConstraint constraint) {
        this.getConstraintSet().addConstraint(constraint);
        this.setParametersUpToDate(false);
    }

    public final void removeAllConstraints() {
        // Drops all constraints and groups by putting a fresh empty set in place of the current
        // one.
        this.setConstraintSet(null);
        this.setParametersUpToDate(false);
    }

    public final void removeConstraint(final NWHierarchicalConstraint constraint) {
        this.getConstraintSet().removeConstraint(constraint);
        this.setParametersUpToDate(false);
    }

    public final void removeConstraint() {
        // Passes null to unlinkConstraint on the current set, then marks parameters stale whatever
        // the result.
        this.getConstraintSet().unlinkConstraint(null);
        this.setParametersUpToDate(false);
    }

    public final int getNumberOfConstraints() {
        return this.getConstraintSet().getConstraintCount();
    }

    public final Enumeration getConstraints() {
        return this.getConstraintSet().constraints();
    }

    /**
     * layout calls this before loading the model. With a model that has nodes, constraints and
     * groups are pruned against it; with no model or an empty one, every constraint is dropped.
     */
    public final void validateConstraints() {
        final NWGraphModel model = this.getGraphModel();
        if (model != null && model.getNodesCount() != 0) {
            this.getConstraintSet().pruneConstraints(model);
            this.getConstraintSet().pruneGroups(model);
        } else {
            this.removeAllConstraints();
        }
        // Marked stale on every call, even when pruning removed nothing.
        this.setParametersUpToDate(false);
    }

    public int getNumberOfNodeGroups() {
        return this.getConstraintSet().getGroupCount();
    }

    public Enumeration getNodeGroups() {
        return this.getConstraintSet().groups();
    }

    /**
     * Defaults to true; layout runs the PositionRelaxer phase only while this reads true.
     */
    public final void setPolylineLinkOverlapReductionEnabled(final boolean newValue) {
        if (newValue != this.polylineLinkOverlapReductionEnabled) {
            this.setParametersUpToDate(false);
        }
        this.polylineLinkOverlapReductionEnabled = newValue;
    }

    public final boolean isPolylineLinkOverlapReductionEnabled() {
        if (this.isUseDefaultParameters()) {
            return true;
        }
        return this.polylineLinkOverlapReductionEnabled;
    }

    @Override
    public synchronized void detach() {
        // Constraints are dropped before the superclass detaches.
        this.removeAllConstraints();
        super.detach();
    }

    @Override
    public void cleanNode(final NWGraphModel model, final Object node) {
        // After the superclass cleanup, clears every node key this instance uses, including the
        // calc values and incremental state.
        super.cleanNode(model, node);
        model.setProperty(node, this.specPositionIndexKey, null);
        model.setProperty(node, this.specLevelIndexKey, null);
        model.setProperty(node, this.calcPositionIndexKey, null);
        model.setProperty(node, this.calcLevelIndexKey, null);
        model.setProperty(node, this.nodePortNumberKey, null);
        model.setProperty(node, this.nodeConstraint0Key, null);
        model.setProperty(node, this.nodeConstraint1Key, null);
        model.setProperty(node, this.nodeConstraint2Key, null);
        model.setProperty(node, this.incrementalExpandNodeBoxKey, null);
        model.setProperty(node, this.incrementalMarkKey, null);
    }

    @Override
    public void cleanLink(final NWGraphModel model, final Object link) {
        // Clears every link key this instance uses, including the incremental mark that nodes
        // share.
        super.cleanLink(model, link);
        model.setProperty(link, this.linkPriorityKey, null);
        model.setProperty(link, this.linkStyleKey, null);
        model.setProperty(link, this.fromPortIndexKey, null);
        model.setProperty(link, this.toPortIndexKey, null);
        model.setProperty(link, this.fromPortSideKey, null);
        model.setProperty(link, this.toPortSideKey, null);
        model.setProperty(link, this.incrementalMarkKey, null);
    }

    private void applyParameters(final LayoutContext context) {
        // direction stays 1 and axis 0 unless the flow direction changes them: 1 and 4 negate the
        // direction, and 4 and 8 move the flow to axis 1. The step codes passed to the context
        // differ for each of the four values.
        int direction = 1;
        int axis = 0;
        switch (this.getFlowDirection()) {
            case 1: {
                context.setStep(2);
                direction = -1;
                axis = 0;
                break;
            }
            case 2: {
                context.setStep(0);
                axis = 0;
                break;
            }
            case 4: {
                context.setStep(3);
                direction = -1;
                axis = 1;
                break;
            }
            case 8: {
                context.setStep(1);
                axis = 1;
                break;
            }
            default: {
                break;
            }
        }
        // Justification 1 and 4 give the negated direction, 2 and 8 give the direction itself, and
        // 16 gives 0. For example, flow 1 sets direction to -1, so justification 1 yields a phase
        // of +1.
        switch (this.getLevelJustification()) {
            case 1: {
                context.setPhase(-1 * direction);
                break;
            }
            case 2: {
                context.setPhase(1 * direction);
                break;
            }
            case 4: {
                context.setPhase(-1 * direction);
                break;
            }
            case 8: {
                context.setPhase(1 * direction);
                break;
            }
            case 16: {
                context.setPhase(0 * direction);
                break;
            }
            default: {
                break;
            }
        }
        // Maps the global style to a context code: 1 to 101, 2 to 100, 3 to 99, 99 to 98, and 0
        // falls to the default branch and gives 102.
        switch (this.getGlobalLinkStyle()) {
            case 1: {
                context.setLinkStyle(101);
                break;
            }
            case 2: {
                context.setLinkStyle(100);
                break;
            }
            case 3: {
                context.setLinkStyle(99);
                break;
            }
            case 99: {
                context.setLinkStyle(98);
                break;
            }
            default: {
                context.setLinkStyle(102);
                break;
            }
        }
        // An explicit connector style sets the override directly; 0 makes the override depend on
        // the global style instead.
        switch (this.getConnectorStyle()) {
            case 1: {
                context.setLinkStyleOverride(99);
                break;
            }
            case 2: {
                context.setLinkStyleOverride(100);
                break;
            }
            case 3: {
                context.setLinkStyleOverride(101);
                break;
            }
            default: {
                // For example, global style 2 gives override 101 and style 1 gives 99, while 99, 3
                // and 0 all give 100.
                if (this.getGlobalLinkStyle() == 2) {
                    context.setLinkStyleOverride(101);
                } else if (this.getGlobalLinkStyle() == 99) {
                    context.setLinkStyleOverride(100);
                } else if (this.getGlobalLinkStyle() == 1) {
                    context.setLinkStyleOverride(99);
                } else {
                    context.setLinkStyleOverride(100);
                }
                break;
            }
        }
        // Index 0 receives the horizontal offsets and index 1 the vertical ones, one call each for
        // level, link and node spacing.
        context.setLevelSpacing(0, this.getHorizontalNodeOffset());
        context.setLinkSpacing(0, this.getHorizontalLinkOffset());
        context.setNodeSpacing(0, this.getHorizontalNodeLinkOffset());
        context.setLevelSpacing(1, this.getVerticalNodeOffset());
        context.setLinkSpacing(1, this.getVerticalLinkOffset());
        context.setNodeSpacing(1, this.getVerticalNodeLinkOffset());
        // The spacing along the flow axis must leave room for the minimal start and end segments.
        float minInputSideLength = 1.01F * this.getMinStartSegmentLength();
        // For example, with a minimal start length of 30 and the default node spacing of 20, the
        // spacing along the flow axis becomes 30.3; with the default lengths of 2, the threshold
        // is 2.02, so 20 is left unchanged.
        if (context.getNodeSpacing(axis) < minInputSideLength) {
            context.setNodeSpacing(axis, minInputSideLength);
        }
        minInputSideLength = 1.01F * this.getMinEndSegmentLength();
        if (context.getNodeSpacing(axis) < minInputSideLength) {
            context.setNodeSpacing(axis, minInputSideLength);
        }
    }

    @Override
    public int checkAppropriateLink(final Object link) {
        // Status 0 is returned at once when the global style is 0, or when it is 99 and this
        // link's own style is 0; such links are accepted without the model checks.
        final int personalStyle = this.getGlobalLinkStyle();
        if (personalStyle == 0) {
            return 0;
        }
        if (personalStyle == 99 && this.getLinkStyle(link) == 0) {
            return 0;
        }
        int status = 0;
        final NWGraphModel model = this.getGraphModel();
        // The reshape check runs only when the model enables link checks, and it sets bit 0x2.
        if (model.isLinkCheckEnabled()) {
            if (!model.isReshapeableLink(link, false)) {
                status |= 0x2;
            }
        }
        // Both ends of the link are tested and either failure sets the same bit 0x4, so a link
        // failing all three checks returns 6.
        if (model.isConnectionPointCheckEnabled()) {
            if (!model.hasMoveableConnectionPoint(link, true)) {
                status |= 0x4;
            }
            if (!model.hasMoveableConnectionPoint(link, false)) {
                status |= 0x4;
            }
        }
        return status;
    }

    @Override
    public void layoutStepPerformed() {
        // The progress controller is notified before the superclass, and only once layout has
        // created it.
        if (this.percentageController != null) {
            this.percentageController.notifyPercentageComplete(this);
        }
        super.layoutStepPerformed();
    }

    // Once the time is up or a stop was requested, the abort flag stays set for the rest of the run.
    final boolean canContinue() {
        // The time and stop checks run only while not yet aborted, so once the flag is raised,
        // later calls return false without querying anything.
        if (!this.layoutAborted) {
            this.layoutAborted = (this.isLayoutTimeElapsed() || this.isStoppedImmediately());
        }
        return !this.layoutAborted;
    }
}
