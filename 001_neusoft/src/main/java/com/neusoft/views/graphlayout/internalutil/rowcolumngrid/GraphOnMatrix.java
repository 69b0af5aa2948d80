/*
 * Places every node of the model into cells of a GridMatrix so that no two nodes share a cell.
 * Each node gets a GridCell stored on the model under ATTACH_PROPERTY. layout creates or updates
 * the grid, then placeNodes sorts the cells into groups and places them in a fixed order: fixed
 * cells at their own position while the nodes are scanned, then nodes at least as wide as the grid
 * stacked at column 0, then multi-cell nodes sorted by height and wrapped across rows, and last
 * single-cell nodes filling cells. In incremental mode, cells from the previous run are reused and
 * keep their grid positions. positionNode turns a cell's row and column into model coordinates
 * using the offsets, margins, alignment and origin. mayContinue is checked between steps, so a run
 * can stop partway.
 */
package com.neusoft.views.graphlayout.internalutil.rowcolumngrid;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

import java.awt.geom.Point2D;
import java.util.Enumeration;

// bez overlapu, urychlujici mrizka

public abstract class GraphOnMatrix extends Graph
{
    /**
     * GridCells of the nodes handled in the last placeNodes run; the vector is refilled on each
     * run after incremental runs have revalidated its old cells.
     */
    private NWUnsyncVector attachedNodes;

    /**
     * compare is true when cell a spans at least as many rows as cell b; only grid height counts.
     */
    private NWArrayStableSort nodeComparator = new NWArrayStableSort()
    {
        protected final boolean compare(Object a, Object b)
        {
            return ((GridCell) a).getGridHeight() >=
                ((GridCell) b).getGridHeight();
        }
    };
    private GridMatrix grid;
    private float horizontalGridOffset; // distance between two columns
    private float verticalGridOffset; //// distance between two rows
    private float topMargin;
    private float bottomMargin;
    private float leftMargin;
    private float rightMargin;
    /**
     * Left plus right margin, and below top plus bottom; both are recomputed at the start of each
     * layout and taken off the cell span in positionNode.
     */
    private float horizontalMarginSum;
    private float verticalMarginSum;

    //**************************************************************************
    public GraphOnMatrix(NWGraphLayout owner)
    {
        super(owner);
    }

    public final void dispose() // attached nodes will not exist after this method
    {
        super.dispose();
        if (grid != null)
        {
            grid.dispose();
            grid = null;
        }
        if (attachedNodes != null)
        {
            attachedNodes.removeAllElements();
        }
    }


    protected String getAttachPropertyName()
    {
        return "__NWGraphOnMatrixAttach";
    }


    //--------------------------------------------------------------------------
    public final void layout(boolean animated)
    {
        // The margin getters honour the inverted flag, so in inverted mode this sum is the top
        // plus bottom margin.
        horizontalMarginSum = getLeftMargin() + getRightMargin();
        verticalMarginSum = getTopMargin() + getBottomMargin();

        if (grid == null)
        {
            grid = new GridMatrix(this);
        }
        else if (!isIncrementalMode())
        {
            grid = new GridMatrix(this);
        }
        else
        {
            // An incremental run keeps the grid only if the column count still matches; for
            // example, offset 100 and max dimension 500 give 5 columns, and widening to 620 gives
            // 6, so the grid is rebuilt.
            if (grid.getColumnCount() != getCellsPerRow()) // available width changed
            {
                grid = new GridMatrix(this);
            }
            else
            {
                grid.update(this);
            }
        }
        // Runs on new and updated grids alike, before any cell is placed.
        grid.prepare(true);

        placeNodes(animated);
        layoutStepPerformed();
    } // layout

    //**************************************************************************

    private void placeNodes(boolean animated)
    {
        if (!mayContinue())
        {
            return;
        }
        NWGraphModel model = getGraphModel();
        NWGraphLayout layout = getLayout();

        // The first run has no earlier cells, so it always places everything from scratch.
        boolean incremental = isIncrementalMode() && attachedNodes != null;
        boolean magnetize = false;

        boolean supportsFixed = layout.supportsPreserveFixedNodes();
        boolean preserveFixed = supportsFixed ? layout.isPreserveFixedNodes() : false;

        NWUnsyncVector allowedNodes = new NWUnsyncVector(500);
        NWUnsyncVector floatingNodes = new NWUnsyncVector(500);
        NWUnsyncVector largeFloatingNodes = null; // unknown size - lazy create
        if (attachedNodes == null)
        {
            attachedNodes = new NWUnsyncVector(500);
        }
        else if (incremental) // reset suspicious gridNode.nodeRef
        {
            // prepareNodes reads the old contents of attachedNodes, so it must run before the
            // clear below.
            prepareNodes(attachedNodes, preserveFixed);
        }
        attachedNodes.removeAllElements();

        // fill attachesNodes, (re)create grid positions,
        // fill gridAssignedNodes, floatingNodes, largeFloatingNodes
        // initialize fixedMagnetized nodes @ grid
        Enumeration e = layout.getGraphModel().getNodes();
        if (!mayContinue()) return;
        while (e.hasMoreElements())
        {
            Object node = e.nextElement();
            GridCell gridNode = null;
            if (incremental)
            {
                // Only incremental runs reuse the stored cell; otherwise a new cell replaces the
                // property.
                gridNode = (GridCell) model.getProperty(node, ATTACH_PROPERTY);
            }

            if (gridNode == null)
            {
                gridNode = new GridCell(node, preserveFixed && layout.isFixed(node));
                model.setProperty(node, ATTACH_PROPERTY, gridNode);
                gridNode.updateGridPosition(this); // ! after gridNode.setNode
            }

            attachedNodes.addElement(gridNode);

            // A reused cell that has a grid position was put back into the grid by prepareNodes.
            // Only non-gridded cells get their node moved back to that cell; gridded ones keep the
            // node where it is.
            if (incremental && gridNode.hasGridPosition())
            {
                if (!gridNode.isGridded())
                {
                    positionNode(gridNode, animated);
                    if (!mayContinue())
                    {
                        return;
                    }
                }
            }
            else
            {

                // Fixed cells are tested before size, so a fixed node is never wrapped or stacked.
                if (gridNode.isGridded()) // linked non floating
                {
                    magnetize = true;
                    grid.placeFixed(gridNode);
                }
                else if (gridNode.isSingleCell())
                {
                    allowedNodes.addElement(gridNode);
                }
                else if (gridNode.getGridWidth() >= grid.getColumnCount())
                {
                    if (largeFloatingNodes == null)
                    {
                        largeFloatingNodes = new NWUnsyncVector(500);
                    }
                    largeFloatingNodes.addElement(gridNode);
                }
                else
                {
                    floatingNodes.addElement(gridNode);
                }
            }
        }

        // locate and occupy position for floating nodes, avoiding overlap (-> nextRow, nextCol)

        int largeFloatingNodesEndRow = placeBigNodes(largeFloatingNodes, magnetize || incremental, animated);
        // placeBigNodes returns this value only when mayContinue failed.
        if (largeFloatingNodesEndRow == -Integer.MAX_VALUE) // layout stopped
        {
            return;
        }

        // Tallest first, so each wrapped row starts with its tallest node.
        sortNodesByComparator(floatingNodes);
        if (!mayContinue())
        {
            return;
        }
        // When fixed cells exist, wrapped nodes search for gaps from row 0; otherwise they start
        // below the stacked big nodes. A gap search is also needed when incremental cells may
        // already occupy the grid.
        placeWrappedNodes(floatingNodes, magnetize || incremental, magnetize ? 0 : largeFloatingNodesEndRow, animated);
        if (!mayContinue())
        {
            return;
        }
        // Single-cell nodes also need a gap search whenever wrapped nodes were just placed, since
        // both groups start from the same row.
        placeGridNodes(allowedNodes, incremental || magnetize || floatingNodes != null && floatingNodes.size() > 0,
            0, magnetize ? 0 : largeFloatingNodesEndRow, animated);
        if (!mayContinue())
        {
            return;
        }
        layoutStepPerformed();
    } // placeNodes


    // returns the row below the placed nodes, or -Integer.MAX_VALUE when the layout was stopped
    private int placeBigNodes(NWUnsyncVector nodes, boolean findGap, boolean animated)
    {
        // Without a gap search, nodes are stacked at column 0 one below another; for example,
        // heights 2 and 3 go to rows 0 and 2 and the method returns 5. With a gap search, an
        // overlap moves the row to one below the row at index 1 of findOverlap's result, and the
        // same node is tried again.
        int size = nodes != null ? nodes.size() : 0;
        if (size < 1)
        {
            return 0;
        }

        int row = 0, col = 0;
        if (!findGap)
        {
            for (int count = 0; count < size; count++)
            {
                if (!mayContinue())
                {
                    return -Integer.MAX_VALUE;
                }
                GridCell gridNode = (GridCell) nodes.elementAt(count);
                grid.place(gridNode, col, row);
                positionNode(gridNode, animated);
                row += gridNode.getGridHeight();
            }
            return row;
        }
        int count = 0;
        GridCell gridNode = (GridCell) nodes.elementAt(count);
        for (boolean done = false; !done; )
        {
            if (!mayContinue())
            {
                return -Integer.MAX_VALUE;
            }
            int nextStartPos[] = grid.findOverlap(gridNode, col, row);
            if (nextStartPos == null)
            {
                if (!mayContinue())
                {
                    return -Integer.MAX_VALUE;
                }
                grid.place(gridNode, col, row);
                positionNode(gridNode, animated);
                row += gridNode.getGridHeight();
                if (++count < size)
                {
                    gridNode = (GridCell) nodes.elementAt(count);
                }
                else
                {
                    done = true;
                }
            }
            else
            {
                row = nextStartPos[1] + 1;
            }
        }

        return row;
    } // placeBigNodes


    private void placeWrappedNodes(NWUnsyncVector nodes, boolean findGap, int rowIndex, boolean animated)
    {
        // Places nodes left to right and wraps when a node would pass the last column, moving down
        // by the tallest node placed on the row. For example, with maxCol 4 and widths 3 and 3,
        // the first goes to column 0; the second would end at column 5, so it wraps to column 0 of
        // the next row.
        int size = nodes != null ? nodes.size() : 0;
        if (size < 1)
        {
            return;
        }
        int row, col;
        row = rowIndex;
        col = 0;

        int maxCol = grid.getColumnCount() - 1;

        // -10 marks a row on which no node has been placed yet.
        int rowHeight = -10; // invalid
        if (!findGap)
        {
            for (int count = 0; count < size; count++)
            {
                if (!mayContinue())
                {
                    return;
                }
                GridCell gridNode = (GridCell) nodes.elementAt(count);

                if (col + gridNode.getGridWidth() - 1 > maxCol)
                {
                    col = 0;
                    // Wrapping with nothing yet on the row means the node alone is wider than the
                    // grid; such widths belong to largeFloatingNodes, so this throws a
                    // RuntimeException.
                    if (rowHeight >= 0) // valid
                    {
                        row += rowHeight;
                    }
                    else // too wide nodes
                    {
                        throw new RuntimeException("Error: extra big floating node processed " +
                            "as normal big floating node (width = " + gridNode.getGridWidth() + ")");
                    }
                    rowHeight = -10;
                }
                grid.place(gridNode, col, row);
                positionNode(gridNode, animated);
                col += gridNode.getGridWidth();
                if (gridNode.getGridHeight() > rowHeight)
                {
                    rowHeight = gridNode.getGridHeight();
                }
            }
            return;
        }

        int count = 0;
        GridCell gridNode = (GridCell) nodes.elementAt(count);
        for (boolean done = false; !done; )
        {
            // In the gap-search variant, an overlap moves the column past index 0 of findOverlap's
            // result, and a wrap from an empty row moves down one row.
            if (!mayContinue())
            {
                return;
            }

            // nova radka => movedown height
            if (col + gridNode.getGridWidth() - 1 > maxCol)
            {
                col = 0;
                if (rowHeight >= 0)
                {
                    row += rowHeight;
                }
                else
                {
                    row++;// too wide nodes
                }
                rowHeight = -10; // invalid
            }

            int nextStartPos[];
            nextStartPos = grid.findOverlap(gridNode, col, row);
            if (nextStartPos == null)
            {
                grid.place(gridNode, col, row);
                positionNode(gridNode, animated); // row / col

                col += gridNode.getGridWidth();
                if (++count < size)
                {
                    gridNode = (GridCell) nodes.elementAt(count);
                    // the row height grows with the node to be placed next
                    if (gridNode.getGridHeight() > rowHeight)
                    {
                        rowHeight = gridNode.getGridHeight();
                    }
                }
                else
                {
                    done = true;
                }
            }
            else
            {
                col = nextStartPos[0] + 1;
            }
        }
    } // placeWrappedNodes


    private void placeGridNodes(NWUnsyncVector nodes, boolean findGap, int columnIndex, int rowIndex, boolean animated)
    {
        // Each node takes one cell, filled row by row from the start cell; for example, with
        // maxCol 2 starting at (0, r), four nodes fill (0,r), (1,r), (2,r) and (0,r+1).
        int size = nodes != null ? nodes.size() : 0;
        if (size < 1)
        {
            return;
        }
        int row, col;
        row = rowIndex;
        col = columnIndex;

        int maxCol = grid.getColumnCount() - 1;

        if (!findGap) // every node to next col
        {
            for (int count = 0; count < size; count++)
            {
                if (!mayContinue())
                {
                    return;
                }
                GridCell gridNode = (GridCell) nodes.elementAt(count);

                if (col > maxCol)
                {
                    col = 0;
                    row++;
                }
                grid.place(gridNode, col, row);
                positionNode(gridNode, animated);
                col++;
            }
            return;
        }
        int count = 0;
        GridCell gridNode = (GridCell) nodes.elementAt(count);
        for (boolean done = false; !done; )
        {
            if (!mayContinue())
            {
                return;
            }
            if (col > maxCol) // mov to next line
            {
                col = 0;
                row++;
            }
            // The column advances after every test, placed or not, so the search moves through the
            // grid one cell at a time.
            if (grid.isFree(gridNode, col, row))
            {
                grid.place(gridNode, col, row);
                positionNode(gridNode, animated);
                if (++count < size)
                {
                    gridNode = (GridCell) nodes.elementAt(count);
                }
                else
                {
                    done = true;
                }
            }
            col++;
        }
    } // placeGridNodes

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    // recheck and set gridNode by current position
    private void prepareNodes(NWUnsyncVector gridNodes, boolean supportFixed)
    {
        // Works on the attachedNodes field; the only caller passes that same vector. In the first
        // pass, cells of removed nodes are emptied and every other cell's gridded flag is
        // refreshed from the current fixed state. Only then are cells put back, so every flag is
        // up to date before any restore.
        if (attachedNodes == null)
        {
            return;
        }
        int size = attachedNodes.size();
        NWGraphLayout layout = getLayout();
        NWGraphModel model = getGraphModel();
        int idx;
        for (idx = 0; idx < size; idx++)
        {
            GridCell gridNode = (GridCell) attachedNodes.elementAt(idx);
            if (!model.isNode(gridNode.getNode())) // ->removed node
            {
                gridNode.clearNode(); // allow gc
            }
            else
            {
                gridNode.setGridded(supportFixed && layout.isFixed(
                    gridNode.getNode()));
            }
        }

        // if gridNode is node and gridPos is valid, occupy in grid
        for (idx = 0; idx < size; idx++)
        {
            GridCell gridNode = (GridCell) attachedNodes.elementAt(idx);
            // Only cells whose node still exists and that already had a grid position are put back
            // into the grid.
            if (!gridNode.isEmpty() && gridNode.hasGridPosition())
            {
                grid.restore(model, layout, this, gridNode);
            }
        }
    } // prepareNodes


    private void positionNode(GridCell gridNode, boolean animated)
    {
        // The cell origin is the column times the offset plus the left margin; for example, offset
        // 100, column 2 and margin 5 give x 205.
        float x = gridNode.getGridColumn() * getHorizontalGridOffset() + getLeftMargin();
        float y = gridNode.getGridRow() * getVerticalGridOffset() + getTopMargin();
        float width = getHorizontalGridOffset() * gridNode.getGridWidth();
        // For a centred node in one 100-wide cell, with margin sum 10 and box width 60, x moves by
        // 0.5 * (100 - 10 - 60) = 15. Alignment values other than the ones handled leave the node
        // at the cell origin plus margin.
        float height = getVerticalGridOffset() * gridNode.getGridHeight();

        //----------------------------------------------------------------------
        //// correct position (align and margins)

        Object node = gridNode.getNode();
        NWRect box = getNodeBox(node);
        boolean invertedCoords = isInvertedCoords();
        // In inverted mode, horizontal alignment shifts y and vertical alignment shifts x, and
        // right and bottom use values 2 and 4 as in the normal branch.
        if (invertedCoords)
        {
            switch (getHorizontalAlignment(node))
            {
                case 0: // center
                    y += 0.5F * (height - verticalMarginSum - getHeight(box));
                    break;
                case 2:
                    y += height - verticalMarginSum - getHeight(box);
                    break;
            }
            switch (getVerticalAlignment(node))
            {
                case 0: // center
                    x += 0.5F * (width - horizontalMarginSum - getWidth(box));
                    break;
                case 4:
                    x += width - horizontalMarginSum - getWidth(box);
                    break;
            }
        }
        else
        {
            switch (getHorizontalAlignment(node))
            {
                case 0: // center
                    x += 0.5F * (width - horizontalMarginSum - getWidth(box));
                    break;
                case 2: // right
                    x += width - horizontalMarginSum - getWidth(box);
                    break;
            }
            switch (getVerticalAlignment(node))
            {
                case 0: // center
                    y += 0.5F * (height - verticalMarginSum - getHeight(box));
                    break;
                case 4: // bottom
                    y += height - verticalMarginSum - getHeight(box);
                    break;
            }
        }

        Point2D.Float pos = getPosition();
        // x and y were computed in inverted space, so they are swapped back before the un-inverted
        // origin is added, giving moveNode model coordinates.
        if (invertedCoords)
        {
            moveNode(node, y + pos.x, x + pos.y, animated);
        }
        else
            moveNode(node, x + pos.x, y + pos.y, animated);
    } // positionNode

    public void detach()
    {
        // Removes this layout's property from every node of the current model and drops the grid,
        // so the next layout rebuilds it. This must run before super.detach clears the model
        // reference.
        NWGraphModel model = getGraphModel();
        if (model != null)
        {
            Enumeration e = model.getNodes();
            while (e.hasMoreElements())
            {
                model.setProperty(e.nextElement(), ATTACH_PROPERTY, null);
            }
        }
        grid = null;
        super.detach();
    }

    public final void setHorizontalGridOffset(float offset)
    {
        horizontalGridOffset = offset;
    }

    public final float getHorizontalGridOffset()
    {
        // Setters store raw values; this getter and the margin getters below swap in inverted
        // mode.
        return isInvertedCoords() ? verticalGridOffset : horizontalGridOffset;
    }

    public final void setVerticalGridOffset(float offset)
    {
        verticalGridOffset = offset;
    }

    public final float getVerticalGridOffset()
    {
        return isInvertedCoords() ? horizontalGridOffset : verticalGridOffset;
    }


    public final void setTopMargin(float offset)
    {
        topMargin = offset;
    }

    public final float getTopMargin()
    {
        return isInvertedCoords() ? leftMargin : topMargin;
    }

    public final void setBottomMargin(float offset)
    {
        bottomMargin = offset;
    }

    public final float getBottomMargin()
    {
        return isInvertedCoords() ? rightMargin : bottomMargin;
    }

    public final void setLeftMargin(float offset)
    {
        leftMargin = offset;
    }

    public final float getLeftMargin()
    {
        return isInvertedCoords() ? topMargin : leftMargin;
    }

    public final void setRightMargin(float offset)
    {
        rightMargin = offset;
    }

    public final float getRightMargin()
    {
        return isInvertedCoords() ? bottomMargin : rightMargin;
    }

    static int ceilDiv(float a, float b)
    {
        // For example, ceilDiv(250, 100) is 3 and floorDiv(250, 100) is 2.
        return (int) Math.round(Math.ceil(a / b));
    }

    static int floorDiv(float a, float b)
    {
        return (int) Math.round(Math.floor(a / b));
    }

    final int getCellsPerRow()
    {
        // At least one column; for example, 450 over an offset of 100 gives 4, and 50 over 100
        // gives 1.
        return Math.max(1, (int) Math.floor(getMaxDimension() / getHorizontalGridOffset()));
    }


    //--------------------------------------------------------------------------
    private final void sortNodesByComparator(NWUnsyncVector toSort)
    {
        sortNodesVector(nodeComparator, toSort);
    }
} // class GraphOnMatrix
