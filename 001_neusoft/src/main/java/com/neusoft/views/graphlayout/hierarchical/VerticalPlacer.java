/*
 * Positions the nodes of a layered graph: execute first stacks the levels one after another, then
 * works on the coordinate held in currentLevel, packing each level tightly and centring it on
 * levelCenter. Each level is then relaxed against its neighbours several times: each node's
 * spacing serves as its signed desired shift, touching nodes whose shifts would collide are merged
 * into blocks that share an averaged spacing, and the level is moved without nodes coming closer
 * than minSeparation. Chains of simple nodes are then straightened, and connected groups are swept
 * together toward lower and then higher positions. Per-node spacing, row and column values and the
 * block fields are scratch state shared by these methods within one level's relaxation, so the
 * steps must keep the order set in runVerticalPass.
 */
package com.neusoft.views.graphlayout.hierarchical;

// Places the nodes of every level along the other coordinate and relaxes them toward their neighbours.
final class VerticalPlacer extends AbstractGraphStage {
   /**
    * Coordinate on which centerLevel puts the midpoint of every level: the middle of all finite
    * rank bounds in incremental absolute mode, otherwise 0.
    */
   private float levelCenter;
   /**
    * Weight passed with relativeTendency to each node's offset computation; the constructor always
    * makes the two add up to 1.
    */
   private float absoluteTendency;
   private float relativeTendency;
   private float absoluteRange;
   /**
    * True only when the layout is incremental, crossing reduction is off during incremental runs
    * and absolute level positioning is on; it turns on centring by rank bounds and limits which
    * chain ends count as aligned.
    */
   private boolean incrementalAbsolute;
   /**
    * Chain heads and tails counted as aligned; in a block average their spacings replace the plain
    * average, with heads used by the upward and forward passes and tails by the downward and
    * reverse ones.
    */
   private NodeFlagMap headFlags;
   private NodeFlagMap tailFlags;
   /**
    * Per-level rank frontiers for iterateSweeps: minPositions tracks how far the measuring walk
    * has reached and maxPositions how far the shifting walk has reached, both starting at -1 for
    * the leftward sweep and at the level size for the rightward one.
    */
   private int[] minPositions;
   private int[] maxPositions;
   /**
    * Lowest and highest level index touched by the current measuring walk; computeSlackUp and
    * computeSlackDown reset them before each walk and then search only that span.
    */
   int minLevel;
   int maxLevel;
   /**
    * Per-node sweep marks: 0 unvisited, 1 reached by the measuring walk, 2 shifted; a walk stops
    * at any node already holding its own mark or a higher one.
    */
   private IntNodeArray visitMarks;
   /**
    * Gaps read only by minSeparation, filled in the constructor from the graph's spacings for its
    * other step.
    */
   private float nodeSpacing;
   private float levelSpacing;
   private float blockSpacing;
   /**
    * Coordinate index that every position, size and level extent in the relaxation reads and
    * writes; set to the graph's other step.
    */
   private int currentLevel;
   /**
    * Node that closed the previous block with column 1 and may still be merged into the block
    * being scanned; null when that block ended at column 2.
    */
   HierarchicalNode blockHead;
   /**
    * Sums and counts of the block that ended at blockHead, kept so tryPushBlock can add them into
    * the next block; A covers every node, B only aligned ones.
    */
   float savedSumA;
   float savedSumB;
   int savedCountA;
   int savedCountB;
   /**
    * Running sums and counts for the block being scanned: A over every node's spacing, B over
    * aligned nodes only.
    */
   float blockSumA;
   float blockSumB;
   int blockCountA;
   int blockCountB;

   /**
    * The flag and mark stores are per node and the frontier arrays are sized by the level count
    * seen here, so they only fit the graph as it is at construction.
    */
   VerticalPlacer(LayoutContext graph) {
      super.attachGraph(graph);
      this.levelCenter = 0.0F;
      this.absoluteTendency = 0.0F;
      this.relativeTendency = 1.0F;
      this.absoluteRange = 0.0F;
      this.headFlags = new NodeFlagMap(graph);
      this.tailFlags = new NodeFlagMap(graph);
      this.visitMarks = new IntNodeArray(graph);
      this.minPositions = new int[graph.getLevelCount()];
      this.maxPositions = new int[graph.getLevelCount()];
      int otherStep = graph.getOtherStep();
      this.nodeSpacing = graph.getLevelSpacing(otherStep);
      this.levelSpacing = graph.getNodeSpacing(otherStep);
      this.blockSpacing = graph.getLinkSpacing(otherStep);
      this.currentLevel = otherStep;
      NWHierarchicalLayout layout = graph.getLayout();
      // Absolute level positioning applies only in incremental mode without crossing reduction;
      // the tendency setting is read as a percentage, e.g. 30 becomes 0.3 absolute and 0.7
      // relative, and the range is used unchanged.
      if (layout.isIncrementalMode() && !layout.isCrossingReductionDuringIncremental() && layout.isIncrementalAbsoluteLevelPositioning()) {
         this.incrementalAbsolute = true;
         this.absoluteTendency = (float)layout.getIncrementalAbsoluteLevelPositionTendency() / 100.0F;
         this.relativeTendency = 1.0F - this.absoluteTendency;
         this.absoluteRange = (float)layout.getIncrementalAbsoluteLevelPositionRange();
      } else {
         this.incrementalAbsolute = false;
         this.absoluteTendency = 0.0F;
         this.relativeTendency = 1.0F;
         this.absoluteRange = 0.0F;
      }

   }

   /**
    * After this the flag and mark stores are null, so execute must not run again on this placer.
    */
   void detachGraph() {
      super.detachGraph();
      this.blockHead = null;
      if (this.headFlags != null) {
         this.headFlags.clear();
      }

      this.headFlags = null;
      if (this.tailFlags != null) {
         this.tailFlags.clear();
      }

      this.tailFlags = null;
      if (this.visitMarks != null) {
         this.visitMarks.clear();
      }

      this.visitMarks = null;
   }

   public void execute() {
      LayoutContext graph = this.getGraph();
      // Progress budget grows with the level count, e.g. 4 levels give 35 points; the level loops
      // below add one point per level they finish.
      int points = 10 * graph.getLevelCount() - 5;
      this.getProgressController().startStep(graph.wideSpacing, points);
      this.spreadAlongRank();
      this.runVerticalPass();
   }

   /**
    * Stacks the levels back to back along the getStepParity coordinate, each band as deep as its
    * deepest node and followed by the level spacing; e.g. depths 20 and 30 with spacing 10 give
    * bands [0,20] and [30,60].
    */
   private final void spreadAlongRank() {
      int dimension = this.getGraph().getStepParity();
      LayerBound levels = this.getGraph().levelIterator();
      float offset = 0.0F;
      float spacing = this.getGraph().getLevelSpacing(dimension);
      int phase = this.getGraph().getPhase();

      while(levels.isPlaced()) {
         HierarchicalLevel level = levels.getLayer();
         float size = level.maxSize(dimension);
         level.placeNodes(dimension, offset, offset + size, phase);
         offset += size + spacing;
         this.getProgressController().addPoints(1);
         this.releaseResources();
      }

   }

   /**
    * Alignment flags must exist before any relaxation and the level center before centring; two
    * rounds of upward and downward relaxation precede balancing from the widest level, and chain
    * straightening and the gap sweeps then act on the relaxed result before level extents are
    * refreshed.
    */
   private final void runVerticalPass() {
      this.markAllAlignments();
      if (this.incrementalAbsolute) {
         this.computeLevelCenter();
      } else {
         this.levelCenter = 0.0F;
      }

      this.computeAllOffsets();
      this.centerAllLevels();

      for(int pass = 0; pass < 2; ++pass) {
         this.relaxUpward();
         this.relaxDownward();
      }

      this.balanceLevels();
      this.resolveOverlaps();
      this.iterateSweeps();
      this.applyFinalPositions();
   }

   private final void computeAllOffsets() {
      LayerBound levels = this.getGraph().levelIterator();

      while(levels.isPlaced()) {
         this.computeLevelOffsets(levels.getLayer());
      }

   }

   /**
    * Packs a level from 0 in iteration order, each node starting at its predecessor's end plus
    * minSeparation; e.g. sizes 10 and 20 with separation 5 give positions 0 and 15. The level is
    * then asked to span its nodes before centerLevel reads its min and size.
    */
   private final void computeLevelOffsets(HierarchicalLevel level) {
      if (level.size() >= 0) {
         NodeIterator nodes = level.nodeIterator();
         HierarchicalNode previous = null;
         float offset = 0.0F;

         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            if (previous != null) {
               offset += this.minSeparation(previous, node);
            }

            node.setPosition(this.currentLevel, offset);
            offset += node.getSize(this.currentLevel);
            previous = node;
         }
      }

      level.spanNodes(this.currentLevel);
      this.getProgressController().addPoints(1);
      this.releaseResources();
   }

   /**
    * Midpoint of all rank bounds other than Float.MAX_VALUE, which marks a node without one; e.g.
    * bounds 10 and 50 give 30. With no bounded node, min and max stay at opposite float extremes,
    * their sum is 0 and so is the center.
    */
   private final void computeLevelCenter() {
      NodeIterator nodes = this.getGraph().nodeIterator();
      float min = 3.4028235E38F;
      float max = -3.4028235E38F;

      while(nodes.hasNext()) {
         float bound = nodes.next().getRankBound();
         if (bound != 3.4028235E38F) {
            if (bound < min) {
               min = bound;
            }

            if (bound > max) {
               max = bound;
            }
         }
      }

      this.levelCenter = 0.5F * (min + max);
   }

   private final void centerAllLevels() {
      LayerBound levels = this.getGraph().levelIterator();

      while(levels.isPlaced()) {
         this.centerLevel(levels.getLayer());
      }

   }

   /**
    * Moves every node of a non-empty level by one shift so the level's midpoint lands on
    * levelCenter, and keeps the stored minimum in step; e.g. min 0, size 100 and center 0 give a
    * shift of -50.
    */
   private final void centerLevel(HierarchicalLevel level) {
      if (level.size() <= 0) {
         return;
      } else {
         NodeIterator nodes = level.nodeIterator();
         float min = level.getMin(this.currentLevel);
         float max = min + level.getSize(this.currentLevel);
         float shift = this.levelCenter - 0.5F * (min + max);

         while(nodes.hasNext()) {
            nodes.next().addToPosition(this.currentLevel, shift);
         }

         level.setMin(this.currentLevel, min + shift);
         this.getProgressController().addPoints(1);
         this.releaseResources();
      }
   }

   private final void markAllAlignments() {
      LayerBound levels = this.getGraph().levelIterator();

      while(levels.isPlaced()) {
         this.markAlignments(levels.getLayer());
      }

   }

   /**
    * First flags chain heads and tails that pass isAligned; the two scans from either end then
    * clear flags on unbroken runs of heads, and separately of tails, starting at the level's
    * border, each scan dropping a kind at the first node not of that kind.
    */
   private final void markAlignments(HierarchicalLevel level) {
      if (level.size() == 0) {
         return;
      } else {
         NodeIterator nodes = level.nodeIterator();

         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            if (this.isAligned(node)) {
               if (node.isChainHead()) {
                  this.headFlags.setFlag(node, true);
               }

               if (node.isChainTail()) {
                  this.tailFlags.setFlag(node, true);
               }
            }
         }

         // Chain ends at the borders of the level are not aligned.
         nodes = level.nodeIterator();
         boolean checkHeads = true;
         boolean checkTails = true;

         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            if (checkHeads) {
               if (node.isChainHead()) {
                  this.headFlags.setFlag(node, false);
               } else {
                  checkHeads = false;
               }
            }

            if (checkTails) {
               if (node.isChainTail()) {
                  this.tailFlags.setFlag(node, false);
               } else {
                  checkTails = false;
               }
            }

            if (!checkHeads && !checkTails) {
               break;
            }
         }

         nodes = level.reverseNodeIterator();
         checkHeads = true;
         checkTails = true;

         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            if (checkHeads) {
               if (node.isChainHead()) {
                  this.headFlags.setFlag(node, false);
               } else {
                  checkHeads = false;
               }
            }

            if (checkTails) {
               if (node.isChainTail()) {
                  this.tailFlags.setFlag(node, false);
               } else {
                  checkTails = false;
               }
            }

            if (!checkHeads && !checkTails) {
               break;
            }
         }

         this.getProgressController().addPoints(1);
         this.releaseResources();
      }
   }

   /**
    * Outside incremental absolute mode every node qualifies; inside it only nodes whose rank bound
    * is the Float.MAX_VALUE marker, that is, nodes without a bound.
    */
   private final boolean isAligned(HierarchicalNode node) {
      return !this.incrementalAbsolute ? true : node.getRankBound() == 3.4028235E38F;
   }

   private final boolean leftAligned(HierarchicalNode node) {
      return this.headFlags.getFlag(node);
   }

   private final boolean rightAligned(HierarchicalNode node) {
      return this.tailFlags.getFlag(node);
   }

   /**
    * Walks the levels in order, leaving out the one consumed before the loop, and moves each
    * against its force. The inner loop always runs once, then repeats while fewer than 100 rounds
    * ran, the force magnitude is above 1 and it shrank in the last round, so a force that stalls
    * or grows ends that level at once.
    */
   private final void relaxUpward() {
      LayoutContext graph = this.getGraph();
      if (graph.getLevelCount() <= 1) {
         return;
      } else {
         LayerBound levels = graph.levelIterator();
         levels.getLayer();
         float previousForce = 0.0F;

         while(levels.isPlaced()) {
            HierarchicalLevel level = levels.getLayer();
            float force = this.computeUpwardForce(level);
            float absForce = force < 0.0F ? -force : force;
            int iteration = 0;

            while(iteration == 0 || iteration < 100 && absForce > 1.0F && absForce < previousForce) {
               this.stabilizeUpward(level);
               this.shiftLevel(level, force);
               force = this.computeUpwardForce(level);
               previousForce = absForce;
               absForce = force < 0.0F ? -force : force;
               ++iteration;
            }

            this.getProgressController().addPoints(1);
            this.releaseResources();
         }

      }
   }

   /**
    * Mirror of relaxUpward in reverse level order, using incoming offsets and tail-based block
    * averages; the level consumed before the loop is not relaxed.
    */
   private final void relaxDownward() {
      LayoutContext graph = this.getGraph();
      if (graph.getLevelCount() <= 1) {
         return;
      } else {
         LayerBound levels = graph.reverseLevelIterator();
         float initialForce = 0.0F;
         levels.getAlternateLayer();

         while(levels.isReversed()) {
            HierarchicalLevel level = levels.getAlternateLayer();
            float force = this.computeDownwardForce(level);
            float absForce = force < 0.0F ? -force : force;
            float previousForce = -1.0F;
            int iteration = 0;

            while(iteration == 0 || iteration < 100 && absForce > 1.0F && absForce < previousForce) {
               this.stabilizeDownward(level);
               this.shiftLevel(level, force);
               force = this.computeDownwardForce(level);
               previousForce = absForce;
               absForce = force < 0.0F ? -force : force;
               ++iteration;
            }

            this.getProgressController().addPoints(1);
            this.releaseResources();
         }

      }
   }

   /**
    * Picks the level whose first and last node centres lie farthest apart, empty levels counting 0
    * and ties keeping the earlier level, then relaxes forward from it with computeLeftForce and
    * head flags and backward with computeRightForce and tail flags, under the same stop rules as
    * relaxUpward.
    */
   private final void balanceLevels() {
      LayoutContext graph = this.getGraph();
      if (graph.getLevelCount() <= 1) {
         return;
      } else {
         LayerBound levels = graph.levelIterator();
         HierarchicalLevel widest = null;
         float widestSpan = -1.0F;
         float previousForce = 0.0F;

         // Start from the widest level and relax outward in both directions.
         while(levels.isPlaced()) {
            HierarchicalLevel level = levels.getLayer();
            float span;
            if (level.size() > 0) {
               HierarchicalNode first = level.getNode(0);
               HierarchicalNode last = level.getNode(level.size() - 1);
               float firstCenter = first.getCenter(this.currentLevel);
               span = last.getCenter(this.currentLevel) - firstCenter;
            } else {
               span = 0.0F;
            }

            if (span > widestSpan) {
               widest = level;
               widestSpan = span;
            }

            this.getProgressController().addPoints(1);
            this.releaseResources();
         }

         // The getLayer call after repositioning consumes one level, which the forward loop then
         // does not relax.
         levels.setLayer(widest);
         if (levels.isPlaced()) {
            levels.getLayer();
         }

         HierarchicalLevel level;
         for(; levels.isPlaced(); this.releaseResources()) {
            level = levels.getLayer();
            float force = this.computeLeftForce(level);
            float absForce = force < 0.0F ? -force : force;
            int iteration = 0;

            while(iteration == 0 || iteration < 100 && absForce > 1.0F && absForce < previousForce) {
               this.stabilizeUpward(level);
               this.shiftLevel(level, force);
               force = this.computeLeftForce(level);
               previousForce = absForce;
               absForce = force < 0.0F ? -force : force;
               ++iteration;
            }

            this.getProgressController().addPoints(1);
         }

         // Repositioned at the widest level again so the reverse walk starts from the same place
         // as the forward one.
         levels.setLayer(widest);
         if (levels.isReversed()) {
            levels.getAlternateLayer();
         }

         while(levels.isReversed()) {
            level = levels.getAlternateLayer();
            float force = this.computeRightForce(level);
            float absForce = force < 0.0F ? -force : force;
            int iteration = 0;

            while(iteration == 0 || iteration < 100 && absForce > 1.0F && absForce < previousForce) {
               this.stabilizeDownward(level);
               this.shiftLevel(level, force);
               force = this.computeRightForce(level);
               previousForce = absForce;
               absForce = force < 0.0F ? -force : force;
               ++iteration;
            }

            this.getProgressController().addPoints(1);
            this.releaseResources();
         }

      }
   }

   /**
    * Sums every node's outgoing offset into the level's net force; a node answering
    * Float.MAX_VALUE is left out of the sum and makes relaxSlackNodes fill in the nodes whose
    * spacing is that marker before the level is moved.
    */
   private final float computeUpwardForce(HierarchicalLevel level) {
      float total = 0.0F;
      NodeIterator nodes = level.nodeIterator();
      boolean hasUnbounded = false;

      while(nodes.hasNext()) {
         HierarchicalNode node = nodes.next();
         float offset = node.computeOutgoingOffset(this.currentLevel, this.relativeTendency, this.absoluteTendency, this.absoluteRange);
         if (offset == 3.4028235E38F) {
            hasUnbounded = true;
         } else {
            total += offset;
         }
      }

      if (hasUnbounded) {
         this.relaxSlackNodes(level);
      }

      return total;
   }

   /**
    * Same as computeUpwardForce, but with incoming offsets.
    */
   private final float computeDownwardForce(HierarchicalLevel level) {
      float total = 0.0F;
      NodeIterator nodes = level.nodeIterator();
      boolean hasUnbounded = false;

      while(nodes.hasNext()) {
         HierarchicalNode node = nodes.next();
         float offset = node.computeIncomingOffset(this.currentLevel, this.relativeTendency, this.absoluteTendency, this.absoluteRange);
         if (offset == 3.4028235E38F) {
            hasUnbounded = true;
         } else {
            total += offset;
         }
      }

      if (hasUnbounded) {
         this.relaxSlackNodes(level);
      }

      return total;
   }

   /**
    * Same as computeUpwardForce, but with balanced offsets; used only by balanceLevels.
    */
   private final float computeLeftForce(HierarchicalLevel level) {
      float total = 0.0F;
      NodeIterator nodes = level.nodeIterator();
      boolean hasUnbounded = false;

      while(nodes.hasNext()) {
         HierarchicalNode node = nodes.next();
         float offset = node.computeBalancedOffset(this.currentLevel, this.relativeTendency, this.absoluteTendency, this.absoluteRange);
         if (offset == 3.4028235E38F) {
            hasUnbounded = true;
         } else {
            total += offset;
         }
      }

      if (hasUnbounded) {
         this.relaxSlackNodes(level);
      }

      return total;
   }

   /**
    * Same as computeUpwardForce, but with alternate offsets; used only by balanceLevels.
    */
   private final float computeRightForce(HierarchicalLevel level) {
      float total = 0.0F;
      NodeIterator nodes = level.nodeIterator();
      boolean hasUnbounded = false;

      while(nodes.hasNext()) {
         HierarchicalNode node = nodes.next();
         float offset = node.computeAlternateOffset(this.currentLevel, this.relativeTendency, this.absoluteTendency, this.absoluteRange);
         if (offset == 3.4028235E38F) {
            hasUnbounded = true;
         } else {
            total += offset;
         }
      }

      if (hasUnbounded) {
         this.relaxSlackNodes(level);
      }

      return total;
   }

   /**
    * Gives a real spacing to nodes whose spacing is the Float.MAX_VALUE marker and records how in
    * row: -1 for other nodes, 1 when copied from a touching left neighbour with spacing 0 or more,
    * 0 when set to 0. Copies chain, so touching marked nodes after a node with spacing 5 all get
    * 5.
    */
   private final void relaxSlackNodes(HierarchicalLevel level) {
      NodeIterator nodes = level.nodeIterator();
      HierarchicalNode previous = null;

      while(true) {
         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            node.setRow(-1);
            if (node.getSpacing() == 3.4028235E38F) {
               if (this.touchesNeighbour(previous, node) && previous.getSpacing() >= 0.0D) {
                  node.setSpacing(previous.getSpacing());
                  node.setRow(1);
               } else {
                  node.setSpacing(0.0F);
                  node.setRow(0);
               }
            }

            previous = node;
         }

         previous = null;
         nodes = level.reverseNodeIterator();

         // From the right, a marked node averages its spacing with a right neighbour whose spacing
         // is 0 or less when touchesNeighbour holds for that pair; dividing by 1 + row averages
         // only copied spacings, e.g. copied 4 with neighbour -2 gives 1, while 0 with -3 gives
         // -3.
         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            if (node.getRow() != -1) {
               if (this.touchesNeighbour(previous, node)) {
                  if (previous.getSpacing() <= 0.0D) {
                     node.setSpacing((node.getSpacing() + previous.getSpacing()) / (1 + node.getRow()));
                  }
               }
            }

            previous = node;
         }

         return;
      }
   }

   /**
    * Splits the level into blocks that move together and gives each block one spacing. Starting
    * from markNeighbours, a scan merges a block ending at column 1 into the next block when the
    * earlier block's average is at least the later one's, since the left block would then not move
    * away from the right one; packUpward writes the result.
    */
   private final void stabilizeUpward(HierarchicalLevel level) {
      this.markNeighbours(level);
      boolean changed = true;

      // Each merge turns a column 1 mark into 0 and nothing raises a mark again, so scans number
      // at most the column 1 marks plus one.
      while(changed) {
         changed = false;
         this.blockHead = null;
         this.resetBlockSums();
         NodeIterator nodes = level.nodeIterator();

         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            this.accumulateLeft(node);
            if (node.getColumn() != 0) {
               changed |= this.tryPushBlock(node);
               this.updateBlockHead(node);
            }
         }
      }

      this.packUpward(level);
   }

   /**
    * Same as stabilizeUpward, but aligned means tail flags, read through accumulateRight.
    */
   private final void stabilizeDownward(HierarchicalLevel level) {
      this.markNeighbours(level);
      boolean changed = true;

      while(changed) {
         changed = false;
         this.blockHead = null;
         this.resetBlockSums();
         NodeIterator nodes = level.nodeIterator();

         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            this.accumulateRight(node);
            if (node.getColumn() != 0) {
               changed |= this.tryPushBlock(node);
               this.updateBlockHead(node);
            }
         }
      }

      this.packDownward(level);
   }

   // Column 1 marks a touching neighbour that wants to move less, 2 the end of a block.
   private final void markNeighbours(HierarchicalLevel level) {
      // A non-touching pair closes the block at its left node; a touching pair stays joined at
      // column 0 when the left spacing is at least the right one, and the last node always closes
      // a block, so every block ends at a nonzero column.
      NodeIterator nodes = level.nodeIterator();
      HierarchicalNode previous = null;

      while(nodes.hasNext()) {
         HierarchicalNode node = nodes.next();
         node.setColumn(0);
         if (previous != null) {
            if (this.touchesNeighbour(previous, node)) {
               if (previous.getSpacing() < node.getSpacing()) {
                  previous.setColumn(1);
               }
            } else {
               previous.setColumn(2);
            }
         }

         previous = node;
      }

      if (previous != null) {
         previous.setColumn(2);
      }

   }

   /**
    * Called at each block end. When the previous block ended at column 1 and its saved average is
    * at least the current one, that boundary becomes column 0 and the saved sums join the current
    * block so the merged block averages as one. savedCountA is at least 1, as blockHead is set
    * only after its block's nodes were summed.
    */
   private final boolean tryPushBlock(HierarchicalNode node) {
      if (this.blockHead != null) {
         float savedAverage = this.savedBlockAverage();
         float currentAverage = this.currentBlockAverage();
         if (savedAverage >= currentAverage) {
            this.blockHead.setColumn(0);
            this.blockSumA += this.savedSumA;
            this.blockSumB += this.savedSumB;
            this.blockCountA += this.savedCountA;
            this.blockCountB += this.savedCountB;
            return true;
         }
      }

      return false;
   }

   /**
    * Keeps the block just closed mergeable only if it ended at column 1, then starts fresh sums; a
    * column 2 end clears blockHead, so no merge happens across a gap.
    */
   private final void updateBlockHead(HierarchicalNode node) {
      if (node.getColumn() == 1) {
         this.blockHead = node;
         this.savedSumA = this.blockSumA;
         this.savedSumB = this.blockSumB;
         this.savedCountA = this.blockCountA;
         this.savedCountB = this.blockCountB;
      } else {
         this.blockHead = null;
      }

      this.resetBlockSums();
   }

   /**
    * Forward scan stores each block's average on its closing node; the reverse scan copies it to
    * the column 0 nodes before it. The last node keeps column 2, so the reverse scan meets a
    * closing node before any column 0 node; e.g. a block with spacings 4 and -2 and no aligned
    * node gets 1 on both.
    */
   private final void packUpward(HierarchicalLevel level) {
      NodeIterator nodes = level.nodeIterator();
      this.resetBlockSums();

      HierarchicalNode node;
      while(nodes.hasNext()) {
         node = nodes.next();
         this.accumulateLeft(node);
         if (node.getColumn() != 0) {
            node.setSpacing(this.currentBlockAverage());
            this.resetBlockSums();
         }
      }

      nodes = level.reverseNodeIterator();
      float spacing = 0.0F;

      while(true) {
         while(nodes.hasNext()) {
            node = nodes.next();
            if (node.getColumn() != 0) {
               spacing = node.getSpacing();
            } else {
               node.setSpacing(spacing);
            }
         }

         return;
      }
   }

   /**
    * Same as packUpward, with tail flags deciding which nodes are aligned.
    */
   private final void packDownward(HierarchicalLevel level) {
      NodeIterator nodes = level.nodeIterator();
      this.resetBlockSums();

      HierarchicalNode node;
      while(nodes.hasNext()) {
         node = nodes.next();
         this.accumulateRight(node);
         if (node.getColumn() != 0) {
            node.setSpacing(this.currentBlockAverage());
            this.resetBlockSums();
         }
      }

      nodes = level.reverseNodeIterator();
      float spacing = 0.0F;

      while(true) {
         while(nodes.hasNext()) {
            node = nodes.next();
            if (node.getColumn() != 0) {
               spacing = node.getSpacing();
            } else {
               node.setSpacing(spacing);
            }
         }

         return;
      }
   }

   private final void resetBlockSums() {
      this.blockSumA = 0.0F;
      this.blockSumB = 0.0F;
      this.blockCountA = 0;
      this.blockCountB = 0;
   }

   /**
    * Every node joins the A sums; only nodes with a head flag also join the B sums.
    */
   private final void accumulateLeft(HierarchicalNode node) {
      this.blockSumA += node.getSpacing();
      ++this.blockCountA;
      if (this.leftAligned(node)) {
         this.blockSumB += node.getSpacing();
         ++this.blockCountB;
      }

   }

   private final void accumulateRight(HierarchicalNode node) {
      this.blockSumA += node.getSpacing();
      ++this.blockCountA;
      if (this.rightAligned(node)) {
         this.blockSumB += node.getSpacing();
         ++this.blockCountB;
      }

   }

   // Aligned nodes take precedence over the plain average when present.
   private final float currentBlockAverage() {
      // E.g. spacings 6 (aligned), 2 and -1 give 6, while with no aligned node they give 7/3;
      // blockCountA is at least 1 at every call, since the closing node was summed first.
      return this.blockCountB > 0 ? this.blockSumB / (float)this.blockCountB : this.blockSumA / (float)this.blockCountA;
   }

   /**
    * Same rule applied to the sums saved at blockHead.
    */
   private final float savedBlockAverage() {
      return this.savedCountB > 0 ? this.savedSumB / (float)this.savedCountB : this.savedSumA / (float)this.savedCountA;
   }

   /**
    * Moves a non-empty level by the spacings on its nodes, packing in the direction of the force
    * first: a force of 0 or less moves left-going nodes first, a positive force right-going ones.
    * Each pack moves only nodes whose spacing points its way, so both are needed for every node to
    * move.
    */
   private final void shiftLevel(HierarchicalLevel level, float force) {
      if (level.size() <= 0) {
         return;
      } else {
         if (force <= 0.0D) {
            this.packLevelLeft(level);
         } else {
            this.packLevelRight(level);
         }

         if (force <= 0.0D) {
            this.packLevelRight(level);
         } else {
            this.packLevelLeft(level);
         }

      }
   }

   /**
    * Moves each node with negative spacing by that amount but never closer to its left neighbour
    * than that neighbour's end plus minSeparation; other nodes stay put yet still set the limit.
    * E.g. neighbour at 0, size 10, separation 5 give limit 15, so a node at 20 with spacing -8
    * stops at 15, not 12.
    */
   private final void packLevelLeft(HierarchicalLevel level) {
      HierarchicalNode previous = null;
      float limit = -3.4028235E38F;
      NodeIterator nodes = level.nodeIterator();

      while(true) {
         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            float spacing = node.getSpacing();
            float position = node.getPosition(this.currentLevel);
            if (previous != null) {
               limit += this.minSeparation(previous, node);
            }

            if (spacing < 0.0F) {
               position = Math.max(position + spacing, limit);
               node.setPosition(this.currentLevel, position);
            }

            limit = position + node.getSize(this.currentLevel);
            previous = node;
         }

         return;
      }
   }

   /**
    * Reverse scan moving each node with spacing 0 or more by that amount but not past its right
    * neighbour's position less minSeparation and its own size; e.g. neighbour at 100, separation 5
    * and size 10 give limit 85, so a node at 70 with spacing 20 stops at 85.
    */
   private final void packLevelRight(HierarchicalLevel level) {
      HierarchicalNode previous = null;
      float limit = 3.4028235E38F;
      NodeIterator nodes = level.reverseNodeIterator();

      while(true) {
         while(nodes.hasNext()) {
            HierarchicalNode node = nodes.next();
            float spacing = node.getSpacing();
            float position = node.getPosition(this.currentLevel);
            if (previous != null) {
               limit -= this.minSeparation(previous, node) + node.getSize(this.currentLevel);
            }

            if (spacing >= 0.0F) {
               position = Math.min(position + spacing, limit);
               node.setPosition(this.currentLevel, position);
            }

            limit = position;
            previous = node;
         }

         return;
      }
   }

   /**
    * Rescans all levels while any compactBlock call reports a change, straightening the chain from
    * each special node; the round count is capped at twice the node count, which ends the loop
    * even if changes keep being reported.
    */
   private final void resolveOverlaps() {
      LayoutContext graph = this.getGraph();
      int remaining = 2 * graph.getNodeCount();
      boolean changed = true;

      while(changed && remaining > 0) {
         --remaining;
         changed = false;
         LayerBound levels = graph.levelIterator();

         while(levels.isPlaced()) {
            HierarchicalLevel level = levels.getLayer();
            NodeIterator nodes = level.nodeIterator();

            while(nodes.hasNext()) {
               HierarchicalNode node = nodes.next();
               if (node.isSpecialNode()) {
                  changed |= this.compactBlock(node);
               }
            }
         }
      }

   }

   // Walks a chain of nodes and straightens runs whose allowed ranges overlap.
   private final boolean compactBlock(HierarchicalNode node) {
      // From a special node the walk follows first incoming edges while nodes are simple. Each
      // node's centre may lie between its predecessor's end plus separation and its successor
      // bound, both moved by half its size; these ranges are intersected into [lower, upper] while
      // they overlap. The first target is the centre of the node the first outgoing edge leads to.
      boolean changed = false;
      float lower = -3.4028235E38F;
      float upper = 3.4028235E38F;
      HierarchicalNode blockStart = node;
      int count = 0;
      float target = node.firstOutgoingEdge().getTarget().getCenter(this.currentLevel);

      while(node.isSimpleNode()) {
         float low = this.rightEdgeOfPredecessor(node) + 0.5F * node.getSize(this.currentLevel);
         float high = this.leftBoundOfSuccessor(node) + 0.5F * node.getSize(this.currentLevel);
         // A range missing the intersection closes the run: two or more nodes get one clamped
         // centre, a single node stays, and the next run aims at the first node's centre, which
         // that shift may have just set. The first node always joins, as the starting bounds are
         // the float extremes.
         if (high < lower || low > upper) {
            if (count >= 2) {
               changed |= this.shiftBlock(blockStart, node, lower, upper, target);
            }

            target = blockStart.getCenter(this.currentLevel);
            blockStart = node;
            count = 1;
            lower = low;
            upper = high;
         } else {
            ++count;
            if (low > lower) {
               lower = low;
            }

            if (high < upper) {
               upper = high;
            }
         }

         node = node.firstIncomingEdge().getSource();
      }

      // The run still open when a non-simple node is reached is handled the same way; that node
      // itself is never moved.
      if (count >= 2) {
         changed |= this.shiftBlock(blockStart, node, lower, upper, target);
      }

      return changed;
   }

   /**
    * Clamps the target centre into [lower, upper] and sets each node from start up to, not
    * including, end so its centre sits there; e.g. range [10,20], target 25 and size 6 give centre
    * 20 and position 17. Only moves over 0.1 count as changes, so rounding noise does not trigger
    * another round.
    */
   private final boolean shiftBlock(HierarchicalNode start, HierarchicalNode end, float lower, float upper, float center) {
      boolean changed = false;
      if (center < lower) {
         center = lower;
      }

      if (center > upper) {
         center = upper;
      }

      for(; start != end; start = start.firstIncomingEdge().getSource()) {
         float position = center - 0.5F * start.getSize(this.currentLevel);
         float oldPosition = start.getPosition(this.currentLevel);
         if (oldPosition != position) {
            start.setPosition(this.currentLevel, position);
            float delta = oldPosition - start.getPosition(this.currentLevel);
            if (-0.1F > delta || delta > 0.1F) {
               changed = true;
            }
         }
      }

      return changed;
   }

   // Closes gaps by moving connected groups toward lower and then higher positions, at most five passes.
   private final void iterateSweeps() {
      // Leftward sweep: frontiers at -1 and marks at 0, then groups are taken by smallest gap
      // before their level's next unprocessed node, so rank 0 nodes, whose gap reads -1, come
      // first; each group is measured, then moved left by its slack. The rightward sweep mirrors
      // this from frontiers at the level sizes. A pass with no movement ends the loop.
      boolean changed = true;
      int pass = 0;

      while(changed) {
         changed = false;
         if (++pass > 5) {
            break;
         }

         for(int index = 0; index < this.minPositions.length; ++index) {
            this.minPositions[index] = -1;
            this.maxPositions[index] = -1;
         }

         this.visitMarks.fill(0);

         // Ends once every level's shift frontier has passed its last node; each shift advances at
         // least the chosen node's frontier, since that node sits just past it.
         for(HierarchicalNode node = this.findNextUp(0, this.minPositions.length - 1, true); node != null; node = this.findNextUp(0, this.minPositions.length - 1, true)) {
            float slack = this.computeSlackUp(node);
            if (slack > 0.0D) {
               changed = true;
            }

            this.propagateMaxUp(node, slack);
         }

         for(int index = 0; index < this.minPositions.length; ++index) {
            this.minPositions[index] = this.getGraph().getLevel(index).size();
            this.maxPositions[index] = this.getGraph().getLevel(index).size();
         }

         this.visitMarks.fill(0);

         for(HierarchicalNode node = this.findNextDown(0, this.minPositions.length - 1, true); node != null; node = this.findNextDown(0, this.minPositions.length - 1, true)) {
            float slack = this.computeSlackDown(node);
            if (slack > 0.0D) {
               changed = true;
            }

            this.propagateMaxDown(node, slack);
         }
      }

   }

   /**
    * Marks the group reached through edges and through unreached nodes to the left in each level,
    * noting the levels it spans, then returns the smallest gap in front of the next unshifted node
    * among them, never below 0. A level whose next node is rank 0 is ignored; if all are like that
    * the group stays.
    */
   private final float computeSlackUp(HierarchicalNode node) {
      this.minLevel = this.minPositions.length;
      this.maxLevel = -1;
      this.propagateMinUp(node);
      HierarchicalNode next = this.findNextUp(this.minLevel, this.maxLevel, false);
      if (next == null) {
         return 0.0F;
      } else {
         float slack = this.slackBefore(next);
         return slack >= 0.0F ? slack : 0.0F;
      }
   }

   /**
    * Mirror of computeSlackUp toward higher positions, using gaps after nodes and ignoring levels
    * whose next node is their last one.
    */
   private final float computeSlackDown(HierarchicalNode node) {
      this.minLevel = this.minPositions.length;
      this.maxLevel = -1;
      this.propagateMinDown(node);
      HierarchicalNode next = this.findNextDown(this.minLevel, this.maxLevel, false);
      if (next == null) {
         return 0.0F;
      } else {
         float slack = this.slackAfter(next);
         return slack >= 0.0F ? slack : 0.0F;
      }
   }

   /**
    * For levels fromLevel to toLevel, looks at the node just past each level's shift frontier and
    * returns the one with the least gap before it, or null if no level offers a gap below
    * Float.MAX_VALUE. With allowFirst false a rank 0 candidate counts as unbounded; with it true,
    * slackBefore's -1 makes rank 0 nodes win.
    */
   private final HierarchicalNode findNextUp(int fromLevel, int toLevel, boolean allowFirst) {
      HierarchicalNode best = null;
      float bestSlack = 3.4028235E38F;

      for(int levelIndex = fromLevel; levelIndex <= toLevel; ++levelIndex) {
         HierarchicalLevel level = this.getGraph().getLevel(levelIndex);
         int index = this.maxPositions[levelIndex] + 1;
         if (index < level.size()) {
            float slack;
            HierarchicalNode candidate;
            if (index == 0 && !allowFirst) {
               slack = 3.4028235E38F;
               candidate = level.getNode(index);
            } else {
               candidate = level.getNode(index);
               slack = this.slackBefore(candidate);
            }

            if (slack < bestSlack) {
               best = candidate;
               bestSlack = slack;
            }
         }
      }

      return best;
   }

   /**
    * Mirror of findNextUp, using the node just before each level's frontier and the gap after it;
    * with allowLast false a level's last node counts as unbounded.
    */
   private final HierarchicalNode findNextDown(int fromLevel, int toLevel, boolean allowLast) {
      HierarchicalNode best = null;
      float bestSlack = 3.4028235E38F;

      for(int levelIndex = fromLevel; levelIndex <= toLevel; ++levelIndex) {
         HierarchicalLevel level = this.getGraph().getLevel(levelIndex);
         int index = this.maxPositions[levelIndex] - 1;
         if (index >= 0) {
            float slack;
            HierarchicalNode candidate;
            if (index == level.size() - 1 && !allowLast) {
               slack = 3.4028235E38F;
               candidate = level.getNode(index);
            } else {
               candidate = level.getNode(index);
               slack = this.slackAfter(candidate);
            }

            if (slack < bestSlack) {
               best = candidate;
               bestSlack = slack;
            }
         }
      }

      return best;
   }

   /**
    * Free room between the node and its left neighbour beyond minSeparation, clamped at 0; e.g.
    * neighbour at 0 with size 10, separation 5 and the node at 22 give 7. A level's first node has
    * no neighbour and gets -1.
    */
   private final float slackBefore(HierarchicalNode node) {
      HierarchicalLevel level = node.getOwnerList();
      int rank = node.getRank();
      if (rank <= 0) {
         return -1.0F;
      } else {
         HierarchicalNode previous = level.getNode(rank - 1);
         float slack = node.getPosition(this.currentLevel) - previous.getPosition(this.currentLevel) - previous.getSize(this.currentLevel) - this.minSeparation(previous, node);
         if (slack < 0.0F) {
            slack = 0.0F;
         }

         return slack;
      }
   }

   /**
    * Mirror of slackBefore toward the right neighbour; a level's last node gets -1.
    */
   private final float slackAfter(HierarchicalNode node) {
      HierarchicalLevel level = node.getOwnerList();
      int rank = node.getRank();
      if (rank >= level.size() - 1) {
         return -1.0F;
      } else {
         HierarchicalNode next = level.getNode(rank + 1);
         float slack = next.getPosition(this.currentLevel) - node.getPosition(this.currentLevel) - node.getSize(this.currentLevel) - this.minSeparation(node, next);
         if (slack < 0.0F) {
            slack = 0.0F;
         }

         return slack;
      }
   }

   /**
    * Depth-first measuring walk: marks the node 1, widens minLevel and maxLevel, advances its
    * level's measuring frontier to its rank, and recurses into the nodes between the old frontier
    * and it and into every node across any of its edges. A node marked 1 or 2 ends the branch, so
    * each node is entered once per sweep.
    */
   private final void propagateMinUp(HierarchicalNode node) {
      if (this.visitMarks.getValue(node) >= 1) {
         return;
      } else {
         this.visitMarks.setValue(node, 1);
         HierarchicalLevel level = node.getOwnerList();
         int levelIndex = node.getIndex3();
         int rank = node.getRank();
         int start = this.minPositions[levelIndex];
         if (levelIndex < this.minLevel) {
            this.minLevel = levelIndex;
         }

         if (levelIndex > this.maxLevel) {
            this.maxLevel = levelIndex;
         }

         if (start < rank) {
            this.minPositions[levelIndex] = rank;
         }

         for(int index = start + 1; index < rank; ++index) {
            HierarchicalNode neighbour = level.getNode(index);
            this.propagateMinUp(neighbour);
         }

         SegmentIterator edges = node.allEdgeIterator();

         while(edges.hasNext()) {
            Edge edge = edges.next();
            HierarchicalNode other = edge.getOpposite(node);
            this.propagateMinUp(other);
         }

      }
   }

   /**
    * Mirror of propagateMinUp for the rightward sweep: the frontier moves down and the nodes
    * between the node and the old frontier are reached.
    */
   private final void propagateMinDown(HierarchicalNode node) {
      if (this.visitMarks.getValue(node) >= 1) {
         return;
      } else {
         this.visitMarks.setValue(node, 1);
         HierarchicalLevel level = node.getOwnerList();
         int levelIndex = node.getIndex3();
         int rank = node.getRank();
         int start = this.minPositions[levelIndex];
         if (levelIndex < this.minLevel) {
            this.minLevel = levelIndex;
         }

         if (levelIndex > this.maxLevel) {
            this.maxLevel = levelIndex;
         }

         if (start > rank) {
            this.minPositions[levelIndex] = rank;
         }

         for(int index = rank + 1; index < start; ++index) {
            HierarchicalNode neighbour = level.getNode(index);
            this.propagateMinDown(neighbour);
         }

         SegmentIterator edges = node.allEdgeIterator();

         while(edges.hasNext()) {
            Edge edge = edges.next();
            HierarchicalNode other = edge.getOpposite(node);
            this.propagateMinDown(other);
         }

      }
   }

   /**
    * Same walk as propagateMinUp over the shift frontier and mark 2, moving each node it reaches
    * left by shift; nodes marked 1 by the measuring walk are still entered.
    */
   private final void propagateMaxUp(HierarchicalNode node, float shift) {
      if (this.visitMarks.getValue(node) >= 2) {
         return;
      } else {
         this.visitMarks.setValue(node, 2);
         node.addToPosition(this.currentLevel, -shift);
         HierarchicalLevel level = node.getOwnerList();
         int levelIndex = node.getIndex3();
         int rank = node.getRank();
         int start = this.maxPositions[levelIndex];
         if (start < rank) {
            this.maxPositions[levelIndex] = rank;
         }

         for(int index = start + 1; index < rank; ++index) {
            HierarchicalNode neighbour = level.getNode(index);
            this.propagateMaxUp(neighbour, shift);
         }

         SegmentIterator edges = node.allEdgeIterator();

         while(edges.hasNext()) {
            Edge edge = edges.next();
            HierarchicalNode other = edge.getOpposite(node);
            this.propagateMaxUp(other, shift);
         }

      }
   }

   /**
    * Mirror of propagateMaxUp, moving each reached node right by shift.
    */
   private final void propagateMaxDown(HierarchicalNode node, float shift) {
      if (this.visitMarks.getValue(node) >= 2) {
         return;
      } else {
         this.visitMarks.setValue(node, 2);
         node.addToPosition(this.currentLevel, shift);
         HierarchicalLevel level = node.getOwnerList();
         int levelIndex = node.getIndex3();
         int rank = node.getRank();
         int start = this.maxPositions[levelIndex];
         if (start > rank) {
            this.maxPositions[levelIndex] = rank;
         }

         for(int index = rank + 1; index < start; ++index) {
            HierarchicalNode neighbour = level.getNode(index);
            this.propagateMaxDown(neighbour, shift);
         }

         SegmentIterator edges = node.allEdgeIterator();

         while(edges.hasNext()) {
            Edge edge = edges.next();
            HierarchicalNode other = edge.getOpposite(node);
            this.propagateMaxDown(other, shift);
         }

      }
   }

   /**
    * Last step of runVerticalPass: every level spans its nodes along currentLevel again, once no
    * later step moves them.
    */
   private final void applyFinalPositions() {
      LayerBound levels = this.getGraph().levelIterator();

      while(levels.isPlaced()) {
         HierarchicalLevel level = levels.getLayer();
         level.spanNodes(this.currentLevel);
      }

   }

   /**
    * Required gap between two neighbours: two wrappers need blockSpacing plus half of both wrapper
    * offsets, one wrapper levelSpacing plus half its offset, peers of each other (up or down,
    * either order) levelSpacing minus blockSpacing, other pairs nodeSpacing; a negative result
    * becomes 0. E.g. blockSpacing 4 with offsets 6 and 2 gives 8.
    */
   private final float minSeparation(HierarchicalNode first, HierarchicalNode second) {
      float separation;
      if (first.isWrapper()) {
         if (second.isWrapper()) {
            separation = this.blockSpacing + 0.5F * (first.getWrapper().getOffset() + second.getWrapper().getOffset());
         } else {
            separation = this.levelSpacing + 0.5F * first.getWrapper().getOffset();
         }
      } else if (second.isWrapper()) {
         separation = this.levelSpacing + 0.5F * second.getWrapper().getOffset();
      } else if (second != first.getUpPeer() && first != second.getUpPeer() && second != first.getDownPeer() && first != second.getDownPeer()) {
         separation = this.nodeSpacing;
      } else {
         separation = this.levelSpacing - this.blockSpacing;
      }

      if (separation < 0.0F) {
         separation = 0.0F;
      }

      return separation;
   }

   /**
    * True when second starts no farther than first's end plus minSeparation, with 0.01 tolerance
    * for float error; e.g. first at 0 with size 10 and separation 5 touches a second at 15.005 but
    * not at 15.02. A null node on either side gives false.
    */
   private final boolean touchesNeighbour(HierarchicalNode first, HierarchicalNode second) {
      int dimension = this.currentLevel;
      if (first == null) {
         return false;
      } else if (second == null) {
         return false;
      } else {
         float rightEdge = first.getPosition(dimension) + first.getSize(dimension) + this.minSeparation(first, second);
         float limit = rightEdge + 0.01F;
         float leftEdge = second.getPosition(dimension);
         return limit >= leftEdge;
      }
   }

   /**
    * Lowest position the node may take after its previous sibling, or the lowest float when it has
    * none.
    */
   private float rightEdgeOfPredecessor(HierarchicalNode node) {
      HierarchicalNode previous = node.getPreviousSibling();
      if (previous != null) {
         int dimension = this.currentLevel;
         return previous.getPosition(dimension) + previous.getSize(dimension) + this.minSeparation(previous, node);
      } else {
         return -3.4028235E38F;
      }
   }

   /**
    * Highest position the node may take before its next sibling, that is the sibling's position
    * less the separation and the node's own size, or Float.MAX_VALUE when it has none.
    */
   private float leftBoundOfSuccessor(HierarchicalNode node) {
      HierarchicalNode next = node.getNextSibling();
      if (next != null) {
         int dimension = this.currentLevel;
         return next.getPosition(dimension) - (this.minSeparation(next, node) + node.getSize(dimension));
      } else {
         return 3.4028235E38F;
      }
   }
}
