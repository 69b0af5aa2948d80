/*
 * Lays out the nodes of an attached graph model through a subclass and holds the settings every
 * such layout shares: the owning layout, the origin point, the maximum dimension, the global
 * alignments, an optional node box interface and an inverted-coordinates flag. When the flag is
 * on, the accessors swap x with y and width with height, so subclasses can be written for rows and
 * still lay out columns. attach must run before layout, because it sets the model and builds
 * ATTACH_PROPERTY, which subclasses use to store per-node data. Subclasses supply the layout
 * itself, the stop test mayContinue, the step callback and the per-node alignments.
 */
package com.neusoft.views.graphlayout.internalutil.rowcolumngrid;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWNodeBoxInterface;
import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

import java.awt.geom.Rectangle2D;

public abstract class Graph
{

    private NWGraphLayout layout = null;

    /**
     * Key under which subclasses keep per-node data on the model; it stays null until attach sets
     * it.
     */
    protected String ATTACH_PROPERTY;

    private NWGraphModel graphModel = null;

    private int globalHorizontalAlignment;
    private int globalVerticalAlignment;

    private boolean incrementalMode;

    private NWNodeBoxInterface nodeBoxInterface = null;

    /**
     * Origin added to every computed node coordinate; getPositionX and getPositionY dereference
     * it, so it must be set, for example by transferLayoutOptions, before layout.
     */
    private NWPoint position = null;
    /** max height or width available for layout */
    private float maxDimension;
    /**
     * When true, the get* accessors below and the subclass margin, offset and gap getters swap
     * horizontal and vertical values.
     */
    private boolean invertedCoords = false;


    //--------------------------------------------------------------------------
    protected Graph(NWGraphLayout owner)
    {
        layout = owner;
    }


    //--------------------------------------------------------------------------
    public void dispose()
    {
        // Detaching first lets a subclass detach override run while the model reference is still
        // there.
        detach();
        layout = null;
        position = null;

        nodeBoxInterface = null;
    }


    //--------------------------------------------------------------------------
    protected abstract void layoutStepPerformed();


    /**
     * Only the rectangle's x and y are used, as the origin; its width and height are ignored.
     */
    public void transferLayoutOptions(NWRect outOptions)
    {
        setPosition(new NWPoint(outOptions.x, outOptions.y));
    }

    //--------------------------------------------------------------------------
    public void attach(NWGraphModel model)
    {
        // Detaching first lets subclasses clear their data from the previous model before it is
        // replaced.
        detach();
        graphModel = model;
        // The layout's instance id is appended so that two layouts on one model use different
        // keys; for example "__NWGraphOnMatrixAttach" with id 3 becomes
        // "__NWGraphOnMatrixAttach3".
        ATTACH_PROPERTY = getAttachPropertyName() +
            String.valueOf(getLayout().getInstanceId());
    }
    public void detach()
    {
        graphModel = null;
    }
    protected abstract String getAttachPropertyName();
    protected abstract boolean mayContinue(); // try to stop layout algorithm
    public final NWGraphModel getGraphModel()
    {
        return graphModel;
    }
    public NWGraphLayout getLayout()
    {
        return layout;
    }

    //--------------------------------------------------------------------------
    public final void setIncrementalMode(boolean incrMode)
    {
        incrementalMode = incrMode;
    }
    public final boolean isIncrementalMode()
    {
        return incrementalMode;
    }
    public final void setGlobalHorizontalAlignment(int align)
    {
        globalHorizontalAlignment = align;
    }
    public final int getGlobalHorizontalAlignment()
    {
        return globalHorizontalAlignment;
    }

    public final void setGlobalVerticalAlignment(int align)
    {
        globalVerticalAlignment = align;
    }
    public final int getGlobalVerticalAlignment()
    {
        return globalVerticalAlignment;
    }

    //--------------------------------------------------------------------------
    // a global alignment of 99 means every node has its own alignment
    protected int getHorizontalAlignment(Object node)
    {
        int global = getGlobalHorizontalAlignment();
        if (global == 99)
        {
            return getHorizontalIndividualAlignment(node);
        }
        return global;
    }
    protected abstract int getHorizontalIndividualAlignment(Object node);

    protected int getVerticalAlignment(Object node)
    {
        int global = getGlobalVerticalAlignment();
        if (global == 99)
        {
            return getVerticalIndividualAlignment(node);
        }
        return global;
    }
    protected abstract int getVerticalIndividualAlignment(Object node);
    public final void setPosition(NWPoint coords)
    {
        position = coords;
    }
    public final NWPoint getPosition()
    {
        return position;
    }

    public final float getPositionX()
    {
        // With the inverted flag, position (10, 20) gives 20 here and 10 from getPositionY.
        return invertedCoords ? position.y : position.x;
    }
    public final float getPositionY()
    {
        return invertedCoords ? position.x : position.y;
    }

    public final void setMaxDimension(float val)
    {
        maxDimension = val;
    }
    public final void setNodeBoxInterface(NWNodeBoxInterface iface)
    {
        nodeBoxInterface = iface;
    }
    public NWNodeBoxInterface getNodeBoxInterface()
    {
        return nodeBoxInterface;
    }

    public final float getMaxDimension()
    {
        return maxDimension;
    }
    public final boolean isFixed(Object node)
    {
        return getLayout().isFixed(node);
    }

    //--------------------------------------------------------------------------
    public abstract void layout(boolean animated);

    // not coords inversed
    protected final void moveNode(Object node, float x, float y, boolean animated)
    {
        // The target x and y are the top-left of the node box in model coordinates. With a box
        // interface, the offset between the model bounding box and the interface box is added, so
        // the interface box lands on the target; for example, bbox.x 100, box.x 104 and target 50
        // move the model node to 46.
        NWGraphModel model = getGraphModel();
        Rectangle2D.Float bbox = model.boundingBox(node);
        if (nodeBoxInterface != null)
        {
            Rectangle2D.Float box = nodeBoxInterface.getBox(model, node);
            x += (bbox.x - box.x);
            y += (bbox.y - box.y);
        }

        // Nodes already within 0.00001 of the target on both axes are not moved.
        if (Math.abs(bbox.x - x) > 0.00001 ||
            Math.abs(bbox.y - y) > 0.00001)
        {
            model.moveNode(node, x, y, animated);
        }
        // The step callback runs for every node, moved or not.
        layoutStepPerformed();
    } // moveNode


    public final void setInvertedCoords(boolean on_off)
    {
        invertedCoords = on_off;
    }
    public final boolean isInvertedCoords()
    {
        return invertedCoords;
    }

    //--------------------------------------------------------------------------
    protected NWRect getNodeBox(Object node)
    {
        // Node boxes come from the box interface when one is set, otherwise from the model
        // bounding box; both need an attached model.
        return nodeBoxInterface != null ? nodeBoxInterface.getBox(graphModel, node) : graphModel.boundingBox(node);
    }

    protected final float getNodeWidth(Object node)
    {
        return invertedCoords ? getNodeBox(node).height : getNodeBox(node).width;
    }

    protected final float getNodeHeight(Object node)
    {
        return invertedCoords ? getNodeBox(node).width : getNodeBox(node).height;
    }

    protected final float getX(NWRect box)
    {
        return invertedCoords ? box.y : box.x;
    }

    protected final float getY(NWRect box)
    {
        return invertedCoords ? box.x : box.y;
    }

    protected final float getWidth(NWRect box)
    {
        return invertedCoords ? box.height : box.width;
    }

    protected final float getHeight(NWRect box)
    {
        return invertedCoords ? box.width : box.height;
    }

    /**
     * Copies the vector into an array, sorts it with the given stable sort and refills the same
     * vector, so callers keep their reference and see the new order.
     */
    protected final void sortNodesVector(NWArrayStableSort sort, NWUnsyncVector toSort)
    {
        int size = toSort.size();
        Object[] ret = new Object[size];
        toSort.copyInto(ret);
        sort.sort(ret);
        toSort.removeAllElements();
        for (int idx = 0; idx < size; idx++)
        {
            toSort.addElement(ret[idx]);
        }
    } // sortNodesVector


} // class Graph
