/*
 * Holds one graph node together with the block of grid slots it covers in a GraphOnMatrix.
 * updateGridPosition works out that block from the node box and the holder's origin, slot offsets
 * and margins. A cell with no position keeps the sentinel in both column and row. clearNode
 * empties the cell but leaves its grid data as it was.
 */
package com.neusoft.views.graphlayout.internalutil.rowcolumngrid;

import com.neusoft.views.NWRect;

final class GridCell
{

    /**
     * A null node means the cell is empty, and isEmpty checks only this field.
     */
    private Object node; 

    // -2147483647 marks a cell that has no grid position yet
    private int gridColumn = -2147483647,
                gridRow = -2147483647;

    /**
     * Span in slots, one by one until updateGridPosition computes the real values.
     */
    private int gridWidth = 1, gridHeight = 1;

    /**
     * Decides how updateGridPosition works: a gridded cell takes its position from where the node
     * box already sits, and any other cell gets only a size.
     */
    private boolean gridded = false;

    GridCell(Object node, boolean gridded)
	{
        this.node = node;
        this.gridded = gridded;
    }

    Object getNode()
	{
        return node;
    }

    void clearNode()
	{ 	
		node = null; 
    }

    boolean isEmpty()
	{
        if (node == null)
            return true;
        else
            return false;
    }

    void setGridColumn(int gridColumn)
	{ 	
		this.gridColumn = gridColumn; 
    }

    int getGridColumn()
	{ 	
		return gridColumn; 
    }

    void setGridRow(int gridRow)
	{ 	
		this.gridRow = gridRow; 
    }

    int getGridRow()
	{ 	
		return gridRow; 
    }

    int getGridWidth()
	{ 	
		return gridWidth; 
    }

    int getGridHeight()
	{ 	
		return gridHeight; 
    }

    void setGridded(boolean gridded)
	{ 	
		this.gridded = gridded; 
    }

    boolean isGridded()
	{ 	
		return gridded; 
    }

    void updateGridPosition(GraphOnMatrix holder)
	{

		// Node box
        NWRect nodeBox = holder.getNodeBox(getNode());

        // Gridded case: column and row come from the box's left and top edges measured from the
        // holder origin. The span reaches to the slot found for the right or bottom edge, and the
        // +1 counts both end slots, so edges falling in slots 2 and 4 give a span of 3.
        if (isGridded()) 
		{

            gridColumn = GraphOnMatrix.floorDiv(holder.getX(nodeBox) - holder.getPositionX(), holder.getHorizontalGridOffset());

            gridRow = GraphOnMatrix.floorDiv(holder.getY(nodeBox) - holder.getPositionY(), holder.getVerticalGridOffset());

            gridWidth = GraphOnMatrix.floorDiv(holder.getX(nodeBox) + holder.getWidth(nodeBox) - holder.getPositionX(), holder.getHorizontalGridOffset()) - gridColumn + 1;
			
            gridHeight = GraphOnMatrix.floorDiv(holder.getY(nodeBox) + holder.getHeight(nodeBox) - holder.getPositionY(), holder.getVerticalGridOffset()) - gridRow + 1;

        }
		else 
		{
            // Not gridded: the position goes back to the sentinel so the cell can be placed later.
            // The span is the box size plus both margins, divided by the slot offset with ceilDiv.
            gridColumn = -2147483647;
            gridRow = -2147483647;
            gridWidth = GraphOnMatrix.ceilDiv(holder.getWidth(nodeBox) + holder.getLeftMargin() + holder.getRightMargin(), holder.getHorizontalGridOffset());
            gridHeight = GraphOnMatrix.ceilDiv(holder.getHeight(nodeBox) + holder.getTopMargin() + holder.getBottomMargin(), holder.getVerticalGridOffset());

        }

    }

    boolean isSingleCell()
	{ 	
		if (gridWidth == 1 && gridHeight == 1) return true;
		
		return false;

    }

    void resetGridPosition()
	{ 	

		gridColumn = -2147483647;
		gridRow = -2147483647;

    }

    /**
     * Both coordinates must be set; a cell with only one of them still counts as unplaced.
     */
    boolean hasGridPosition()
	{
        if (gridColumn != -2147483647 && gridRow != -2147483647)
            return true;
        else                                                                    
            return false;

    }

} // class GridCell
