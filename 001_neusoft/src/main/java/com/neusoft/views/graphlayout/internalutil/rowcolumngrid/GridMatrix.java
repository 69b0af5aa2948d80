package com.neusoft.views.graphlayout.internalutil.rowcolumngrid;

import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;

import java.util.HashSet;

/**
 * Occupancy of the grid cells for the matrix modes. A row holds getColumnCount() cells; rows are
 * unbounded, and fixed nodes may also occupy cells outside the columns or above row 0.
 */
final class GridMatrix
{
    /**
     * Holds the packed keys of every occupied cell. Adding a cell twice changes nothing.
     */
    private HashSet occupied = new HashSet();
    private int columnCount;

    GridMatrix(GraphOnMatrix holder)
    {
        columnCount = holder.getCellsPerRow();
    }

    void dispose()
    {
        // Every other method uses occupied, so none may be called after dispose.
        occupied = null;
    }

    int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Keeps the grid for an incremental layout with an unchanged column count.
     */
    void update(GraphOnMatrix holder)
    {
        columnCount = holder.getCellsPerRow();
    }

    /**
     * With clear set, every cell becomes free; the cells still in use are occupied again by
     * restore and placeFixed.
     */
    void prepare(boolean clear)
    {
        // Without clear, the cells of the previous layout stay occupied.
        if (clear)
            occupied.clear();
    }

    private static Long key(int col, int row)
    {
        // The column goes into the high 32 bits and the row, as unsigned, into the low 32 bits. A
        // negative row therefore cannot change the column part. Example: col 1, row -1 gives
        // 0x1FFFFFFFF.
        return Long.valueOf(((long) col << 32) | (row & 0xFFFFFFFFL));
    }

    private void occupy(GridCell cell, int col, int row)
    {
        // A cell occupies getGridWidth() by getGridHeight() grid cells from col, row. A width or
        // height of 0 occupies none.
        for (int c = 0; c < cell.getGridWidth(); c++)
            for (int r = 0; r < cell.getGridHeight(); r++)
                occupied.add(key(col + c, row + r));
    }

    /**
     * Gives the cell its position and occupies the cells it spans.
     */
    void place(GridCell cell, int col, int row)
    {
        cell.setGridColumn(col);
        cell.setGridRow(row);
        occupy(cell, col, row);
    }

    /**
     * A fixed node stays where it is and occupies the cells under its box.
     */
    void placeFixed(GridCell cell)
    {
        occupy(cell, cell.getGridColumn(), cell.getGridRow());
    }

    /**
     * Returns null when the area of the cell placed at col, row is free, else the largest column
     * and the largest row of the occupied cells in that area, where a new search may start.
     */
    int[] findOverlap(GridCell cell, int col, int row)
    {
        int[] last = null;
        for (int c = 0; c < cell.getGridWidth(); c++)
            for (int r = 0; r < cell.getGridHeight(); r++)
                if (occupied.contains(key(col + c, row + r)))
                {
                    // The first occupied cell found starts the result. Later ones can only raise
                    // each coordinate, so the two maxima may come from different cells.
                    if (last == null)
                        last = new int[] {col + c, row + r};
                    last[0] = Math.max(last[0], col + c);
                    last[1] = Math.max(last[1], row + r);
                }
        return last;
    }

    boolean isFree(GridCell cell, int col, int row)
    {
        return findOverlap(cell, col, row) == null;
    }

    /**
     * Occupies again the cells of a node kept from the previous layout. A fixed node first takes
     * the cells under its current box.
     */
    void restore(NWGraphModel model, NWGraphLayout layout, GraphOnMatrix holder, GridCell cell)
    {
        // Only a gridded cell takes its position from the holder first. Any other cell occupies
        // the column and row it already holds.
        if (cell.isGridded())
            cell.updateGridPosition(holder);
        occupy(cell, cell.getGridColumn(), cell.getGridRow());
    }
}
