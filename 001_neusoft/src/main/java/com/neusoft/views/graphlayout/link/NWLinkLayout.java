/*
 * A link layout that owns a short-link and a long-link sub-layout and, on each run, delegates to
 * the one chosen by the layout mode. Each parameter setter stores its value here, marks parameters
 * stale if the value changed, and passes the value on to whichever sub-layouts use it. The getters
 * return fixed defaults while default parameters are in use. Per-link styles live as graph-model
 * properties under a key unique to this instance. The up-to-date flags combine this layout's own
 * state with that of the active sub-layout.
 */
package com.neusoft.views.graphlayout.link;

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
import com.neusoft.views.graphlayout.link.longlink.NWLongLinkLayout;
import com.neusoft.views.graphlayout.link.shortlink.NWShortLinkLayout;

public class NWLinkLayout extends NWGraphLayout
{

    /**
     * The instance id is part of the key, so two link layouts on the same graph model keep
     * separate per-link styles.
     */
    private final String linkStyleKey = new StringBuffer("__NWLinkLayoutLinkStyle").append(getInstanceId()).toString();

    /**
     * MIXED_STYLE is accepted only as a global style and NO_RESHAPE_STYLE only as a per-link
     * style. ORTHOGONAL_STYLE and DIRECT_STYLE are valid for both.
     */
    public static final int ORTHOGONAL_STYLE = 2,

	DIRECT_STYLE = 4,

	MIXED_STYLE = 99,

	NO_RESHAPE_STYLE = 0;

    public static final int SHORT_LINKS = 0,
                            LONG_LINKS = 1;

    private NWShortLinkLayout shortLinkLayout;
    private NWLongLinkLayout longLinkLayout;
 
    /**
     * Both defaults are null, and the setters compare against the stored value by reference.
     */
    static final NWNodeBoxInterface defaultNodeBoxInterface = null;
    static final NWNodeSideFilter defaultNodeSideFilter = null;

    private int layoutMode;

    private int globalLinkStyle;

    private boolean incrementalMode,
                    autoLayout,
                    interGraphLinksMode,
                    combinedInterGraphLinksMode;

    private float linkOffset,
                  minFinalSegmentLength;

    private float horizontalGridBase,
                  verticalGridBase,
                  horizontalGridOffset, 
                  verticalGridOffset,
                  horizontalMinOffset,
                  verticalMinOffset,
                  minNodeCornerOffset;

    private NWNodeBoxInterface nodeBoxInterface;
    private NWNodeSideFilter nodeSideFilter;

    public NWLinkLayout()
	{
		super();
    }
    
    public NWLinkLayout(NWLinkLayout layout)
	{
		super(layout);

	}
    
    /**
     * The sub-layouts must be created before setupSubLayouts and applyDefaultSubLayoutSettings
     * run, because both use them. The fields here are assigned directly rather than through the
     * setters, so nothing reaches the sub-layouts from them. applyDefaultSubLayoutSettings pushes
     * the same values to the sub-layouts separately.
     */
    protected void init()
	{

		super.init();

		layoutMode = SHORT_LINKS;

		globalLinkStyle = ORTHOGONAL_STYLE;

		incrementalMode = false;
		autoLayout = false;
		interGraphLinksMode = true;
		combinedInterGraphLinksMode = true;

		linkOffset = 2.0F;
		minFinalSegmentLength = 10.0F;

		horizontalGridBase = 0.0F;
		verticalGridBase = 0.0F;
		horizontalGridOffset = 5.0F;
		verticalGridOffset = 5.0F;

		horizontalMinOffset = 3.0F;
		verticalMinOffset = 3.0F;
		minNodeCornerOffset = 3.0F;
		nodeBoxInterface = defaultNodeBoxInterface;
		nodeSideFilter = defaultNodeSideFilter;

		shortLinkLayout = new NWShortLinkLayout();
		longLinkLayout = new NWLongLinkLayout();

		setupSubLayouts();

		applyDefaultSubLayoutSettings();

    }

    /**
     * Makes this layout the parent of both sub-layouts. It also gives the fixed-link property and
     * the sub-layouts' own properties names built from this instance's id, so that they do not
     * clash with other layouts.
     */
    private void setupSubLayouts()
	{

		shortLinkLayout.setParentLayout(this);

		longLinkLayout.setParentLayout(this);

		setFixedProperty(new StringBuffer("__NWLinkLayoutFixed").append(getInstanceId()).toString());

		shortLinkLayout.initProperties("__NWLinkLayout", getInstanceId());
		longLinkLayout.initProperties("__NWLinkLayout", getInstanceId());

    }

    public NWGraphLayout copy()
	{
		return new NWLinkLayout(this);
    }
    
    /**
     * Goes through the public setters, so each value is also passed on to the sub-layouts. After
     * that it copies each sub-layout's full parameter set over the matching one here, which also
     * carries over settings the parent does not expose. The source's getters return defaults when
     * it uses default parameters, so effective values are what gets copied. A source that is not
     * an NWLinkLayout contributes only the base-class parameters.
     */
    public void copyParameters(NWGraphLayout linkLayout)
	{

		super.copyParameters(linkLayout);

		if ( linkLayout instanceof NWLinkLayout ) 
		{

			NWLinkLayout holder = (NWLinkLayout)linkLayout;

			setLayoutMode(holder.getLayoutMode());

			setGlobalLinkStyle(holder.getGlobalLinkStyle());

			setIncrementalMode(holder.isIncrementalMode());

			setAutoLayout(holder.isAutoLayout());

			setLinkOffset(holder.getLinkOffset());

			setMinFinalSegmentLength(holder.getMinFinalSegmentLength());

			setHorizontalGridBase(holder.getHorizontalGridBase());
			setVerticalGridBase(holder.getVerticalGridBase());

			setHorizontalGridOffset(holder.getHorizontalGridOffset());
			setVerticalGridOffset(holder.getVerticalGridOffset());

			setHorizontalMinOffset(holder.getHorizontalMinOffset());
			setVerticalMinOffset(holder.getVerticalMinOffset());
			setMinNodeCornerOffset(holder.getMinNodeCornerOffset());

			setInterGraphLinksMode(holder.isInterGraphLinksMode());
			setCombinedInterGraphLinksMode(holder.isCombinedInterGraphLinksMode());

			setNodeBoxInterface(holder.getNodeBoxInterface());
			setNodeSideFilter(holder.getNodeSideFilter());

			shortLinkLayout.copyParameters(holder.getShortLinkLayout());

			longLinkLayout.copyParameters(holder.getLongLinkLayout());

		}

    }

    /**
     * Keeps the sub-layouts at the same values that init gives the parent's fields. It is called
     * again when default parameters are switched on. Auto-layout is set only on the short-link
     * layout.
     */
    private void applyDefaultSubLayoutSettings()
	{
		shortLinkLayout.setIncrementalMode(false);
		longLinkLayout.setIncrementalMode(false);
		shortLinkLayout.setLinkOffset(2.0F);
		shortLinkLayout.setMinFinalSegmentLength(10.0F);
		longLinkLayout.setMinStartSegmentLength(10.0F);
		longLinkLayout.setMinEndSegmentLength(10.0F);
		longLinkLayout.setHorizontalGridBase(0.0F);
		longLinkLayout.setVerticalGridBase(0.0F);
		longLinkLayout.setHorizontalGridOffset(5.0F);
		longLinkLayout.setVerticalGridOffset(5.0F);
		longLinkLayout.setHorizontalMinOffset(3.0F);
		longLinkLayout.setVerticalMinOffset(3.0F);
		longLinkLayout.setMinNodeCornerOffset(3.0F);
		shortLinkLayout.setNodeBoxInterface(defaultNodeBoxInterface);
		longLinkLayout.setNodeBoxInterface(defaultNodeBoxInterface);
		shortLinkLayout.setNodeSideFilter(defaultNodeSideFilter);
		longLinkLayout.setNodeSideFilter(defaultNodeSideFilter);
		shortLinkLayout.setGlobalLinkStyle(ORTHOGONAL_STYLE);
		longLinkLayout.setGlobalLinkStyle(ORTHOGONAL_STYLE);
		shortLinkLayout.setInterGraphLinksMode(true);
		longLinkLayout.setInterGraphLinksMode(true);
		shortLinkLayout.setCombinedInterGraphLinksMode(true);
		longLinkLayout.setCombinedInterGraphLinksMode(true);
		shortLinkLayout.setAutoLayout(false);

    }

    /**
     * The parent attaches first, then both sub-layouts share the same graph model, whichever mode
     * later runs.
     */
    public synchronized void attach(NWGraphModel graphModel)
	{
		super.attach(graphModel);

		getShortLinkLayout().attach(graphModel);
		getLongLinkLayout().attach(graphModel);
    }

    /**
     * Sub-layouts are detached before the parent, and only while a model is attached.
     */
    public synchronized void detach()
	{

		if (getGraphModel() != null) 
		{
			getShortLinkLayout().detach();
			getLongLinkLayout().detach();
		}

		super.detach();

    }

    public void setGraphModel(NWGraphModel graphModel)
	{

		super.setGraphModel(graphModel);

		getShortLinkLayout().setGraphModel(graphModel);
		getLongLinkLayout().setGraphModel(graphModel);

    }

    /**
     * Both sub-layouts stop listening to the model while the run changes it, so the run's own
     * edits do not reach them as model events. The finally block re-registers them even if the
     * layout throws. Only the sub-layout for the current mode runs, and its result code becomes
     * this layout's report code.
     */
    protected void layout(boolean busyLoop) throws NWGraphLayoutException
	{

		getShortLinkLayout().getGraphModel().removeGraphModelListener(getShortLinkLayout());
		getLongLinkLayout().getGraphModel().removeGraphModelListener(getLongLinkLayout());

		try { 
			NWGraphLayout linkLayout;

			if (getLayoutMode() == SHORT_LINKS) 
				linkLayout = (NWGraphLayout)getShortLinkLayout();
			else                    
				linkLayout = (NWGraphLayout)getLongLinkLayout();

			NWGraphLayoutReport report = linkLayout.performLayout(true, busyLoop);
			getLayoutReport().setCode(report.getCode());

		} finally { getShortLinkLayout().getGraphModel().addGraphModelListener(getShortLinkLayout());
						getLongLinkLayout().getGraphModel().addGraphModelListener(getLongLinkLayout());
		}

    }

    /**
     * Rejects any value other than SHORT_LINKS or LONG_LINKS. Parameters are marked stale only on
     * an actual change.
     */
    public final void setLayoutMode(int layoutMode)
	{
		if (layoutMode != SHORT_LINKS && layoutMode != LONG_LINKS)
			throw new IllegalArgumentException(new StringBuffer("Unsupported layout mode: ").append(layoutMode).toString());

		if (layoutMode != this.layoutMode)
			setParametersUpToDate(false);

		this.layoutMode = layoutMode;

    }

    public final int getLayoutMode()
	{
		// Default parameters select SHORT_LINKS, as init does.
		return isUseDefaultParameters() ? SHORT_LINKS : layoutMode;
	}
   
    public NWShortLinkLayout getShortLinkLayout()
	{
		return shortLinkLayout;
	}
    
    public NWLongLinkLayout getLongLinkLayout()
	{
		return longLinkLayout;
	}
    
    /**
     * Runs a layout automatically after a finished model change, but not while another layout is
     * already running. autoLayout is switched off during the run so the layout's own edits do not
     * start it again. Both setAutoLayout calls mark parameters stale, so the up-to-date state read
     * just after the run is put back at the end. If the run throws, that state stays false.
     */
    public void contentsChanged(GraphModelEvent gme)
	{

		super.contentsChanged(gme);

		boolean parametersUpToDate = false;
		if (!gme.isAdjusting() && !isLayoutRunning() && isAutoLayout() && isLayoutNeeded()) 
		{
			try 
			{
				setAutoLayout(false);
				performAutoLayout();
				parametersUpToDate = isParametersUpToDate();
			} finally { setAutoLayout(true);
							setParametersUpToDate(parametersUpToDate);
			}
		}

    }


    /**
     * contentsChanged cannot pass on checked exceptions. Runtime exceptions are rethrown
     * unchanged, and any other exception is wrapped in a RuntimeException that keeps only its
     * text.
     */
    protected void performAutoLayout()
	{
		try { 
			performLayout(true, true);
		} catch (RuntimeException e) { throw e;
		} catch (Exception e) { throw new RuntimeException(e.toString());
		}
    }

    /**
     * The parent handles auto-layout itself, so the short-link sub-layout is always kept at false
     * whatever value is passed. The long-link sub-layout is not touched.
     */
    public final void setAutoLayout(boolean autoLayout)
	{

		if (autoLayout != this.autoLayout)
			setParametersUpToDate(false);

		this.autoLayout = autoLayout;

		getShortLinkLayout().setAutoLayout(false);

    }

    public final boolean isAutoLayout()
	{
		return isUseDefaultParameters() ? false : autoLayout;
	}
        
    public final void setIncrementalMode(boolean incrementalMode)
	{
		if (incrementalMode != this.incrementalMode)
			setParametersUpToDate(false);

		getShortLinkLayout().setIncrementalMode(incrementalMode);

		getLongLinkLayout().setIncrementalMode(incrementalMode);

		this.incrementalMode = incrementalMode;
    }
    
    public final boolean isIncrementalMode()
	{
		return isUseDefaultParameters() ? false : incrementalMode;
	}
    
    /**
     * Only the long-link sub-layout is told about the link.
     */
    public final void markForIncremental(Object link)
	{
		getLongLinkLayout().markForIncremental(link);

    }

    public final void setInterGraphLinksMode(boolean interGraphLinksMode)
	{

		if (interGraphLinksMode != this.interGraphLinksMode)
			setParametersUpToDate(false);

		getShortLinkLayout().setInterGraphLinksMode(interGraphLinksMode);

		getLongLinkLayout().setInterGraphLinksMode(interGraphLinksMode);

		this.interGraphLinksMode = interGraphLinksMode;

    }

    public final boolean isInterGraphLinksMode()
	{
		return isUseDefaultParameters() ? true : interGraphLinksMode;
    }

    public final void setCombinedInterGraphLinksMode(boolean combinedInterGraphLinksMode)
	{
		if (combinedInterGraphLinksMode != this.combinedInterGraphLinksMode)
			setParametersUpToDate(false);

		getShortLinkLayout().setCombinedInterGraphLinksMode(combinedInterGraphLinksMode);

		getLongLinkLayout().setCombinedInterGraphLinksMode(combinedInterGraphLinksMode);

		this.combinedInterGraphLinksMode = combinedInterGraphLinksMode;

    }

    public final boolean isCombinedInterGraphLinksMode()
	{
		return isUseDefaultParameters() ? true : combinedInterGraphLinksMode;
    }
    
    /**
     * Only the short-link sub-layout uses link offset; the grid and minimum-offset settings below
     * go only to the long-link sub-layout.
     */
    public final void setLinkOffset(float linkOffset)
	{

		if (this.linkOffset != linkOffset)
			setParametersUpToDate(false);

		getShortLinkLayout().setLinkOffset(linkOffset);

		this.linkOffset = linkOffset;

    }
    
    public final float getLinkOffset()
	{
		return isUseDefaultParameters() ? 2.0F : linkOffset;
    }

    public final void setHorizontalGridOffset(float horizontalGridOffset)
	{

		if (horizontalGridOffset != this.horizontalGridOffset)
			setParametersUpToDate(false);

		getLongLinkLayout().setHorizontalGridOffset(horizontalGridOffset);

		this.horizontalGridOffset = horizontalGridOffset;

    }

    public final float getHorizontalGridOffset()
	{
		return isUseDefaultParameters() ? 5.0F : horizontalGridOffset;
    }

    public final void setVerticalGridOffset(float verticalGridOffset)
	{

		if (verticalGridOffset != this.verticalGridOffset)
			setParametersUpToDate(false);

		getLongLinkLayout().setVerticalGridOffset(verticalGridOffset);

		this.verticalGridOffset = verticalGridOffset;

    }

    public final float getVerticalGridOffset()
	{
		return isUseDefaultParameters() ? 5.0F : verticalGridOffset;
    }

    public final void setHorizontalGridBase(float horizontalGridBase)
	{
		if (horizontalGridBase != this.horizontalGridBase)
			setParametersUpToDate(false);

		getLongLinkLayout().setHorizontalGridBase(horizontalGridBase);

		this.horizontalGridBase = horizontalGridBase;

    }

    public final float getHorizontalGridBase()
	{
		return isUseDefaultParameters() ? 0.0F : horizontalGridBase;
    }

    public final void setVerticalGridBase(float verticalGridBase)
	{
		if (verticalGridBase != this.verticalGridBase)
			setParametersUpToDate(false);

		getLongLinkLayout().setVerticalGridBase(verticalGridBase);

		this.verticalGridBase = verticalGridBase;

    }

    public final float getVerticalGridBase()
	{
		return isUseDefaultParameters() ? 0.0F : verticalGridBase;
    }

    public final void setHorizontalMinOffset(float horizontalMinOffset)
	{
		if (horizontalMinOffset != this.horizontalMinOffset)
			setParametersUpToDate(false);

		getLongLinkLayout().setHorizontalMinOffset(horizontalMinOffset);

		this.horizontalMinOffset = horizontalMinOffset;

    }

    public final float getHorizontalMinOffset()
	{
		return isUseDefaultParameters() ? 3.0F : horizontalMinOffset;
    }

    public final void setVerticalMinOffset(float verticalMinOffset)
	{
		if (verticalMinOffset != this.verticalMinOffset)
			setParametersUpToDate(false);

		getLongLinkLayout().setVerticalMinOffset(verticalMinOffset);

		this.verticalMinOffset = verticalMinOffset;

    }

    public final float getVerticalMinOffset()
	{
		return isUseDefaultParameters() ? 3.0F : verticalMinOffset;
    }

    public final void setMinNodeCornerOffset(float minNodeCornerOffset)
	{
		if (minNodeCornerOffset != this.minNodeCornerOffset)
			setParametersUpToDate(false);

		getLongLinkLayout().setMinNodeCornerOffset(minNodeCornerOffset);

		this.minNodeCornerOffset = minNodeCornerOffset;

    }
    
    public final float getMinNodeCornerOffset()
	{
		return isUseDefaultParameters() ? 3.0F : minNodeCornerOffset;
    }

    /**
     * One length feeds three sub-layout settings: the short-link final segment, and both the start
     * and end segment minimums of the long-link layout.
     */
    public final void setMinFinalSegmentLength(float minFinalSegmentLength)
	{

		if (this.minFinalSegmentLength != minFinalSegmentLength)
			setParametersUpToDate(false);

		getShortLinkLayout().setMinFinalSegmentLength(minFinalSegmentLength);

		getLongLinkLayout().setMinStartSegmentLength(minFinalSegmentLength);
		getLongLinkLayout().setMinEndSegmentLength(minFinalSegmentLength);

		this.minFinalSegmentLength = minFinalSegmentLength;

    }
    
    public final float getMinFinalSegmentLength()
	{
		return isUseDefaultParameters() ? 10.0F : minFinalSegmentLength;
    }


    /**
     * Accepts MIXED_STYLE but not NO_RESHAPE_STYLE, which is only valid per link.
     */
    public final void setGlobalLinkStyle(int globalLinkStyle)
	{
		if (globalLinkStyle != DIRECT_STYLE && globalLinkStyle != ORTHOGONAL_STYLE && globalLinkStyle != MIXED_STYLE) 
			throw new IllegalArgumentException(new StringBuffer("Unsupported link style: ").append(globalLinkStyle).toString());

		if (globalLinkStyle != this.globalLinkStyle)
			setParametersUpToDate(false);

		getShortLinkLayout().setGlobalLinkStyle(globalLinkStyle);

		getLongLinkLayout().setGlobalLinkStyle(globalLinkStyle);

		this.globalLinkStyle = globalLinkStyle;

    }
    
    public final int getGlobalLinkStyle()
	{
		return isUseDefaultParameters() ? ORTHOGONAL_STYLE : globalLinkStyle;
	}
   
    /**
     * ORTHOGONAL_STYLE clears the property instead of storing it, because a missing property reads
     * back as orthogonal. The effective style is compared before and after the write. Only a real
     * change marks parameters stale and marks the link for incremental layout. While default
     * parameters are in use, both reads give ORTHOGONAL_STYLE, so the property is written but
     * nothing is marked.
     */
    public final void setLinkStyle(Object link, int linkStyle)
	{

		LayoutUtil.CheckInputLink(this, link, "Link");

		if (linkStyle != ORTHOGONAL_STYLE && linkStyle != NO_RESHAPE_STYLE && linkStyle != DIRECT_STYLE) 
			throw new IllegalArgumentException(new StringBuffer("Unsupported link style: ").append(linkStyle).toString());

		int oldLinkStyle = getLinkStyle(link);

		if (linkStyle == ORTHOGONAL_STYLE)
			getGraphModel().setProperty(link, linkStyleKey, null);
		else        
			getGraphModel().setProperty(link, linkStyleKey, new Integer(linkStyle));

		if (oldLinkStyle != getLinkStyle(link)) 
		{
			setParametersUpToDate(false);
			markForIncremental(link);
		}

    }

    /**
     * Example: a link whose property holds 4 gives DIRECT_STYLE, and a link with no property gives
     * ORTHOGONAL_STYLE (2).
     */
    public int getLinkStyle(Object link) 
	{
		if (isUseDefaultParameters()) return ORTHOGONAL_STYLE;

		Integer linkStyle = (Integer)getGraphModel().getProperty(link, linkStyleKey);
		if (linkStyle != null) return linkStyle.intValue();
		return ORTHOGONAL_STYLE;
    }

    /**
     * Unlike most getters here, getNodeBoxInterface and getNodeSideFilter return the stored object
     * even when default parameters are in use.
     */
    public final void setNodeBoxInterface(NWNodeBoxInterface nodeBoxInterface)
	{

		if (nodeBoxInterface != this.nodeBoxInterface)
			setParametersUpToDate(false);

		this.nodeBoxInterface = nodeBoxInterface;

		getShortLinkLayout().setNodeBoxInterface(nodeBoxInterface);
		getLongLinkLayout().setNodeBoxInterface(nodeBoxInterface);

    }

    public final NWNodeBoxInterface getNodeBoxInterface()
	{
		return nodeBoxInterface;
    }

    public void setLinkConnectionBoxInterface(NWLinkConnectionBoxInterface linkConnectionBoxInterface) 
	{
		super.setLinkConnectionBoxInterface(linkConnectionBoxInterface);

		getShortLinkLayout().setLinkConnectionBoxInterface(linkConnectionBoxInterface);

		getLongLinkLayout().setLinkConnectionBoxInterface(linkConnectionBoxInterface);

    }

    public final void setNodeSideFilter(NWNodeSideFilter nodeSideFilter)
	{

		if (nodeSideFilter != this.nodeSideFilter)
			setParametersUpToDate(false);

		this.nodeSideFilter = nodeSideFilter;

		getShortLinkLayout().setNodeSideFilter(nodeSideFilter);
		getLongLinkLayout().setNodeSideFilter(nodeSideFilter);
    }
    
    public final NWNodeSideFilter getNodeSideFilter()
	{
		return nodeSideFilter;
	}
   
    public void setCoordinatesMode(int coordinatesMode)
	{
		super.setCoordinatesMode(coordinatesMode);

		getShortLinkLayout().setCoordinatesMode(coordinatesMode);
		getLongLinkLayout().setCoordinatesMode(coordinatesMode);
    }

    /**
     * Turning defaults on resets both sub-layouts to the default values. Turning them off sends
     * nothing to the sub-layouts, which keep the values they currently hold.
     */
    public synchronized void setUseDefaultParameters(boolean useDefaultParameters)
	{

		super.setUseDefaultParameters(useDefaultParameters);

		if (useDefaultParameters)
			applyDefaultSubLayoutSettings();

    }

    public synchronized void setMinBusyTime(long minBusyTime)
	{
		super.setMinBusyTime(minBusyTime);

		getShortLinkLayout().setMinBusyTime(minBusyTime);
		getLongLinkLayout().setMinBusyTime(minBusyTime);
    }

    public synchronized void setAllowedTime(long allowedTime)
	{
		super.setAllowedTime(allowedTime);

		getShortLinkLayout().setAllowedTime(allowedTime);
		getLongLinkLayout().setAllowedTime(allowedTime);
    }

    public void setInputCheckEnabled(boolean inputCheckEnabled)
	{
		super.setInputCheckEnabled(inputCheckEnabled);

		getShortLinkLayout().setInputCheckEnabled(inputCheckEnabled);
		getLongLinkLayout().setInputCheckEnabled(inputCheckEnabled);

    }

    public synchronized void setPreserveFixedLinks(boolean preserveFixedLinks)
	{
		super.setPreserveFixedLinks(preserveFixedLinks);

		getShortLinkLayout().setPreserveFixedLinks(preserveFixedLinks);
		getLongLinkLayout().setPreserveFixedLinks(preserveFixedLinks);
    }

    public synchronized void setAnimate(boolean animate)
	{
		super.setAnimate(animate);

		getShortLinkLayout().setAnimate(animate);
		getLongLinkLayout().setAnimate(animate);

	}

    /**
     * The result is true only if the parent and every sub-layout that was asked agreed to stop. A
     * sub-layout that is not running is not asked and does not affect the result.
     */
    public boolean stopImmediately()
	{

		boolean result = super.stopImmediately();
		
		if (getShortLinkLayout().isLayoutRunning()) result &= getShortLinkLayout().stopImmediately();

		if (getLongLinkLayout().isLayoutRunning()) result &= getLongLinkLayout().stopImmediately();

		return result;

    }

    /**
     * Only the sub-layout for the current mode checks the links, so the answer can change when the
     * mode changes.
     */
    public void checkAppropriateLinks() throws NWInappropriateLinkException
	{
		if (getLayoutMode() == SHORT_LINKS) 
		{
			getShortLinkLayout().checkAppropriateLinks();
		} else {
			getLongLinkLayout().checkAppropriateLinks();
		}

    }

    public int checkAppropriateLink(Object link) 
	{
		if (getLayoutMode() == SHORT_LINKS) 
			return getShortLinkLayout().checkAppropriateLink(link);
		else                                        
			return getLongLinkLayout().checkAppropriateLink(link);
    }

    /**
     * A true value is passed only to the active sub-layout. A false value is recorded only here,
     * which is enough because isParametersUpToDate also checks this layout's own flag.
     */
    public void setParametersUpToDate(boolean parametersUpToDate)
	{
		if (parametersUpToDate)
		{
			if (getLayoutMode() == SHORT_LINKS) 
				getShortLinkLayout().setParametersUpToDate(true);
			else                                        
				getLongLinkLayout().setParametersUpToDate(true);
		}

		super.setParametersUpToDate(parametersUpToDate);

    }

    /**
     * Reports up to date only when both the active sub-layout and this layout are. The structure
     * and geometry flags below follow the same scheme.
     */
    public boolean isParametersUpToDate()
	{
		if (getLayoutMode() == SHORT_LINKS) 
		{
			if (!getShortLinkLayout().isParametersUpToDate()) return false;
		} else {
			if (!getLongLinkLayout().isParametersUpToDate()) return false;
		}
		return super.isParametersUpToDate();
    }
  
    public void setStructureUpToDate(boolean structureUpToDate)
	{
		if (structureUpToDate) 
		{
			if (getLayoutMode() == SHORT_LINKS) 
				getShortLinkLayout().setStructureUpToDate(true);
			else    
				getLongLinkLayout().setStructureUpToDate(true);
		}

		super.setStructureUpToDate(structureUpToDate);

    }

    public boolean isStructureUpToDate()
	{
		if (getLayoutMode() == SHORT_LINKS) 
		{
			if (!getShortLinkLayout().isStructureUpToDate()) return false;
		} else {
			if (!getLongLinkLayout().isStructureUpToDate()) return false;
		}
		return super.isStructureUpToDate();
	}
    
    public void setGeometryUpToDate(boolean geometryUpToDate)
	{
		if (geometryUpToDate) 
		{
			if (getLayoutMode() == SHORT_LINKS) 
				getShortLinkLayout().setGeometryUpToDate(true);
			else    
				getLongLinkLayout().setGeometryUpToDate(true);
		}

		super.setGeometryUpToDate(geometryUpToDate);

    }

    public boolean isGeometryUpToDate()
	{
		if (getLayoutMode() == SHORT_LINKS) 
		{
			if (!getShortLinkLayout().isGeometryUpToDate()) return false;
		} else {
			if (!getLongLinkLayout().isGeometryUpToDate()) return false;
		}
		return super.isGeometryUpToDate();
    }

    /**
     * These capability answers are constant, whichever sub-layout is active.
     */
    public final boolean supportsPreserveFixedLinks()
	{
		return true;
    }

    public final boolean supportsAnimation()
	{
		return true;
    }

    public final boolean supportsAllowedTime()
	{
		return true;
    }

    public final boolean supportsStopImmediately()
	{
		return true;
    }

    public final boolean supportsLinkConnectionBox()
	{
		return true;
    }

    public final boolean supportsSaveParametersToNamedProperties()
	{
		return true;
    }

} // class NWLinkLayout
