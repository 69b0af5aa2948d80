/*
 * Represents one contiguous interval of cell indices, start to end, inside a lane (an
 * IntervalSet), with start and end both -1 marking an interval that has been emptied. Cells are
 * chained through next, with prev set only by setNeighbors; cut may split a cell by inserting a
 * new cell after it, and removeEmpty drops emptied cells that follow. Each cell also carries
 * route-search state: a cost, a covered path span pathStart..pathEnd, a limit and a chain
 * reference. reset restores that state to its sentinel values, and costAt turns it into a cost for
 * each position.
 */
package com.neusoft.views.graphlayout.link.longlink;

final class GridCell {
   private IntervalSet lane;
   private int start;
   private int end;
   private int cost;
   private int limit;
   private int pathStart;
   private int pathEnd;
   private GridCell prev;
   private GridCell next;
   private GridCell chain;

   /**
    * The search state starts unset: cost and limit are Integer.MAX_VALUE, and pathStart lies above
    * pathEnd so no span is recorded. The new cell is placed in front of the given next cell.
    */
   GridCell(IntervalSet lane, int start, int end, GridCell next) {
      this.lane = lane;
      this.start = start;
      this.end = end;
      this.cost = Integer.MAX_VALUE;
      this.pathStart = Integer.MAX_VALUE;
      this.pathEnd = -1;
      this.limit = Integer.MAX_VALUE;
      this.prev = null;
      this.next = next;
      this.chain = null;
   }

   void unlink() {
      this.prev = null;
      this.next = null;
      this.chain = null;
      this.lane = null;
   }

   IntervalSet getLane() {
      return this.lane;
   }

   int getStart() {
      return this.start;
   }

   int getEnd() {
      return this.end;
   }

   void setStart(int start) {
      this.start = start;
   }

   void setEnd(int end) {
      this.end = end;
   }

   GridCell getNext() {
      return this.next;
   }

   GridCell getPrev() {
      return this.prev;
   }

   void setNeighbors(GridCell prev, GridCell next) {
      this.prev = prev;
      this.next = next;
   }

   boolean hasEmptyLane() {
      return this.getLane().isHorizontal();
   }

   /**
    * The range is first clamped to this interval, so a call with 0 and Integer.MAX_VALUE scans
    * exactly start..end. The cell is free when lane.findInGrid finds nothing at every index in
    * that range. An emptied cell counts as free.
    */
   boolean isFree(RoutingGrid grid, int from, int to) {
      if(this.isEmpty()) {
         return true;
      } else {
         IntervalSet lane = this.getLane();
         if(from < this.start) {
            from = this.start;
         }

         if(to > this.end) {
            to = this.end;
         }

         for(int index = from; index <= to; ++index) {
            if(lane.findInGrid(grid, index) != null) {
               return false;
            }
         }

         return true;
      }
   }

   boolean isEmpty() {
      return this.start == -1 && this.end == -1;
   }

   /**
    * Only the run of emptied cells directly after this one is unlinked. An empty cell further
    * along, behind a non-empty one, stays in the chain.
    */
   void removeEmpty() {
      GridCell cell;
      GridCell following;
      for(cell = this.next; cell != null && cell.isEmpty(); cell = following) {
         following = cell.getNext();
         cell.unlink();
      }

      this.next = cell;
   }

   /**
    * Removes from..to from this interval. For example, cutting 4..6 from 2..9 leaves 2..3 here and
    * inserts a new cell 7..9 after it. Cutting 0..9 empties the cell, and a range that does not
    * overlap changes nothing.
    */
   void cut(int from, int to) {
      if(!this.isEmpty()) {
         if(from <= this.end) {
            if(to >= this.start) {
               if(from <= this.start) {
                  if(this.end <= to) {
                     this.start = this.end = -1;
                  } else {
                     this.start = to + 1;
                  }
               } else if(this.end <= to) {
                  this.end = from - 1;
               } else {
                  this.next = new GridCell(this.lane, to + 1, this.end, this.next);
                  this.end = from - 1;
               }

            }
         }
      }
   }

   /**
    * This is true whenever the recorded path span fails to cover the whole interval, including
    * when no path is recorded yet (pathStart at MAX, pathEnd at -1).
    */
   boolean isOutsidePath() {
      return this.pathStart > this.start || this.pathEnd < this.end;
   }

   int getPathStart() {
      return this.pathStart;
   }

   int getPathEnd() {
      return this.pathEnd;
   }

   void setPathStart(int pathStart) {
      this.pathStart = pathStart;
   }

   void setPathEnd(int pathEnd) {
      this.pathEnd = pathEnd;
   }

   boolean hasChain() {
      return this.chain != null;
   }

   GridCell getChain() {
      return this.chain;
   }

   void setChain(GridCell chain) {
      this.chain = chain;
   }

   int getCost() {
      return this.cost;
   }

   void setCost(int cost) {
      this.cost = cost;
   }

   /**
    * Inside the interval, the cost grows by the distance to the nearest end of the path span. For
    * example, with cost 5, pathStart 3 and pathEnd 6, position 1 gives 7, position 8 gives 7 and
    * position 4 gives 5. An unset cost, or a position outside start..end, gives Integer.MAX_VALUE.
    */
   int costAt(int position) {
      int cost = this.getCost();
      if(cost == Integer.MAX_VALUE) {
         return Integer.MAX_VALUE;
      } else if(position >= this.start && position <= this.end) {
         return position < this.pathStart?cost + this.pathStart - position:(position > this.pathEnd?cost + position - this.pathEnd:cost);
      } else {
         return Integer.MAX_VALUE;
      }
   }

   int getLimit() {
      return this.limit;
   }

   void setLimit(int limit) {
      this.limit = limit;
   }

   void lowerLimit(int limit) {
      if(limit < this.limit) {
         this.limit = limit;
      }

   }

   /**
    * Clears only the search state; the interval and the next and prev links are kept.
    */
   void reset() {
      this.chain = null;
      this.cost = Integer.MAX_VALUE;
      this.pathStart = Integer.MAX_VALUE;
      this.pathEnd = -1;
      this.limit = Integer.MAX_VALUE;
   }

   void resetAll() {
      this.reset();
      if(this.prev != null) {
         this.prev.resetAll();
      }

      if(this.next != null) {
         this.next.resetAll();
      }

   }

   /**
    * Sentinel path values (MAX_VALUE and -1) are not shifted, so an unset span stays unset, and
    * emptied cells keep -1. The shift then recurses through prev and next.
    */
   void shift(int offset) {
      if(!this.isEmpty()) {
         this.start += offset;
         this.end += offset;
         if(this.pathStart != Integer.MAX_VALUE) {
            this.pathStart += offset;
         }

         if(this.pathEnd != -1) {
            this.pathEnd += offset;
         }
      }

      if(this.prev != null) {
         this.prev.shift(offset);
      }

      if(this.next != null) {
         this.next.shift(offset);
      }

   }

   GridCell findSegmentAt(RoutingGrid grid, int position) {
      return this.getLane().findInGrid(grid, position);
   }
}
