/*
 * Keeps a line's intervals, at a fixed offset, as GridCell nodes and finds the cell that contains,
 * precedes or follows a coordinate. rebuild drops leading emptied cells and, with eight or more
 * left, rearranges them into a tree whose prev/next links act as left and right children.
 * linearize turns that tree back into a list before any walk over next links. extendRange cuts a
 * range out of the cells, registers the set with a RoutingGrid and rebuilds when cells empty. Sets
 * can be chained through next.
 */
package com.neusoft.views.graphlayout.link.longlink;

// Cells are kept as a sorted list linked through the right links, or as a balanced tree once balanced is set.
final class IntervalSet {
    /**
     * Head of the list while balanced is false, root of the tree while it is true; every search
     * below branches on balanced to read it the right way.
     */
    private GridCell root;
    /**
     * Coordinate of this line across the grid; findInGrid looks it up in a grid lane, and shift
     * moves it.
     */
    private int offset;
    private boolean horizontal;
    private boolean balanced;
    /**
     * Link to another set in a chain; rebuild(false), clear and clearLinks drop it.
     */
    private IntervalSet next;

    /**
     * Starts with a single cell covering 0..i.
     */
    IntervalSet(int i, int j, boolean flag) {
        super();
        offset = j;
        horizontal = flag;
        balanced = false;
        root = new GridCell(this, 0, i, null);
        next = null;
    }

    /**
     * Flattens first so that the getNext walk reaches every cell, not just one path down the tree.
     */
    void clear() {
        linearize();
        for (GridCell gridcell = root; gridcell != null; ) {
            // The successor is read before unlink so the walk never depends on the cell's links
            // after it is unlinked.
            GridCell gridcell1 = gridcell.getNext();
            gridcell.unlink();
            gridcell = gridcell1;
        }

        root = null;
        next = null;
    }

    boolean isHorizontal() {
        return horizontal;
    }

    int getOffset() {
        return offset;
    }

    boolean hasNext() {
        if (next != null)
            return true;
        return false;
    }

    IntervalSet getNext() {
        return next;
    }

    void setNext(IntervalSet intervalset) {
        next = intervalset;
    }

    void clearLinks() {
        if (root != null)
            root.resetAll();
        next = null;
    }

    /**
     * Only empty cells at the head are unlinked here; the rest get reset and removeEmpty while
     * being counted, and the count decides whether to balance. flag true keeps the chain link.
     */
    void rebuild(boolean flag) {
        linearize();
        GridCell gridcell;
        GridCell gridcell1;
        int j;
        for (gridcell = root; gridcell != null && gridcell.isEmpty(); gridcell = gridcell1) {
            gridcell1 = gridcell.getNext();
            gridcell.unlink();
        }

        root = gridcell;
        for (j = 0; gridcell != null; gridcell = gridcell.getNext()) {
            gridcell.reset();
            gridcell.removeEmpty();
            j++;
        }

        // For example, 7 remaining cells stay a list, while 8 become a tree.
        if (j >= 8)
            balance(j);
        if (!flag)
            next = null;
    }

    private void linearize() {
        if (balanced) {
            GridCell gridcell = root;
            root = null;
            flattenNode(gridcell);
            balanced = false;
        }
    }

    /**
     * Copies the list into an array in order and builds the tree from it; a set that is already
     * balanced, or a count of zero, leaves it as it is.
     */
    private void balance(int i) {
        if (i <= 0 || balanced)
            return;
        GridCell agridcell[] = new GridCell[i];
        GridCell gridcell = root;
        int j = 0;
        for (; gridcell != null; gridcell = gridcell.getNext())
            agridcell[j++] = gridcell;

        root = buildBalanced(agridcell, 0, i - 1);
        balanced = true;
    }

    /**
     * Reverse in-order walk: the right subtree goes first, then this node is pushed on the front
     * of the list, then the left subtree. For B with children A and C this pushes C, B, A and
     * gives A, B, C. The node's links are overwritten only after getPrev has been read for the
     * recursion.
     */
    private void flattenNode(GridCell gridcell) {
        if (gridcell == null)
            return;
        flattenNode(gridcell.getNext());
        GridCell gridcell1 = root;
        root = gridcell;
        flattenNode(gridcell.getPrev());
        gridcell.setNeighbors(null, gridcell1);
    }

    private GridCell buildBalanced(GridCell agridcell[], int i, int j) {
        if (j < i)
            return null;
        // For 8 cells (0..7) index 3 becomes the root, with 0..2 to the left and 4..7 to the
        // right.
        int k = (i + j) / 2;
        GridCell gridcell = agridcell[k];
        gridcell.setNeighbors(buildBalanced(agridcell, i, k - 1), buildBalanced(agridcell, k + 1, j));
        return gridcell;
    }

    /**
     * Moves the offset by i and every cell by j; cell shifting is skipped when j is zero.
     */
    void shift(int i, int j) {
        offset += i;
        if (j != 0 && root != null)
            root.shift(j);
    }

    /**
     * True only when the first cell in order (the leftmost tree node when balanced) starts at or
     * below 0 and ends at or after i; with a first cell 0..5, canFit(5) is true and canFit(6) is
     * false.
     */
    boolean canFit(int i) {
        if (root == null)
            return false;
        GridCell gridcell = root;
        if (balanced)
            while (gridcell.getPrev() != null)
                gridcell = gridcell.getPrev();
        if (gridcell.getStart() > 0)
            return false;
        if (gridcell.getEnd() >= i)
            return true;
        return false;
    }

    /**
     * The new cell goes after the cell that contains i or ends last before it. In a tree it
     * becomes that cell's right child and takes over its right subtree. If no such cell exists, it
     * becomes the left child of the cell containing or following j. In a list it becomes the new
     * head.
     */
    void insert(int i, int j) {
        GridCell gridcell = new GridCell(this, i, j, null);
        if (root == null) {
            root = gridcell;
        } else if (balanced) {
            GridCell gridcell1 = findNeighbor(i, false);
            if (gridcell1 != null) {
                gridcell.setNeighbors(null, gridcell1.getNext());
                gridcell1.setNeighbors(gridcell1.getPrev(), gridcell);
            } else {
                GridCell gridcell2 = findNeighbor(j, true);
                gridcell2.setNeighbors(gridcell, gridcell2.getNext());
            }
        } else {
            GridCell gridcell3 = findNeighbor(i, false);
            if (gridcell3 != null) {
                gridcell.setNeighbors(null, gridcell3.getNext());
                gridcell3.setNeighbors(null, gridcell);
            } else {
                gridcell.setNeighbors(null, root);
                root = gridcell;
            }
        }
    }

    /**
     * Makes i..j a cell of its own, splitting the cell that holds i; the parts before and after
     * stay as cells.
     */
    void split(int i, int j) {
        GridCell gridcell = findContaining(i);
        // Nothing happens when no cell holds i, or when the holding cell is already exactly i..j.
        if (gridcell == null || (gridcell.getStart() == i && gridcell.getEnd() == j))
            return;
        int k = gridcell.getStart();
        int l = gridcell.getEnd();
        // The emptied cell stays linked until the next rebuild, as after any cut.
        gridcell.cut(k, l);
        // Example: split(4,6) on cell 2..9 inserts 2..3, 4..6 and 7..9; split(4,12) on the same
        // cell inserts only 2..3 and 4..9, because the middle part is clipped to the old end.
        if (k < i)
            insert(k, i - 1);
        insert(i, Math.min(j, l));
        if (j < l)
            insert(j + 1, l);
    }
    /**
     * Returns null when no cell holds i; in a tree it descends by start, in a list it scans in
     * order.
     */
    GridCell findContaining(int i) {
        GridCell gridcell = root;
        if (balanced) {
            for (; gridcell != null; ) {
                if (gridcell.getStart() <= i && i <= gridcell.getEnd())
                    return gridcell;
                if (i < gridcell.getStart())
                    gridcell = gridcell.getPrev();
                else
                    gridcell = gridcell.getNext();
            }

            return null;
        }
        for (; gridcell != null; gridcell = gridcell.getNext())
            if (gridcell.getStart() <= i && i <= gridcell.getEnd())
                return gridcell;

        return null;
    }

    /**
     * Returns the cell containing i if there is one. Otherwise flag true gives the nearest cell
     * starting after i, and flag false the nearest cell ending before it. With cells 0..3 and
     * 8..10, findNeighbor(5,false) is 0..3 and findNeighbor(5,true) is 8..10. The tree version
     * keeps the last candidate met on its descent.
     */
    GridCell findNeighbor(int i, boolean flag) {
        GridCell gridcell1 = root;
        if (balanced) {
            GridCell gridcell = null;
            while (gridcell1 != null) {
                if (gridcell1.getStart() <= i && i <= gridcell1.getEnd())
                    return gridcell1;
                if (flag && i < gridcell1.getStart())
                    gridcell = gridcell1;
                if (!flag && gridcell1.getEnd() < i)
                    gridcell = gridcell1;
                if (i < gridcell1.getStart())
                    gridcell1 = gridcell1.getPrev();
                else
                    gridcell1 = gridcell1.getNext();
            }

            return gridcell;
        }
        GridCell gridcell = null;
        while (gridcell1 != null) {
            if (gridcell1.getStart() <= i && i <= gridcell1.getEnd())
                return gridcell1;
            if (i < gridcell1.getStart())
                return !flag ? gridcell : gridcell1;
            gridcell = gridcell1;
            gridcell1 = gridcell1.getNext();
        }
        // Past the last cell nothing follows i, so only the backward search has an answer.
        if (!flag)
            return gridcell;
        else
            return null;
    }

    /**
     * Picks lane kind 0 for a horizontal set and 1 otherwise, and asks lane i of that kind for the
     * cell containing this set's offset.
     */
    GridCell findInGrid(RoutingGrid routinggrid, int i) {
        int k;
        if (horizontal)
            k = 0;
        else
            k = 1;
        return routinggrid.getLane(k, i).findContaining(offset);
    }

    /**
     * Works like findNeighbor, but only cells passing isFree over j..k count. For flag true that
     * range is i..Integer.MAX_VALUE, for flag false 0..i; findBlocker(g,5,false) therefore tests
     * isFree(g,0,5).
     */
    GridCell findBlocker(RoutingGrid routinggrid, int i, boolean flag) {
        GridCell gridcell = root;
        int j = 0;
        int k = 0x7fffffff;
        if (flag)
            j = i;
        else
            k = i;
        if (balanced) {
            if (flag) {
                for (; gridcell != null && gridcell.getEnd() < i; gridcell = gridcell.getNext())
                    for (; gridcell != null && gridcell.getStart() > i; gridcell = gridcell.getPrev())
                        ;

            }
            return searchBlocker(routinggrid, i, flag, j, k, gridcell, null);
        }
        GridCell gridcell1 = null;
        while (gridcell != null && !gridcell.isFree(routinggrid, j, k))
            gridcell = gridcell.getNext();
        while (gridcell != null) {
            if (gridcell.getStart() <= i && i <= gridcell.getEnd())
                return gridcell;
            if (i < gridcell.getStart())
                return !flag ? gridcell1 : gridcell;
            gridcell1 = gridcell;
            for (gridcell = gridcell.getNext(); gridcell != null && !gridcell.isFree(routinggrid, j, k); gridcell = gridcell.getNext())
                ;
        }
        if (!flag)
            return gridcell1;
        else
            return null;
    }

    /**
     * Visits every node, left subtree before right, passing the best candidate so far into each
     * call. A free cell containing i is returned for its branch at once. Otherwise flag true keeps
     * the free cell with the smallest start after i, and flag false keeps the one with the largest
     * end before i.
     */
    GridCell searchBlocker(RoutingGrid routinggrid, int i, boolean flag, int j, int k, GridCell gridcell,
    	GridCell gridcell1) {
        if (gridcell == null)
            return gridcell1;
        if (gridcell.isFree(routinggrid, j, k)) {
            if (gridcell.getStart() <= i && i <= gridcell.getEnd())
                return gridcell;
            if (flag) {
                if (i < gridcell.getStart())
                    if (gridcell1 == null || gridcell.getStart() < gridcell1.getStart())
                        gridcell1 = gridcell;
            } else if (gridcell.getEnd() < i)
                if (gridcell1 == null || gridcell1.getEnd() < gridcell.getEnd())
                    gridcell1 = gridcell;
        }
        GridCell gridcell2 = searchBlocker(routinggrid, i, flag, j, k, gridcell.getPrev(), gridcell1);
        GridCell gridcell3 = searchBlocker(routinggrid, i, flag, j, k, gridcell.getNext(), gridcell2);
        return gridcell3;
    }

    /**
     * Registers this set with the grid before cutting. In a list, only cells starting at or before
     * j are cut. It rebuilds only when some cell was emptied and the grid still reports dirty, and
     * rebuild(true) keeps the chain link.
     */
    void extendRange(RoutingGrid routinggrid, int i, int j) {
        GridCell gridcell = root;
        routinggrid.addDirty(this);
        boolean flag = false;
        if (balanced) {
            flag = extendNodes(root, i, j);
        } else {
            while (gridcell != null && gridcell.getStart() <= j) {
                gridcell.cut(i, j);
                flag |= gridcell.isEmpty();
                gridcell = gridcell.getNext();
            }
        }
        if (flag && routinggrid.isDirty())
            rebuild(true);
    }

    /**
     * Goes left when the node is empty or starts after i, and right when it is empty or ends
     * before j, since an emptied node gives no bounds to prune by; it returns whether any visited
     * cell ended up empty.
     */
    private boolean extendNodes(GridCell gridcell, int i, int j) {
        if (gridcell == null)
            return false;
        boolean flag = false;
        gridcell.cut(i, j);
        flag |= gridcell.isEmpty();
        if (gridcell.isEmpty() || gridcell.getStart() > i)
            flag |= extendNodes(gridcell.getPrev(), i, j);
        if (gridcell.isEmpty() || gridcell.getEnd() < j)
            flag |= extendNodes(gridcell.getNext(), i, j);
        return flag;
    }

    /**
     * Counts the indices in [min(i,j), max(i,j)) where findInGrid finds no cell; the upper end is
     * excluded, so countFree(g,7,3) checks 3, 4, 5 and 6.
     */
    int countFree(RoutingGrid routinggrid, int i, int j) {
        int k = 0;
        int l = i >= j ? j : i;
        int i1 = i > j ? i : j;
        for (int j1 = l; j1 < i1; j1++)
            if (findInGrid(routinggrid, j1) == null)
                k++;

        return k;
    }
}
