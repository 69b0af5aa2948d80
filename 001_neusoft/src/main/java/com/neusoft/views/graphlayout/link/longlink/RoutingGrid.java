/*
 * Lays a grid of lanes over a coordinate space with an origin, a cell size and a clearance margin
 * per axis. getLane(0, i) is rows[i], indexed by an axis-0 cell and holding intervals of axis-1
 * cells; getLane(1, i) is columns[i], the reverse. The occupy methods turn rectangles, points,
 * lines and spans into occupied intervals in those lanes, and findSegment and containsSpan query
 * them. Lanes changed by connectSegment or created by resizeBorder are pushed on a dirty list that
 * ends at a sentinel lane, and clearDirtyList or flushDirty later walks that list. initialize must
 * run before any other call.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

final class RoutingGrid {
   /**
    * The three arrays below are indexed by axis: 0 is x and 1 is y. cellCounts[0] is the length of
    * rows and cellCounts[1] the length of columns.
    */
   private int[] cellCounts;
   private float[] cellSizes;
   private float[] margins;
   private float[] origins;
   private IntervalSet[] rows;
   private IntervalSet[] columns;
   /**
    * Marks the end of the dirty list, so an empty list is dirtyHead == sentinel.
    */
   private IntervalSet sentinel;
   private IntervalSet dirtyHead;
   private boolean dirty;

   /**
    * Cell sizes and margins at or below 1 are raised to 1, which keeps the division in cellIndex
    * and firstClearCell away from zero. Each row lane covers 0..columnCount-1 and each column lane
    * 0..rowCount-1.
    */
   void initialize(float originX, float originY, float cellWidth, float cellHeight, float marginX, float marginY, int rowCount, int columnCount) {
      this.origins = new float[2];
      this.origins[0] = originX;
      this.origins[1] = originY;
      this.cellSizes = new float[2];
      this.cellSizes[0] = cellWidth <= 1.0F?1.0F:cellWidth;
      this.cellSizes[1] = cellHeight <= 1.0F?1.0F:cellHeight;
      this.margins = new float[2];
      this.margins[0] = marginX <= 1.0F?1.0F:marginX;
      this.margins[1] = marginY <= 1.0F?1.0F:marginY;
      this.cellCounts = new int[2];
      this.cellCounts[0] = rowCount;
      this.cellCounts[1] = columnCount;
      this.rows = new IntervalSet[rowCount];
      this.columns = new IntervalSet[columnCount];

      int index;
      for(index = 0; index < rowCount; ++index) {
         this.rows[index] = new IntervalSet(columnCount - 1, index, false);
      }

      for(index = 0; index < columnCount; ++index) {
         this.columns[index] = new IntervalSet(rowCount - 1, index, true);
      }

      this.sentinel = new IntervalSet(1, -1, false);
      this.dirtyHead = this.sentinel;
      this.dirty = false;
   }

   /**
    * Lanes are cleared and the arrays are dropped, so initialize has to run again before the grid
    * is used.
    */
   void release() {
      this.origins = null;
      this.cellSizes = null;
      this.margins = null;

      int index;
      for(index = 0; index < this.cellCounts[0]; ++index) {
         this.rows[index].clear();
      }

      for(index = 0; index < this.cellCounts[1]; ++index) {
         this.columns[index].clear();
      }

      this.cellCounts = null;
      this.sentinel.clear();
      this.sentinel = null;
      this.dirtyHead = null;
   }

   boolean isDirty() {
      return this.dirty;
   }

   void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   float getOrigin(int axis) {
      return this.origins[axis];
   }

   float coordinateAt(int axis, int cell) {
      return this.origins[axis] + (float)cell * this.cellSizes[axis];
   }

   /**
    * Converts a coordinate to a fractional cell position, then rounds down or up. With origin 0
    * and cell size 10, coordinate 23 gives 2 or 3.
    */
   int cellIndex(int axis, float coordinate, boolean roundUp) {
      float position = (coordinate - this.getOrigin(axis)) / this.cellSizes[axis];
      return roundUp?(int)Math.ceil((double)position):(int)Math.floor((double)position);
   }

   /**
    * Picks the closer of the two surrounding cells, and ties go to the upper one. With origin 0
    * and size 10, coordinate 23 is 3 from cell 2 and 7 from cell 3, so the result is 2.
    */
   int nearestCell(int axis, float coordinate) {
      int lower = this.cellIndex(axis, coordinate, false);
      int upper = this.cellIndex(axis, coordinate, true);
      return coordinate - this.coordinateAt(axis, lower) < this.coordinateAt(axis, upper) - coordinate?lower:upper;
   }

   /**
    * Walks from the cell at the coordinate until a cell lies at least one margin away, in the
    * chosen direction. With origin 0, size 10 and margin 4 at coordinate 23, forward goes from 2
    * to 3 (30 is 7 away), and backward goes from 3 through 2 (3 away, too close) to 1.
    */
   int firstClearCell(int axis, float coordinate, boolean forward) {
      float position = (coordinate - this.getOrigin(axis)) / this.cellSizes[axis];
      int cell;
      if(forward) {
         for(cell = (int)Math.floor((double)position); this.coordinateAt(axis, cell) - coordinate < this.margins[axis]; ++cell) {
            ;
         }

         return cell;
      } else {
         for(cell = (int)Math.ceil((double)position); coordinate - this.coordinateAt(axis, cell) < this.margins[axis]; --cell) {
            ;
         }

         return cell;
      }
   }

   int getCellCount(int axis) {
      return this.cellCounts[axis];
   }

   float getCellSize(int axis) {
      return this.cellSizes[axis];
   }

   IntervalSet getLane(int axis, int index) {
      return axis == 0?this.rows[index]:this.columns[index];
   }

   /**
    * Works out where the line through from and to meets the horizontal line at gridY (crossX) and
    * the vertical line at gridX (crossY). The grid point counts as crossed when a crossing lies
    * within the segment's bounding range and is closer to the point than that axis's margin.
    */
   private boolean crossesSegment(int column, int row, NWPoint from, NWPoint to) {
      float gridX = this.coordinateAt(0, column);
      float gridY = this.coordinateAt(1, row);
      float minX;
      float maxX;
      if(from.x < to.x) {
         minX = from.x;
         maxX = to.x;
      } else {
         minX = to.x;
         maxX = from.x;
      }

      float minY;
      float maxY;
      if(from.y < to.y) {
         minY = from.y;
         maxY = to.y;
      } else {
         minY = to.y;
         maxY = from.y;
      }

      float dx = to.x - from.x;
      float dy = to.y - from.y;
      float crossY;
      float crossX;
      // For an axis-parallel segment, one crossing is set to Float.MAX_VALUE so that test can only
      // succeed if the segment's range reaches that value.
      if(dx == 0.0F) {
         crossY = 3.4028235E38F;
         crossX = from.x;
      } else if(dy == 0.0F) {
         crossY = from.y;
         crossX = 3.4028235E38F;
      } else {
         crossY = from.y + ((gridX - from.x) * dy) / dx;
         crossX = from.x + ((gridY - from.y) * dx) / dy;
      }

      float distance;
      if(minX <= crossX && crossX <= maxX) {
         distance = crossX - gridX;
         if(distance < 0.0F) {
            distance = -distance;
         }

         if(distance < this.margins[0]) {
            return true;
         }
      }

      if(minY <= crossY && crossY <= maxY) {
         distance = crossY - gridY;
         if(distance < 0.0F) {
            distance = -distance;
         }

         if(distance < this.margins[1]) {
            return true;
         }
      }

      return false;
   }

   // True when one occupied interval of the crossing lane covers the whole span.
   boolean containsSpan(int axis, int laneIndex, int[] span) {
      // The span runs along axis, so it is looked up in the lane indexed across it.
      IntervalSet lane = this.getLane(1 - axis, laneIndex);
      if(lane == null) {
         return false;
      } else {
         GridCell cell = lane.findContaining(span[0]);
         if(cell == null) {
            return false;
         } else if(cell.getStart() > span[1]) {
            return false;
         } else {
            return cell.getEnd() >= span[1];
         }
      }
   }

   /**
    * The rectangle's edges are widened to the first clear cells and then pulled in by one, so a
    * cell within a margin of the rectangle counts as inside. With origin 0, size 10, margin 4 and
    * x from 23 to 47, columns 2..5 are inside.
    */
   boolean isInside(int column, int row, NWRect rect) {
      int left = this.firstClearCell(0, rect.x, false);
      int right = this.firstClearCell(0, rect.x + rect.width, true);
      int top = this.firstClearCell(1, rect.y, false);
      int bottom = this.firstClearCell(1, rect.y + rect.height, true);
      ++left;
      --right;
      ++top;
      --bottom;
      return left <= column && column <= right && top <= row && row <= bottom;
   }

   /**
    * Finds what blocks travel from cell along lane laneIndex in the given direction. If cell
    * already lies within the lane's blocker, that blocker is returned. Otherwise the crossing
    * lanes between cell and the blocker are scanned for an occupied segment containing laneIndex.
    * The first one found is returned, else the blocker, which may be null. Out-of-range indices
    * give null.
    */
   GridCell findSegment(int cell, int laneIndex, int axis, boolean forward) {
      if(cell >= 0 && cell < this.cellCounts[axis]) {
         if(laneIndex >= 0 && laneIndex < this.cellCounts[1 - axis]) {
            IntervalSet lane = this.getLane(1 - axis, laneIndex);
            GridCell blocker = lane.findBlocker(this, cell, forward);
            int count = this.cellCounts[axis];
            int begin;
            int limit;
            if(forward) {
               begin = cell <= 0?0:cell;
               limit = count;
            } else {
               begin = cell >= count?count - 1:cell;
               limit = -1;
            }

            // The blocker narrows the scan, so only crossing lanes in front of it are examined.
            if(blocker != null) {
               if(cell < blocker.getStart()) {
                  limit = blocker.getStart();
               } else {
                  if(cell <= blocker.getEnd()) {
                     return blocker;
                  }

                  limit = blocker.getEnd();
               }
            }

            GridCell segment;
            if(forward) {
               for(int index = begin; index < limit; ++index) {
                  segment = this.getLane(axis, index).findContaining(laneIndex);
                  if(segment != null && !segment.isFree(this, 0, Integer.MAX_VALUE)) {
                     return segment;
                  }
               }
            } else {
               for(int index = begin; index > limit; --index) {
                  segment = this.getLane(axis, index).findContaining(laneIndex);
                  if(segment != null && !segment.isFree(this, 0, Integer.MAX_VALUE)) {
                     return segment;
                  }
               }
            }

            return blocker;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   // First cell inside the rectangle, keeping the inset from its start edge where possible.
   int firstCellWithin(NWRect rect, int axis, float inset) {
      float position = this.rectStart(rect, axis) + inset;
      float size = this.rectSize(rect, axis);
      // When the rectangle is narrower than twice the inset, the inset cannot be kept on both
      // sides, so the middle cell inside the rectangle is used. With origin 0, size 10, x 12 and
      // width 15, cells 2..2 fit and 2 is returned. A wider rectangle returns the ceiling of
      // (start + inset) / size.
      if(size < 2.0F * inset) {
         int first = this.cellIndex(axis, position - inset, true);
         int last = this.cellIndex(axis, position - inset + size, false);
         return first < last?(first + last) / 2:first;
      } else {
         return this.cellIndex(axis, position, true);
      }
   }

   // Last cell inside the rectangle, keeping the inset from its end edge where possible.
   int lastCellWithin(NWRect rect, int axis, float inset) {
      float position = this.rectEnd(rect, axis) - inset;
      float size = this.rectSize(rect, axis);
      // This mirrors firstCellWithin; the narrow case falls back to the last cell rather than the
      // first.
      if(size < 2.0F * inset) {
         int first = this.cellIndex(axis, position + inset - size, true);
         int last = this.cellIndex(axis, position + inset, false);
         return first < last?(first + last) / 2:last;
      } else {
         return this.cellIndex(axis, position, false);
      }
   }

   /**
    * Records a routed segment lying along axis as occupied in lane laneIndex. An occupied cell
    * that ends just before the span or starts just after it is stretched to cover the span, and
    * otherwise a new interval is inserted. Segments whose orientedIndex differs from axis are
    * ignored.
    */
   void connectSegment(int axis, int laneIndex, int[] span, LongLinkRoute2 spec, int segmentIndex) {
      if(spec.orientedIndex(segmentIndex) == axis) {
         IntervalSet lane = this.getLane(1 - axis, laneIndex);
         if(lane != null) {
            boolean unmatched = true;
            int low = Math.min(span[0], span[1]);
            int high = Math.max(span[0], span[1]);
            GridCell cell;
            // A non-negative length tries the neighbour before the span when isForwardClear is
            // false, and the neighbour after it when isBackwardClear is false. A negative length
            // swaps those two checks.
            if(spec.getLengths()[segmentIndex] >= 0) {
               if(!spec.isForwardClear(segmentIndex)) {
                  cell = lane.findContaining(low - 1);
                  if(cell != null) {
                     cell.setEnd(high);
                     unmatched = false;
                  }
               }

               if(unmatched && !spec.isBackwardClear(segmentIndex)) {
                  cell = lane.findContaining(high + 1);
                  if(cell != null) {
                     cell.setStart(low);
                     unmatched = false;
                  }
               }

               if(unmatched) {
                  lane.insert(low, high);
               }
            } else {
               if(!spec.isBackwardClear(segmentIndex)) {
                  cell = lane.findContaining(low - 1);
                  if(cell != null) {
                     cell.setEnd(high);
                     unmatched = false;
                  }
               }

               if(unmatched && !spec.isForwardClear(segmentIndex)) {
                  cell = lane.findContaining(high + 1);
                  if(cell != null) {
                     cell.setStart(low);
                     unmatched = false;
                  }
               }

               if(unmatched) {
                  lane.insert(low, high);
               }
            }

            // The lane is queued on the dirty list once something in it has changed.
            this.addDirty(lane);
         }
      }
   }

   /**
    * The range is taken from the first clear cells around the rectangle. If that range has no room
    * along either axis, nothing is occupied. Otherwise it is pulled in by one cell on each side
    * and clamped to the grid before the cells are marked.
    */
   void occupyRect(NWRect rect) {
      int left = this.firstClearCell(0, rect.x, false);
      int right = this.firstClearCell(0, rect.x + rect.width, true);
      if(left < right) {
         int top = this.firstClearCell(1, rect.y, false);
         int bottom = this.firstClearCell(1, rect.y + rect.height, true);
         if(top < bottom) {
            ++left;
            --right;
            ++top;
            --bottom;
            if(left < 0) {
               left = 0;
            }

            if(top < 0) {
               top = 0;
            }

            if(right >= this.cellCounts[0]) {
               right = this.cellCounts[0] - 1;
            }

            if(bottom >= this.cellCounts[1]) {
               bottom = this.cellCounts[1] - 1;
            }

            this.occupyRange(left, right, top, bottom);
         }
      }
   }

   /**
    * Collects the cells lying within a margin of the point on each axis. With origin 0, size 10,
    * margin 4 and x = 23, the scans stop at 1 and 3, and after pulling in by one only cell 2
    * remains.
    */
   void occupyPoint(NWPoint point) {
      float x = point.x;

      int left;
      for(left = (int)Math.ceil((double)((x - this.getOrigin(0)) / this.cellSizes[0])); x - this.coordinateAt(0, left) < this.margins[0]; --left) {
         ;
      }

      int right;
      for(right = left; this.coordinateAt(0, right) - x < this.margins[0]; ++right) {
         ;
      }

      float y = point.y;

      int top;
      for(top = (int)Math.ceil((double)((y - this.getOrigin(1)) / this.cellSizes[1])); y - this.coordinateAt(1, top) < this.margins[1]; --top) {
         ;
      }

      int bottom;
      for(bottom = top; this.coordinateAt(1, bottom) - y < this.margins[1]; ++bottom) {
         ;
      }

      ++left;
      --right;
      ++top;
      --bottom;
      if(left < 0) {
         left = 0;
      }

      if(top < 0) {
         top = 0;
      }

      if(right >= this.cellCounts[0]) {
         right = this.cellCounts[0] - 1;
      }

      if(bottom >= this.cellCounts[1]) {
         bottom = this.cellCounts[1] - 1;
      }

      this.occupyRange(left, right, top, bottom);
   }

   /**
    * Both endpoints are always occupied. Lanes along the line itself are added only when the line
    * is nearly parallel to an axis, with slope magnitude below 0.2.
    */
   void occupyLine(NWPoint from, NWPoint to) {
      this.occupyPoint(from);
      if(from.x != to.x || from.y != to.y) {
         this.occupyPoint(to);
         byte horizontal = 0;
         byte vertical = 0;
         float dx = to.x - from.x;
         float dy = to.y - from.y;
         float absDx = absDx = dx <= 0.0F?-dx:dx;
         float absDy = absDy = dy <= 0.0F?-dy:dy;
         float bound;
         // Only nearly axis-parallel lines occupy the lanes they cross.
         if(absDy == 0.0F) {
            horizontal = 1;
         } else if(absDx == 0.0F) {
            vertical = 1;
         } else if(absDx > absDy) {
            bound = dy / dx;
            if(-0.2F < bound && bound < 0.2F) {
               horizontal = 1;
            }
         } else {
            bound = dx / dy;
            if(-0.2F < bound && bound < 0.2F) {
               vertical = 1;
            }
         }

         if(horizontal != 0 || vertical != 0) {
            // The bounds take each axis's lower and upper coordinate regardless of the line's
            // direction. The scans keep only cells whose coordinate lies within a margin of that
            // extent.
            bound = dx <= 0.0F?to.x:from.x;

            int left;
            for(left = (int)Math.floor((double)((bound - this.getOrigin(0)) / this.cellSizes[0])); bound - this.coordinateAt(0, left) >= this.margins[0]; ++left) {
               ;
            }

            bound = dx <= 0.0F?from.x:to.x;

            int right;
            for(right = (int)Math.ceil((double)((bound - this.getOrigin(0)) / this.cellSizes[0])); this.coordinateAt(0, right) - bound >= this.margins[0]; --right) {
               ;
            }

            bound = dy <= 0.0F?to.y:from.y;

            int top;
            for(top = (int)Math.floor((double)((bound - this.getOrigin(1)) / this.cellSizes[1])); bound - this.coordinateAt(1, top) >= this.margins[1]; ++top) {
               ;
            }

            bound = dy <= 0.0F?from.y:to.y;

            int bottom;
            for(bottom = (int)Math.ceil((double)((bound - this.getOrigin(1)) / this.cellSizes[1])); this.coordinateAt(1, bottom) - bound >= this.margins[1]; --bottom) {
               ;
            }

            if(left < 0) {
               left = 0;
            }

            if(top < 0) {
               top = 0;
            }

            if(right >= this.cellCounts[0]) {
               right = this.cellCounts[0] - 1;
            }

            if(bottom >= this.cellCounts[1]) {
               bottom = this.cellCounts[1] - 1;
            }

            // Each grid point near the line is marked as a single cell. A horizontal line marks
            // the column at that point in the horizontal lane for the row; a vertical line marks
            // the row in the lane for the column.
            for(int column = left; column <= right; ++column) {
               for(int row = top; row <= bottom; ++row) {
                  if(this.crossesSegment(column, row, from, to)) {
                     if(horizontal != 0) {
                        this.columns[row].extendRange(this, column, column);
                     } else {
                        this.rows[column].extendRange(this, row, row);
                     }
                  }
               }
            }

         }
      }
   }

   void occupyLane(boolean column, int index, int[] span) {
      if(column) {
         this.columns[index].extendRange(this, span[0], span[1]);
      } else {
         this.rows[index].extendRange(this, span[0], span[1]);
      }

   }

   /**
    * A lane is pushed only while hasNext is false. Pushing links it to the current head, so the
    * list always ends at the sentinel.
    */
   void addDirty(IntervalSet lane) {
      if(!lane.hasNext()) {
         lane.setNext(this.dirtyHead);
         this.dirtyHead = lane;
      }

   }

   /**
    * Each lane's next is read before rebuild runs, so the walk continues even if rebuild changes
    * that link.
    */
   void clearDirtyList() {
      IntervalSet lane = this.dirtyHead;

      while(lane != this.sentinel) {
         IntervalSet next = lane.getNext();
         lane.rebuild(false);
         lane = next;
      }

      this.dirtyHead = this.sentinel;
   }

   /**
    * Rebuilds every lane, not just those on the dirty list, and then empties the list.
    */
   void resetDirty() {
      int rowCount = this.cellCounts[0];
      int columnCount = this.cellCounts[1];

      int index;
      for(index = 0; index < rowCount; ++index) {
         this.rows[index].rebuild(false);
      }

      for(index = 0; index < columnCount; ++index) {
         this.columns[index].rebuild(false);
      }

      this.dirtyHead = this.sentinel;
   }

   /**
    * Unlike clearDirtyList, this calls clearLinks on each listed lane instead of rebuilding it.
    */
   void flushDirty() {
      IntervalSet lane = this.dirtyHead;

      while(lane != this.sentinel) {
         IntervalSet next = lane.getNext();
         lane.clearLinks();
         lane = next;
      }

      this.dirtyHead = this.sentinel;
   }

   /**
    * Grows the grid so that each side has border outer lanes that pass canFit across their full
    * length. Returns false when either count is zero or no growth is needed.
    */
   boolean resizeBorder(int border) {
      int rowCount = this.cellCounts[0];
      int columnCount = this.cellCounts[1];
      if(rowCount == 0) {
         return false;
      } else if(columnCount == 0) {
         return false;
      } else {
         int addRowsBefore = 0;
         int addRowsAfter = 0;
         int addColumnsBefore = 0;
         int addColumnsAfter = 0;

         int index;
         // On each side, the first lane that is missing or fails canFit fixes how many lanes to
         // add. For example, with border 2, if rows[0] fits and rows[1] does not, addRowsBefore is
         // 2 - 1 = 1.
         for(index = 0; index < border; ++index) {
            if(index >= rowCount || !this.rows[index].canFit(columnCount - 1)) {
               addRowsBefore = border - index;
               break;
            }
         }

         for(index = 0; index < border; ++index) {
            if(index >= rowCount || !this.rows[rowCount - 1 - index].canFit(columnCount - 1)) {
               addRowsAfter = border - index;
               break;
            }
         }

         for(index = 0; index < border; ++index) {
            if(index >= columnCount || !this.columns[index].canFit(rowCount - 1)) {
               addColumnsBefore = border - index;
               break;
            }
         }

         for(index = 0; index < border; ++index) {
            if(index >= columnCount || !this.columns[columnCount - 1 - index].canFit(rowCount - 1)) {
               addColumnsAfter = border - index;
               break;
            }
         }

         rowCount += addRowsBefore + addRowsAfter;
         columnCount += addColumnsBefore + addColumnsAfter;
         if(rowCount == this.cellCounts[0] && columnCount == this.cellCounts[1]) {
            return false;
         } else {
            // Existing lanes are shifted before the arrays are rebuilt. Their old indices then
            // line up with the new positions, with the added lanes placed in front of them.
            for(index = 0; index < this.cellCounts[0]; ++index) {
               this.rows[index].shift(addRowsBefore, addColumnsBefore);
            }

            for(index = 0; index < this.cellCounts[1]; ++index) {
               this.columns[index].shift(addColumnsBefore, addRowsBefore);
            }

            IntervalSet[] lanes;
            if(addRowsBefore + addRowsAfter != 0) {
               lanes = new IntervalSet[rowCount];

               for(index = 0; index < addRowsBefore; ++index) {
                  lanes[index] = new IntervalSet(columnCount - 1, index, false);
                  this.addDirty(lanes[index]);
               }

               for(index = 0; index < this.cellCounts[0]; ++index) {
                  lanes[index + addRowsBefore] = this.rows[index];
               }

               for(index = this.cellCounts[0] + addRowsBefore; index < rowCount; ++index) {
                  lanes[index] = new IntervalSet(columnCount - 1, index, false);
                  this.addDirty(lanes[index]);
               }

               this.rows = lanes;
               this.cellCounts[0] = rowCount;
               // Moving the origin back by the added cells keeps existing coordinates mapped to
               // the same cells.
               this.origins[0] -= (float)addRowsBefore * this.cellSizes[0];
            }

            if(addColumnsBefore + addColumnsAfter != 0) {
               lanes = new IntervalSet[columnCount];

               for(index = 0; index < addColumnsBefore; ++index) {
                  lanes[index] = new IntervalSet(rowCount - 1, index, true);
                  this.addDirty(lanes[index]);
               }

               for(index = 0; index < this.cellCounts[1]; ++index) {
                  lanes[index + addColumnsBefore] = this.columns[index];
               }

               for(index = this.cellCounts[1] + addColumnsBefore; index < columnCount; ++index) {
                  lanes[index] = new IntervalSet(rowCount - 1, index, true);
                  this.addDirty(lanes[index]);
               }

               this.columns = lanes;
               this.cellCounts[1] = columnCount;
               this.origins[1] -= (float)addColumnsBefore * this.cellSizes[1];
            }

            GridCell cell;
            // The new outer cells are marked occupied in every crossing lane. An occupied cell
            // touching the new band is stretched to the edge, and otherwise a new interval is
            // inserted.
            if(addRowsBefore != 0) {
               for(index = 0; index < columnCount; ++index) {
                  cell = this.columns[index].findContaining(addRowsBefore);
                  if(cell == null) {
                     this.columns[index].insert(0, addRowsBefore - 1);
                  } else {
                     cell.setStart(0);
                  }
               }
            }

            if(addRowsAfter != 0) {
               for(index = 0; index < columnCount; ++index) {
                  cell = this.columns[index].findContaining(rowCount - addRowsAfter - 1);
                  if(cell == null) {
                     this.columns[index].insert(rowCount - addRowsAfter, rowCount - 1);
                  } else {
                     cell.setEnd(rowCount - 1);
                  }
               }
            }

            if(addColumnsBefore != 0) {
               for(index = 0; index < rowCount; ++index) {
                  cell = this.rows[index].findContaining(addColumnsBefore);
                  if(cell == null) {
                     this.rows[index].insert(0, addColumnsBefore - 1);
                  } else {
                     cell.setStart(0);
                  }
               }
            }

            if(addColumnsAfter != 0) {
               for(index = 0; index < rowCount; ++index) {
                  cell = this.rows[index].findContaining(columnCount - addColumnsAfter - 1);
                  if(cell == null) {
                     this.rows[index].insert(columnCount - addColumnsAfter, columnCount - 1);
                  } else {
                     cell.setEnd(columnCount - 1);
                  }
               }
            }

            return true;
         }
      }
   }

   /**
    * Marks the block as occupied in both directions: each axis-0 lane from left to right gets
    * top..bottom, and each axis-1 lane from top to bottom gets left..right.
    */
   private void occupyRange(int left, int right, int top, int bottom) {
      int index;
      if(bottom >= top - 1) {
         for(index = left; index <= right; ++index) {
            this.rows[index].extendRange(this, top, bottom);
         }
      }

      if(right >= left - 1) {
         for(index = top; index <= bottom; ++index) {
            this.columns[index].extendRange(this, left, right);
         }
      }

   }

   /**
    * Axis 0 selects x and width, and any other axis selects y and height.
    */
   float rectStart(NWRect rect, int axis) {
      return axis != 0?rect.y:rect.x;
   }

   float rectEnd(NWRect rect, int axis) {
      return axis != 0?rect.y + rect.height:rect.x + rect.width;
   }

   float rectSize(NWRect rect, int axis) {
      return axis != 0?rect.height:rect.width;
   }
}
