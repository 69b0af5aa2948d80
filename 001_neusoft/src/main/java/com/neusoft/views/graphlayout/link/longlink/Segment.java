/*
 * Holds one candidate L-shaped route step: a bend point, the rectangle edges that bound its two
 * legs, a shape code, the running length and offset, the running bend counts, and a parent link
 * that chains steps back toward the start. tryRoute fills in the bend, edges, metrics and shape
 * from ten coordinate pairs, and no other method writes them. The fill*, next*, get*Edge,
 * isBlocking and isClearOf queries then read those stored values. In the shape code, an even code
 * puts the horizontal leg to the right of the bend and an odd one puts it to the left. A code
 * whose remainder by 4 is 0 or 1 runs the vertical leg toward top, and 2 or 3 runs it toward
 * bottom. release clears the parent chain, and after it the segment can no longer answer point
 * queries.
 */
package com.neusoft.views.graphlayout.link.longlink;

/**
 * Keeps track of an L-shape route section for a link spec.
 */
final class Segment {
    /**
     * Index 0 is the bend column (x) and index 1 the bend row (y). Only tryRoute writes it, and
     * release sets the reference to null.
     */
    private int[]      point = new int[2];      // bend point for L-shape
    /**
     * The horizontal leg runs between the bend and left or right, and the vertical leg runs
     * between the bend and top or bottom. top is never greater than bottom in any shape tryRoute
     * assigns.
     */
    private int        left,  right;            // endcap rectangle edges
    private int        top,   bottom;
    /**
     * tryRoute copies these from its arguments and adds 0 or 1 to each, depending on which bend
     * case it takes.
     */
    private int        horizontalBends,verticalBends;             // # of horizontal and vertical bends
    /**
     * These are running totals: tryRoute adds this step's increments to the totals passed in by
     * the caller.
     */
    private int        length,offset;           // route length and offset to this point
    /**
     * There is no initializer, so a new segment reports shape 0 until reset or tryRoute sets it.
     * Codes 8..15 come only from tryRoute cases where exactly one of the pairs source/target or
     * sourceY/targetY shares its [0] value. Codes 1, 3, 4 and 6 come from the case where both
     * pairs share it, and codes 0, 2, 5 and 7 from the case where neither does.
     */
    private int        shape;                   // shape of section (0..15, -1 if undefined)
    /**
     * The link is set only through setParent. Several segments may share one parent, and release
     * walks this chain.
     */
    private Segment   parent   = null; // parent section

    /**
    * Releases each parent to allow garbage collection.
    */
    void release ( ) {
        // The recursion releases the farthest ancestor first, so its depth equals the chain
        // length. A parent shared with other segments is released for them as well, and any later
        // getPoint on a released segment throws NullPointerException.
        if( parent != null ) parent.release();
        point  = null;
        parent = null;
    }

    /**
    * Gets the parent section, or <code>null</code> if there is none.
    */
    Segment getParent( )
        {  return parent;  }

    /**
    * Sets the parent section.
    */
    void setParent ( Segment section )
        {  parent = section;  }

    /**
    * Gets the bend point for the section.
    * @param i - 0 for x position, 1 for y position.
    */
    int getPoint ( int i )
        {  return point[i];  }

    /**
    * Gets the route length up to the bend point.
    */
    int getLength( )
        {  return length;  }

    /**
    * Gets the route offset up to the bend point.
    */
    int getOffset( )
        {  return offset;  }

    /**
    * Gets the number of horizontal bends to this point in the route.
    */
    int getHorizontalBends( )
        {  return horizontalBends;  }

    /**
    * Gets the number of vertical bends to this point in the route.
    */
    int getVerticalBends( )
        {  return verticalBends;  }

    /**
    * Gets the shape of the section:
    *   -1 - no position is defined
    *   0-15 - orientation of the section
    */
    int getShape( )
        {  return shape;  }

    /**
     * Re-initializes the shape to undefined.
     */
    void reset( )
        {  shape = -1;  }

    /**
    * Determines whether or not the shape is one of the orientations 8 and above.
    */
    boolean isFinal(  ) {
        // Shape codes 8..15 are produced only by tryRoute cases where exactly one of the two [0]
        // pairs matches. An undefined shape (-1) therefore reports false.
        return (shape >= 8);
    }

    /**
    * Sets endpoints of X-neighbor for simple endcap.
    * Returns the top or bottom row depending on the shape.
    */
    int nextXPoint ( int[] neighborPoint ) {
        // For an even shape the range is the columns right of the bend up to right, and for an odd
        // one from left up to the column before the bend. For example, with a bend at column 5,
        // shape 3 and left 2, the range is 2..4. An undefined shape -1 gives -1 % 2 == -1, so it
        // takes the odd branch.
        if( shape % 2 == 0 ) {
            neighborPoint[0] = point[0] + 1;
            neighborPoint[1] = right;
        }
        else {
            neighborPoint[0] = left;
            neighborPoint[1] = point[0] - 1;
        }
        // Returns the row at the far end of the vertical leg: top when the leg runs toward top
        // (shape % 4 of 0 or 1), otherwise bottom.
        return ( (shape % 4 == 0) || (shape % 4 == 1)? top: bottom );
    }

    /**
    * Sets endpoints of Y-neighbor for simple endcap.
    * Returns the right or left column depending on the shape.
    */
    int nextYPoint ( int[] neighborPoint ) {
        // Builds the row range of the vertical leg without the bend row: from top to the row above
        // the bend, or from the row below the bend to bottom.
        if( (shape % 4 == 0) || (shape % 4 == 1) ) {
            neighborPoint[0] = top;
            neighborPoint[1] = point[1] - 1;
        }
        else {
            neighborPoint[0] = point[1] + 1;
            neighborPoint[1] = bottom;
        }
        // Returns the column at the far end of the horizontal leg, right for even shapes and left
        // for odd ones.
        return ( shape % 2 == 0 ? right : left );
    }

    /**
    * Sets endpoints of X-axis for simple endcap.
    * Returns the row of the bend point.
    */
    int fillXPoint ( int[] axis ) {
        // Builds the same column range as nextXPoint, but returns the bend row rather than the
        // far-end row. The caller therefore gets the horizontal leg itself instead of the line
        // parallel to it at the vertical leg's end.
        if( shape % 2 == 0 ) {
            axis[0] = point[0] + 1;
            axis[1] = right;
        }
        else {
            axis[0] = left;
            axis[1] = point[0] - 1;
        }
        return point[1];
    }

    /**
    * Sets endpoints of Y-axis for simple endcap.
    * Returns the column of the bend point.
    */
    int fillYPoint ( int[] axis ) {
        // Builds the same row range as nextYPoint, but returns the bend column, which describes
        // the vertical leg itself.
        if( (shape % 4 == 0) || (shape % 4 == 1) ) {
            axis[0] = top;
            axis[1] = point[1] - 1;
        }
        else {
            axis[0] = point[1] + 1;
            axis[1] = bottom;
        }
        return point[0];
    }

    /**
    * Sets coordinates of corner for simple endcap.
    */
    void fillCorner ( int[] corner ) {
        // Stores the corner reached by both legs' far ends, which is the corner of their bounding
        // box diagonally across from the bend. For shape -1, -1 % 4 is -1 and matches no case, so
        // corner is left unchanged.
        switch( shape % 4 ) {
          case 0:
            corner[0] = right;
            corner[1] = top;
            break;
          case 1:
            corner[0] = left;
            corner[1] = top;
            break;
          case 2:
            corner[0] = right;
            corner[1] = bottom;
            break;
          case 3:
            corner[0] = left;
            corner[1] = bottom;
            break;
        }
    }

    /**
    * Returns X-column for horizontal edge of simple endcap.
    */
    int getHorizontalEdge ( ) {
        // Returns the column on the side opposite the horizontal leg's far end, left when the leg
        // runs right. A negative shape falls to the default and yields 0.
        switch( shape % 4 ) {
          case 0:
          case 2:  return left;
          case 1:
          case 3:  return right;
          default: return 0;
        }
    }

    /**
    * Returns Y-row for vertical edge of simple endcap.
    */
    int getVerticalEdge ( ) {
        // Returns the row on the side opposite the vertical leg's far end: bottom when the leg
        // runs toward top, top when it runs toward bottom. A negative shape yields 0.
        switch( shape % 4 ) {
          case 0:
          case 1:  return bottom;
          case 2:
          case 3:  return top;
          default: return 0;
        }
    }

    /**
    * Returns column or row along edge parallel to horizontal (0)
    * or vertical (1) respectively.
    */
    int getEdge ( int i ) {
        // Any i other than 0 selects the vertical edge.
        return (i == 0? getHorizontalEdge(): getVerticalEdge());
    }

    /**
    * Checks the sign of the link spec's length along axis i
    * against the orientation of the shape.
    */
    boolean isBlocking ( LongLinkRoute2 linkSpec, int i ) {
        // Compares the sign of the link spec's length on axis i with the shape's quadrant (shape %
        // 4), using orientedIndex(i) == 0 to pick which sign rule applies. A zero length never
        // blocks, and a negative shape always returns false.
        switch( shape % 4 ) {
          case 0:
            // Quadrant 0: when orientedIndex is 0 a negative length blocks, and otherwise a
            // positive length blocks.
            if( linkSpec.orientedIndex( i ) == 0 ) {
                if( linkSpec.getLengths()[i] < 0 )
                    return true;
            }
            else {
                if( linkSpec.getLengths()[i] > 0 )
                    return true;
            }
            return false;
          case 1:
            // Quadrant 1 blocks on a positive length whichever index is oriented.
            if( linkSpec.orientedIndex( i ) == 0 ) {
                if( linkSpec.getLengths()[i] > 0 )
                    return true;
            }
            else {
                if( linkSpec.getLengths()[i] > 0 )
                    return true;
            }
            return false;
          case 2:
            // Quadrant 2 blocks on a negative length whichever index is oriented.
            if( linkSpec.orientedIndex( i ) == 0 ) {
                if( linkSpec.getLengths()[i] < 0 )
                    return true;
            }
            else {
                if( linkSpec.getLengths()[i] < 0 )
                    return true;
            }
            return false;
          case 3:
            // Quadrant 3 is the mirror of quadrant 0: when orientedIndex is 0 a positive length
            // blocks, and otherwise a negative length blocks.
            if( linkSpec.orientedIndex( i ) == 0 ) {
                if( linkSpec.getLengths()[i] > 0 )
                    return true;
            }
            else {
                if( linkSpec.getLengths()[i] < 0 )
                    return true;
            }
            return false;
          default:
            return false;
        }
    }

    /**
    * Tries to join two three-point paths with an L-shaped bend.
    * Stores the bend point, the bounding edges and the route metrics,
    * and returns true if a shape was found.
    */
    boolean tryRoute ( int horizontalBends, int length, int[] source, int[] target, int[] sourceX, int verticalBends, int offset, int[] sourceY, int[] targetY, int[] targetX ) {
        // Clearing the shape first makes the return value false unless one of the innermost tests
        // below succeeds. Edges, length and offset keep their earlier values when no shape is
        // found.
        this.shape = -1;
        // The top-level choice depends on which [0] pairs match: source with target, then sourceY
        // with targetY, else neither. Each choice then picks the first coordinate that lies
        // strictly between two others to act as the bend row or column.
        if( source[0] == target[0] ) {                   // identical X's
            // Both pairs share their [0] value here, so the bend comes from a [1] value that lies
            // between the ends of one path. This case yields shapes 1, 3, 4 and 6.
            if( sourceY[0] == targetY[0] ) {             // identical X's on the other path
                // The tests are strict, so equal coordinates skip this case. Because the chain
                // uses else-if, once an interval test passes, later alternatives are not tried
                // even if the inner tests then fail.
                if( (source[1] < targetX[1]) && (targetX[1] < target[1]) ) {
                    // The bend point and bend counts are written before the shape tests, so they
                    // change even when the call ends up returning false.
                    point[0] = source[0];  point[1] = targetX[1];                  // set bend point
                    this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends + 1;
                    // Worked example: source (5,0), target (5,10), targetX (8,6), sourceY (2,3),
                    // targetY (2,4) and sourceX (9,_) give a bend at (5,6). Then 2 < 5 < 8 holds,
                    // and 3 <= 4 and 5 <= 9 hold, so shape becomes 3.
                    if( (targetY[0] < source[0]) && (source[0] < targetX[0]) ) {
                        if( (sourceY[1] <= targetY[1]) && (target[0] <= sourceX[0]) ) {
                            shape = 3;
                            left = targetY[0];  right = targetX[0];
                            top = source[1];  bottom = target[1];
                                                            // save route metrics
                            this.length = length + point[1] - top;
                            // In the worked example the edges are left 2, right 8, top 0 and
                            // bottom 10. length grows by 6 - 0 = 6, and offset grows by (4 - 3) +
                            // (5 - 2) = 4.
                            this.offset = offset + targetY[1] - sourceY[1] + point[0] - left;
                        }
                    }
                    else if( (targetY[0] > source[0]) && (source[0] > targetX[0]) ) {
                        if( (sourceY[1] <= targetY[1]) && (sourceX[0] <= target[0]) ) {
                            shape = 6;
                            left = targetX[0];  right = targetY[0];
                            top = source[1];  bottom = target[1];
                                                            // save route metrics
                            this.length = length + point[1] - top;
                            this.offset = offset + targetY[1] - sourceY[1] + right - point[0];
                        }
                    }
                }
                else if( (source[1] > targetX[1]) && (targetX[1] > target[1]) ) {
                    point[0] = source[0];  point[1] = targetX[1];                  // set bend point
                    this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends + 1;
                    if( (targetY[0] < source[0]) && (source[0] < targetX[0]) ) {
                        if( (targetY[1] <= sourceY[1]) && (target[0] <= sourceX[0]) ) {
                            shape = 1;
                            left = targetY[0];  right = targetX[0];
                            top = target[1];  bottom = source[1];
                                                            // save route metrics
                            this.length = length + bottom - point[1];
                            this.offset = offset + sourceY[1] - targetY[1] + point[0] - left;
                        }
                    }
                    else if( (targetY[0] > source[0]) && (source[0] > targetX[0]) ) {
                        if( (targetY[1] <= sourceY[1]) && (sourceX[0] <= target[0]) ) {
                            shape = 4;
                            left = targetX[0];  right = targetY[0];
                            top = target[1];  bottom = source[1];
                                                            // save route metrics
                            this.length = length + bottom - point[1];
                            this.offset = offset + sourceY[1] - targetY[1] + right - point[0];
                        }
                    }
                }
                else if( (sourceY[1] < sourceX[1]) && (sourceX[1] < targetY[1]) ) {
                    point[0] = sourceY[0];  point[1] = sourceX[1];                 // set bend point
                    this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends;
                    if( (target[0] < sourceY[0]) && (sourceY[0] < sourceX[0]) ) {
                        if( (source[1] <= target[1]) && (targetY[0] <= targetX[0]) ) {
                            shape = 3;
                            left = target[0];  right = sourceX[0];
                            top = sourceY[1];  bottom = targetY[1];
                                                            // save route metrics
                            this.length = length + target[1] - source[1] + point[0] - left;
                            this.offset = offset + point[1] - top;
                        }
                    }
                    else if( (target[0] > sourceY[0]) && (sourceY[0] > sourceX[0]) ) {
                        if( (source[1] <= target[1]) && (targetX[0] <= targetY[0]) ) {
                            shape = 6;
                            left = sourceX[0];  right = target[0];
                            top = sourceY[1];  bottom = targetY[1];
                                                            // save route metrics
                            this.length = length + target[1] - source[1] + right - point[0];
                            this.offset = offset + point[1] - top;
                        }
                    }
                }
                else if( (sourceY[1] > sourceX[1]) && (sourceX[1] > targetY[1]) ) {
                    point[0] = sourceY[0];  point[1] = sourceX[1];                 // set bend point
                    this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends;
                    if( (target[0] < sourceY[0]) && (sourceY[0] < sourceX[0]) ) {
                        if( (target[1] <= source[1]) && (targetY[0] <= targetX[0]) ) {
                            shape = 1;
                            left = target[0];  right = sourceX[0];
                            top = targetY[1];  bottom = sourceY[1];
                                                            // save route metrics
                            this.length = length + source[1] - target[1] + point[0] - left;
                            this.offset = offset + bottom - point[1];
                        }
                    }
                    else if( (target[0] > sourceY[0]) && (sourceY[0] > sourceX[0]) ) {
                        if( (target[1] <= source[1]) && (targetX[0] <= targetY[0]) ) {
                            shape = 4;
                            left = sourceX[0];  right = target[0];
                            top = targetY[1];  bottom = sourceY[1];
                                                            // save route metrics
                            this.length = length + source[1] - target[1] + right - point[0];
                            this.offset = offset + bottom - point[1];
                        }
                    }
                }
            }
            else if( (source[1] < sourceY[1]) && (sourceY[1] < target[1]) ) {
                point[0] = source[0];  point[1] = sourceY[1];                      // set bend point
                this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends;
                if( (sourceY[0] < source[0]) && (source[0] < targetY[0]) ) {
                    if( (targetX[1] <= targetY[1]) && (sourceX[0] <= target[0]) ) {
                        shape = 10;
                        left = sourceY[0];  right = targetY[0];
                        top = source[1];  bottom = target[1];
                                                        // save route metrics
                        this.length = length + point[1] - top;
                        this.offset = offset + point[0] - left;
                    }
                }
                else if( (sourceY[0] > source[0]) && (source[0] > targetY[0]) ) {
                    if( (targetX[1] <= targetY[1]) && (target[0] <= sourceX[0]) ) {
                        shape = 15;
                        left = targetY[0];  right = sourceY[0];
                        top = source[1];  bottom = target[1];
                                                        // save route metrics
                        this.length = length + point[1] - top;
                        this.offset = offset + right - point[0];
                    }
                }
            }
            else if( (source[1] > sourceY[1]) && (sourceY[1] > target[1]) ) {
                point[0] = source[0];  point[1] = sourceY[1];                      // set bend point
                this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends;
                if( (sourceY[0] < source[0]) && (source[0] < targetY[0]) ) {
                    if( (targetY[1] <= targetX[1]) && (sourceX[0] <= target[0]) ) {
                        shape = 12;
                        left = sourceY[0];  right = targetY[0];
                        top = target[1];  bottom = source[1];
                                                        // save route metrics
                        this.length = length + bottom - point[1];
                        this.offset = offset + point[0] - left;
                    }
                }
                else if( (sourceY[0] > source[0]) && (source[0] > targetY[0]) ) {
                    if( (targetY[1] <= targetX[1]) && (target[0] <= sourceX[0]) ) {
                        shape = 9;
                        left = targetY[0];  right = sourceY[0];
                        top = target[1];  bottom = source[1];
                                                        // save route metrics
                        this.length = length + bottom - point[1];
                        this.offset = offset + right - point[0];
                    }
                }
            }
            else if( (targetY[1] < sourceX[1]) && (sourceX[1] < targetX[1]) ) {
                point[0] = targetX[0];  point[1] = sourceX[1];                     // set bend point
                this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends + 1;
                if( (target[0] < targetX[0]) && (targetX[0] < sourceX[0]) ) {
                    if( (target[1] <= source[1]) && (targetY[0] <= sourceY[0]) ) {
                        shape = 13;
                        left = target[0];  right = sourceX[0];
                        top = targetY[1];  bottom = targetX[1];
                                                        // save route metrics
                        this.length = length + source[1] - target[1] + point[0] - left;
                        this.offset = offset + sourceY[0] - targetY[0] + point[1] - top;
                    }
                }
                else if( (target[0] > targetX[0]) && (targetX[0] > sourceX[0]) ) {
                    if( (target[1] <= source[1]) && (sourceY[0] <= targetY[0]) ) {
                        shape = 8;
                        left = sourceX[0];  right = target[0];
                        top = targetY[1];  bottom = targetX[1];
                                                        // save route metrics
                        this.length = length + source[1] - target[1] + right - point[0];
                        this.offset = offset + targetY[0] - sourceY[0] + point[1] - top;
                    }
                }
            }
            else if( (targetY[1] > sourceX[1]) && (sourceX[1] > targetX[1]) ) {
                point[0] = targetX[0];  point[1] = sourceX[1];                     // set bend point
                this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends + 1;
                if( (target[0] < targetX[0]) && (targetX[0] < sourceX[0]) ) {
                    if( (source[1] <= target[1]) && (targetY[0] <= sourceY[0]) ) {
                        shape = 11;
                        left = target[0];  right = sourceX[0];
                        top = targetX[1];  bottom = targetY[1];
                                                        // save route metrics
                        this.length = length + target[1] - source[1] + point[0] - left;
                        this.offset = offset + sourceY[0] - targetY[0] + bottom - point[1];
                    }
                }
                else if( (target[0] > targetX[0]) && (targetX[0] > sourceX[0]) ) {
                    if( (source[1] <= target[1]) && (sourceY[0] <= targetY[0]) ) {
                        shape = 14;
                        left = sourceX[0];  right = target[0];
                        top = targetX[1];  bottom = targetY[1];
                                                        // save route metrics
                        this.length = length + target[1] - source[1] + right - point[0];
                        this.offset = offset + targetY[0] - sourceY[0] + bottom - point[1];
                    }
                }
            }
        }
        else if( sourceY[0] == targetY[0] ) {                             // identical X's on the other path
            if( (target[1] < targetX[1]) && (targetX[1] < sourceX[1]) ) {
                point[0] = sourceX[0];  point[1] = targetX[1];                     // set bend point
                this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends + 1;
                if( (targetY[0] < sourceX[0]) && (sourceX[0] < targetX[0]) ) {
                    if( (targetY[1] <= sourceY[1]) && (target[0] <= source[0]) ) {
                        shape = 13;
                        left = targetY[0];  right = targetX[0];
                        top = target[1];  bottom = sourceX[1];
                                                        // save route metrics
                        this.length = length + source[0] - target[0] + point[1] - top;
                        this.offset = offset + sourceY[1] - targetY[1] + point[0] - left;
                    }
                }
                else if( (targetY[0] > sourceX[0]) && (sourceX[0] > targetX[0]) ) {
                    if( (targetY[1] <= sourceY[1]) && (source[0] <= target[0]) ) {
                        shape = 8;
                        left = targetX[0];  right = targetY[0];
                        top = target[1];  bottom = sourceX[1];
                                                        // save route metrics
                        this.length = length + target[0] - source[0] + point[1] - top;
                        this.offset = offset + sourceY[1] - targetY[1] + right - point[0];
                    }
                }
            }
            else if( (target[1] > targetX[1]) && (targetX[1] > sourceX[1]) ) {
                point[0] = sourceX[0];  point[1] = targetX[1];                     // set bend point
                this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends + 1;
                if( (targetY[0] < sourceX[0]) && (sourceX[0] < targetX[0]) ) {
                    if( (sourceY[1] <= targetY[1]) && (target[0] <= source[0]) ) {
                        shape = 11;
                        left = targetY[0];  right = targetX[0];
                        top = sourceX[1];  bottom = target[1];
                                                        // save route metrics
                        this.length = length + source[0] - target[0] + bottom - point[1];
                        this.offset = offset + targetY[1] - sourceY[1] + point[0] - left;
                    }
                }
                else if( (targetY[0] > sourceX[0]) && (sourceX[0] > targetX[0]) ) {
                    if( (sourceY[1] <= targetY[1]) && (source[0] <= target[0]) ) {
                        shape = 14;
                        left = targetX[0];  right = targetY[0];
                        top = sourceX[1];  bottom = target[1];
                                                        // save route metrics
                        this.length = length + target[0] - source[0] + bottom - point[1];
                        this.offset = offset + targetY[1] - sourceY[1] + right - point[0];
                    }
                }
            }
            else if( (sourceY[1] < target[1]) && (target[1] < targetY[1]) ) {
                point[0] = sourceY[0];  point[1] = source[1];                      // set bend point
                this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends;
                if( (source[0] < sourceY[0]) && (sourceY[0] < target[0]) ) {
                    if( (sourceX[1] <= target[1]) && (targetX[0] <= targetY[0]) ) {
                        shape = 10;
                        left = source[0];  right = target[0];
                        top = sourceY[1];  bottom = targetY[1];
                                                        // save route metrics
                        this.length = length + point[0] - left;
                        this.offset = offset + point[1] - top;
                    }
                }
                else if( (source[0] > sourceY[0]) && (sourceY[0] > target[0]) ) {
                    if( (sourceX[1] <= target[1]) && (targetY[0] <= targetX[0]) ) {
                        shape = 15;
                        left = target[0];  right = source[0];
                        top = sourceY[1];  bottom = targetY[1];
                                                        // save route metrics
                        this.length = length + right - point[0];
                        this.offset = offset + point[1] - top;
                    }
                }
            }
            else if( (sourceY[1] > target[1]) && (target[1] > targetY[1]) ) {
                point[0] = sourceY[0];  point[1] = source[1];                      // set bend point
                this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends;
                if( (source[0] < sourceY[0]) && (sourceY[0] < target[0]) ) {
                    if( (target[1] <= sourceX[1]) && (targetX[0] <= targetY[0]) ) {
                        shape = 12;
                        left = source[0];  right = target[0];
                        top = targetY[1];  bottom = sourceY[1];
                                                        // save route metrics
                        this.length = length + point[0] - left;
                        this.offset = offset + bottom - point[1];
                    }
                }
                else if( (source[0] > sourceY[0]) && (sourceY[0] > target[0]) ) {
                    if( (target[1] <= sourceX[1]) && (targetY[0] <= targetX[0]) ) {
                        shape = 9;
                        left = target[0];  right = source[0];
                        top = targetY[1];  bottom = sourceY[1];
                                                        // save route metrics
                        this.length = length + right - point[0];
                        this.offset = offset + bottom - point[1];
                    }
                }
            }
        }
        else if( (target[1] < sourceY[1]) && (sourceY[1] < sourceX[1]) ) {
            point[0] = sourceX[0];  point[1] = sourceY[1];                         // set bend point
            this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends;
            if( (sourceY[0] < sourceX[0]) && (sourceX[0] < targetY[0]) ) {
                if( (targetY[1] <= targetX[1]) && (source[0] <= target[0]) ) {
                    shape = 0;
                    left = sourceY[0];  right = targetY[0];
                    top = target[1];  bottom = sourceX[1];
                                                    // save route metrics
                    this.length = length + target[0] - source[0] + point[1] - top;
                    this.offset = offset + point[0] - left;
                }
            }
            else if( (sourceY[0] > sourceX[0]) && (sourceX[0] > targetY[0]) ) {
                if( (targetY[1] <= targetX[1]) && (target[0] <= source[0]) ) {
                    shape = 5;
                    left = targetY[0];  right = sourceY[0];
                    top = target[1];  bottom = sourceX[1];
                                                    // save route metrics
                    this.length = length + source[0] - target[0] + point[1] - top;
                    this.offset = offset + right - point[0];
                }
            }
        }
        else if( (target[1] > sourceY[1]) && (sourceY[1] > sourceX[1]) ) {
            point[0] = sourceX[0];  point[1] = sourceY[1];                         // set bend point
            this.horizontalBends = horizontalBends + 1;  this.verticalBends = verticalBends;
            if( (sourceY[0] < sourceX[0]) && (sourceX[0] < targetY[0]) ) {
                if( (targetX[1] <= targetY[1]) && (source[0] <= target[0]) ) {
                    shape = 2;
                    left = sourceY[0];  right = targetY[0];
                    top = sourceX[1];  bottom = target[1];
                                                    // save route metrics
                    this.length = length + target[0] - source[0] + bottom - point[1];
                    this.offset = offset + point[0] - left;
                }
            }
            else if( (sourceY[0] > sourceX[0]) && (sourceX[0] > targetY[0]) ) {
                if( (targetX[1] <= targetY[1]) && (target[0] <= source[0]) ) {
                    shape = 7;
                    left = targetY[0];  right = sourceY[0];
                    top = sourceX[1];  bottom = target[1];
                                                    // save route metrics
                    this.length = length + source[0] - target[0] + bottom - point[1];
                    this.offset = offset + right - point[0];
                }
            }
        }
        else if( (targetY[1] < source[1]) && (source[1] < targetX[1]) ) {
            point[0] = targetX[0];  point[1] = source[1];                          // set bend point
            this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends + 1;
            if( (source[0] < targetX[0]) && (targetX[0] < target[0]) ) {
                if( (target[1] <= sourceX[1]) && (sourceY[0] <= targetY[0]) ) {
                    shape = 0;
                    left = source[0];  right = target[0];
                    top = targetY[1];  bottom = targetX[1];
                                                    // save route metrics
                    this.length = length + point[0] - left;
                    this.offset = offset + targetY[0] - sourceY[0] + point[1] - top;
                }
            }
            else if( (source[0] > targetX[0]) && (targetX[0] > target[0]) ) {
                if( (target[1] <= sourceX[1]) && (targetY[0] <= sourceY[0]) ) {
                    shape = 5;
                    left = target[0];  right = source[0];
                    top = targetY[1];  bottom = targetX[1];
                                                    // save route metrics
                    this.length = length + right - point[0];
                    this.offset = offset + sourceY[0] - targetY[0] + point[1] - top;
                }
            }
        }
        else if( (targetY[1] > source[1]) && (source[1] > targetX[1]) ) {
            point[0] = targetX[0];  point[1] = source[1];                          // set bend point
            this.horizontalBends = horizontalBends;  this.verticalBends = verticalBends + 1;
            if( (source[0] < targetX[0]) && (targetX[0] < target[0]) ) {
                if( (sourceX[1] <= target[1]) && (sourceY[0] <= targetY[0]) ) {
                    shape = 2;
                    left = source[0];  right = target[0];
                    top = targetX[1];  bottom = targetY[1];
                                                    // save route metrics
                    this.length = length + point[0] - left;
                    this.offset = offset + targetY[0] - sourceY[0] + bottom - point[1];
                }
            }
            else if( (source[0] > targetX[0]) && (targetX[0] > target[0]) ) {
                if( (sourceX[1] <= target[1]) && (targetY[0] <= sourceY[0]) ) {
                    shape = 7;
                    left = target[0];  right = source[0];
                    top = targetX[1];  bottom = targetY[1];
                                                    // save route metrics
                    this.length = length + right - point[0];
                    this.offset = offset + sourceY[0] - targetY[0] + bottom - point[1];
                }
            }
        }
        // True only when an innermost test assigned a shape, so callers must not read the bend or
        // metrics as a valid route after a false result.
        return (shape != -1);
    }

    /**
    * Determines whether or not the bend point of the given section
    * lies clear of the legs of this section.
    */
    boolean isClearOf ( Segment section ) {
        // Throws NullPointerException if the given section has been released.
        int x = section.getPoint( 0 ),  y = section.getPoint( 1 );

        // A bend on the same column blocks only if its row lies strictly inside the vertical leg,
        // excluding both the bend row and the far edge. For example, with a bend at (5,6), shape 3
        // and bottom 10, rows 7..9 block, so (5,8) is not clear but (5,10) is.
        if( x == point[0] ) {
            if( (shape % 4 == 0) || (shape % 4 == 1) ) {
                if( (top + 1 <= y) && (y <= point[1] - 1) )
                    return false;
            }
            else if( (point[1] + 1 <= y) && (y <= bottom - 1) )
                return false;
        }
        // The horizontal leg is checked the same way, excluding both the bend column and the far
        // edge column.
        if( y == point[1] ) {
            if( shape % 2 == 0 ) {
                if( (point[0] + 1 <= x) && (x <= right - 1) )
                    return false;
            }
            else if( (left + 1 <= x) && (x <= point[0] - 1) )
                return false;
        }

        // A bend equal to this segment's own bend, or one lying on a leg's end column or row,
        // counts as clear.
        return true;
    }
}
