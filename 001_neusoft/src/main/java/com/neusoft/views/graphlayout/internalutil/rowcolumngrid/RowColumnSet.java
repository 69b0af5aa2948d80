package com.neusoft.views.graphlayout.internalutil.rowcolumngrid;

import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

/**
 * The rows of the row and column modes. Nodes fill a row from left to right, hGap apart, until
 * the next one would pass the available width; the next row starts vGap below the highest node
 * of the row above. In column mode the holder inverts the coordinates, so rows are columns.
 */
final class RowColumnSet
{
    /**
     * One row: its top, its height and its nodes in order.
     */
    static final class Row
    {
        private final float y;
        private float height;
        private float width;
        private final NWUnsyncVector nodes = new NWUnsyncVector(20, 20);

        Row(float y)
        {
            this.y = y;
        }

        float getHeight()
        {
            return height;
        }
    }

    private final NWUnsyncVector rows = new NWUnsyncVector(20, 20);

    int getRowCount()
    {
        return rows.size();
    }

    Row getRow(int index)
    {
        return (Row) rows.elementAt(index);
    }

    void reset(GraphOnRowsOrColumns holder, boolean animated)
    {
        rows.removeAllElements();
    }

    void placeFloatingNodes(NWUnsyncVector nodes, GraphOnRowsOrColumns holder, boolean animated)
    {
        // Example: an available width of 100, an hGap of 10 and widths 40, 40, 30. The first two
        // take 40 + 10 + 40 = 90; the third would make 130, so it starts a new row.
        float maxWidth = holder.getAvailableWidthOnRow();
        float hGap = holder.getHGap();
        Row row = null;
        for (int i = 0; i < nodes.size(); i++)
        {
            Object node = nodes.elementAt(i);
            float width = holder.getNodeWidth(node);
            // A row takes at least one node, even one wider than the available width.
            if (row == null || (row.nodes.size() > 0 && row.width + hGap + width > maxWidth))
            {
                // The first row is at 0. Each next row starts vGap below the bottom of the row
                // above. Example: a row at 0 with a height of 30 and a vGap of 10 gives the next
                // row at 40.
                row = new Row(row == null ? 0 : row.y + row.height + holder.getVGap());
                rows.addElement(row);
            }
            // The gap stands only between nodes, never before the first one.
            if (row.nodes.size() > 0)
                row.width += hGap;
            row.width += width;
            row.height = Math.max(row.height, holder.getNodeHeight(node));
            row.nodes.addElement(node);
        }
        // Nodes are moved only after every row is measured, so row.height is final when it is used
        // for alignment.
        for (int r = 0; r < rows.size(); r++)
        {
            row = getRow(r);
            float x = 0;
            for (int i = 0; i < row.nodes.size(); i++)
            {
                // When the holder stops the run, the nodes not yet reached keep their old
                // positions.
                if (!holder.mayContinue())
                    return;
                Object node = row.nodes.elementAt(i);
                place(holder, node, x, row, animated);
                x += holder.getNodeWidth(node) + hGap;
            }
        }
    }

    /**
     * Fixed nodes keep their place.
     */
    void placeFixedNodes(NWUnsyncVector nodes, GraphOnRowsOrColumns holder, boolean animated)
    {
    }

    private void place(GraphOnRowsOrColumns holder, Object node, float x, Row row, boolean animated)
    {
        NWRect box = holder.getNodeBox(node);
        float y = row.y;
        // The alignment across the row: top and left are 3 and 1, center 0, bottom and right 4
        // and 2; in column mode the horizontal alignment applies across the column.
        int align = holder.isInvertedCoords() ? holder.getHorizontalAlignment(node) : holder.getVerticalAlignment(node);
        // Example: centered in a row of height 30, a box of height 10 moves down by 10. Bottom or
        // right alignment moves it by 20.
        if (align == 0)
            y += 0.5F * (row.height - holder.getHeight(box));
        else if (align == 4 || align == 2)
            y += row.height - holder.getHeight(box);
        // Row coordinates are relative; the holder position shifts them into place.
        x += holder.getPositionX();
        y += holder.getPositionY();
        // In column mode the row axis is y, so the two coordinates are swapped back before the
        // move.
        if (holder.isInvertedCoords())
            holder.moveNode(node, y, x, animated);
        else
            holder.moveNode(node, x, y, animated);
    }
}
