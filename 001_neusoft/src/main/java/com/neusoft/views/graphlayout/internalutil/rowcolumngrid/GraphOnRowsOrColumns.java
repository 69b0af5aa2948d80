/*
 * Lays out nodes along rows, or columns when coordinates are inverted, through a RowColumnSet that
 * works with real node sizes and gaps instead of cells. layout creates or resets the set, splits
 * the nodes into fixed ones, when the layout preserves fixed nodes, and floating ones, sorts the
 * floating nodes tallest first, then places the floating nodes and after them the fixed ones.
 * Subclasses can override isFloatingNodeValid, isFixedNodeValid, isPreserveNodesOrder and
 * isReversedOrder; the defaults accept every node, keep no order and never reverse.
 */
package com.neusoft.views.graphlayout.internalutil.rowcolumngrid;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

import java.util.Enumeration;

public abstract class GraphOnRowsOrColumns extends Graph
{
    private float horizontalGap;
    private float verticalGap;

    private RowColumnSet rowColumns = null;

    private NWArrayStableSort nodeComparator = new NWArrayStableSort()
    {
        private float heightDifference = 0.0F;

        // Heights within 0.01 count as equal and return true; otherwise the result is true only
        // when a is taller.
        protected final boolean compare(Object a, Object b)
        {
            heightDifference = getNodeHeight(a) - getNodeHeight(b);
            if (Math.abs(heightDifference) < 0.01)
            {
                return true;
            }
            return heightDifference > 0;
        }
    };
    //--------------------------------------------------------------------------
    public GraphOnRowsOrColumns(NWGraphLayout layout)
    {
        super(layout);
    }

    public void detach()
    {
        super.detach();
        rowColumns = null;
    }


    //--------------------------------------------------------------------------
    public final void dispose()
    {
        super.dispose();

        rowColumns = null;

    }


    protected final String getAttachPropertyName()
    {
        return "__NWGraphOnRowsOrColumnsAttach";
    }

public boolean isFloatingNodeValid(Object node) {
    return true;
}
public boolean isFixedNodeValid(Object node) {
    return true;
} // isFixedNodeValid

public final int getRowsCount()
{
    return rowColumns != null ? rowColumns.getRowCount() : 0;
}
public final float getRowHeight(int rowIdx)
{
    return rowColumns != null ? rowColumns.getRow(rowIdx).getHeight() : 0.0F;
}
public boolean isPreserveNodesOrder() {
    return false;
}



    //--------------------------------------------------------------------------
    public final void layout(boolean animated)
    {
        NWGraphModel model = getGraphModel();
        NWGraphLayout layout = getLayout();
        boolean supportsPreserveFixed = layout.supportsPreserveFixedNodes();
        boolean preserveFixed = supportsPreserveFixed ? layout.isPreserveFixedNodes() : false;
        boolean incremental = isIncrementalMode();

        if (rowColumns == null)
        {
            rowColumns = new RowColumnSet();
        }
        else
        {
            rowColumns.reset(this, animated);
        }

        if (!mayContinue())
        {
            return;
        }
        NWUnsyncVector floatingNodes = new NWUnsyncVector(500, 500);
        NWUnsyncVector fixedNodes = preserveFixed ? new NWUnsyncVector(500, 500) : null;

        Enumeration e = getGraphModel().getNodes();

        // process fixed nodes -> magnetize
        // process other nodes -> floatingNodes
        String attachProperty = getAttachPropertyName();
        while (e.hasMoreElements())
        {
            Object node = e.nextElement();
            if (incremental)
            {
                // In incremental mode, a node carrying the property is left out of this run, and
                // its mark is cleared so the next run includes it.
                if (model.getProperty(node, attachProperty) != null)
                {
                    model.setProperty(node, attachProperty, null);
                    continue;
                }
            }

            // isFixed is only reached when preserveFixed is true, so fixedNodes is never null
            // here.
            if (preserveFixed && isFixedNodeValid(node) && isFixed(node))
            {
                fixedNodes.addElement(node);
            }
            else if (isFloatingNodeValid(node))
            {
                floatingNodes.addElement(node);
            }
        }

        if (!mayContinue())
        {
            return;
        }

        // With no floating nodes, the run ends early unless it is incremental and preserves fixed
        // nodes; otherwise fixed nodes are not placed either.
        if (floatingNodes.size() < 1 && (!incremental || !preserveFixed))
        {
            layoutStepPerformed();
            return;
        }

        sortNodes(floatingNodes);
        if (!mayContinue())
        {
            return;
        }
        rowColumns.placeFloatingNodes(floatingNodes, this, animated);

        if (!mayContinue())
        {
            return;
        }
        // fixedNodes is null when fixed nodes are not preserved.
        rowColumns.placeFixedNodes(fixedNodes, this, animated);
        layoutStepPerformed();
    } // layout

    public final float getAvailableWidthOnRow()
    {
        return getMaxDimension();
    }

    //--------------------------------------------------------------------------
    protected void sortNodes(NWUnsyncVector n)
    {
        sortNodesVector(nodeComparator, n);
    } // sortNodes
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------

    public final void setHGap(float hgap)
    {
        horizontalGap = hgap;
    }
    public final float getHGap()
    {
        // The gap getters swap horizontal and vertical in inverted mode; the setters store raw
        // values.
        return isInvertedCoords() ? verticalGap : horizontalGap;
    }
    public final void setVGap(float offset)
    {
        verticalGap = offset;
    }
    public final float getVGap()
    {
        return isInvertedCoords() ? horizontalGap : verticalGap;
    }

    public boolean isReversedOrder(int nodeRowIndex, int nodeColIndex, NWRect box, float avgNodeWidth)
    {
        return false;
    }

} // class GraphOnRowsOrColumns
