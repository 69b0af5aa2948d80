/*
 * Builds a separate leveling graph from the layered graph and the constraint set, solves it, and
 * writes each node's new level back through setIndex. execute runs a fixed order of steps. First a
 * union-find over node indices merges nodes that must share a level: same-level constraints,
 * zero-spread groups, extremity sides and, in incremental mode, coordinate clusters. Then
 * createNodes makes one HLVNode per merged set, and edges for spread groups, extremities, relative
 * levels, links and cluster chains are added. A cycle remover runs before level ranges are set,
 * and the leveler then computes the levels; every union has to happen before createNodes, which
 * discards the parent array.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.hierarchical.leveling.HLVEdge;
import com.neusoft.views.graphlayout.hierarchical.leveling.HLVGraph;
import com.neusoft.views.graphlayout.hierarchical.leveling.HLVNode;
import com.neusoft.views.graphlayout.hierarchical.leveling.HLVNodeIterator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Algorithm to apply level constraints, if in effect. It builds a leveling
 * graph from the layered graph and its constraints and stores the resulting
 * levels on the nodes.
 */

final class ConstraintLeveler extends AbstractGraphStage
{
    /**
     * Leveling graph filled by execute; its nodes stand for sets of merged layered nodes plus
     * extra top and bottom nodes made for groups.
     */
    private HLVGraph graph;

    /**
     * Union-find forest over node indices, where parent[i] == i marks a root; it exists only from
     * the constructor until createNodes nulls it, so union and findRoot work only in that window.
     */
    private int[] parent;

    /**
     * Maps each layered node index to its HLVNode; nodes merged by union share one instance.
     */
    private HLVNode[] nodes;

    private ConstraintSet constraintSet;

    /**
     * Read from the layout at construction; in incremental mode constraints touching only
     * unsettled nodes are dropped, and unsettled nodes are grouped by coordinate clusters instead.
     */
    private boolean incremental;

    /**
     * Set by checkDegenerate at the end of execute and read through isDegenerate.
     */
    private boolean degenerate;

    /**
     * First node met with extremity side 8; later nodes with that side are unioned into it, so its
     * HLVNode stands for all of them.
     */
    private HierarchicalNode topExtremityNode;

    /**
     * Same as topExtremityNode, but for extremity side 9.
     */
    private HierarchicalNode bottomExtremityNode;

    /**
     * HLVNode of topExtremityNode, or null; addLevelEdge compares edge ends against it.
     */
    private HLVNode topExtremity;

    /**
     * HLVNode of bottomExtremityNode, or null; addLevelEdge compares edge ends against it.
     */
    private HLVNode bottomExtremity;

    /**
     * Create a new ConstraintLeveler object.
     * 
     * @param graph
     *            the layered graph to adjust
     * @param constraintSet
     *            the constraints for the graph
     */

    ConstraintLeveler(LayoutContext graph, ConstraintSet constraintSet)
    {
        attachGraph(graph);
        this.graph = new HLVGraph();
        // Both arrays are indexed by node index, so they cover only the nodes the graph holds at
        // construction.
        int nodeCount = graph.getNodeCount();
        parent = new int[nodeCount];
        nodes = new HLVNode[nodeCount];
        this.constraintSet = constraintSet;
        incremental = graph.getLayout().isIncrementalMode();
        degenerate = false;
    }

    /**
     * Releases the leveling graph, the arrays and the constraint set together with the attached
     * graph.
     */
    void detachGraph()
    {
        super.detachGraph();
        graph = null;
        parent = null;
        nodes = null;
        constraintSet = null;
    }

    public void execute()
    {
        Vector clusters = new Vector(2, 2);
        LayoutContext layeredGraph = getGraph();
        int nodeCount = layeredGraph.getNodeCount();
        // Progress estimate of one point per five links beyond the node count, clamped at zero:
        // 120 links and 100 nodes give 4, while 50 links and 100 nodes give a negative value and
        // so 0.
        int steps = (layeredGraph.getLinkCount() - nodeCount) / 5;
        if (steps < 0)
            steps = 0;
        // The step weight is 50 plus that surplus plus one per 15 nodes in integer division, so
        // 100 nodes add 6.
        getProgressController().startStep(layeredGraph.nodeSpacing, 50 + steps
                + nodeCount * 1 / 15);
        for (Enumeration g = constraintSet.groups(); g.hasMoreElements();)
        {
            ((NWNodeGroup) g.nextElement()).clearLevelNodes();
        }
        // clusterNodes, unifyExtremities and applySameLevelConstraints all merge index sets, so
        // they must run between initParents and createNodes.
        initParents();
        if (incremental)
        {
            clusterNodes(clusters);
        }
        unifyExtremities();
        applySameLevelConstraints();
        // After this call each layered node maps to the HLVNode of its set's root.
        createNodes();
        // The extremity HLVNodes can only be looked up now, because they exist only after
        // createNodes.
        if (topExtremityNode != null)
        {
            topExtremity = getHlvNode(topExtremityNode);
        }
        else
        {
            topExtremity = null;
        }
        if (bottomExtremityNode != null)
        {
            bottomExtremity = getHlvNode(bottomExtremityNode);
        }
        else
        {
            bottomExtremity = null;
        }
        // Spread-group edges are added here only outside incremental mode.
        if (!incremental)
        {
            connectSpreadGroups();
        }
        linkExtremities();
        applyRelativeLevels();
        addEdgeConstraints();
        if (incremental)
        {
            chainClusters(clusters);
        }
        // Cycle removal works on the finished edge set before any minimum or maximum level is set;
        // its clean call waits until after applyLevelRanges.
        com.neusoft.views.graphlayout.hierarchical.makeacyclic.Algorithm greedyCycleRemover = new com.neusoft.views.graphlayout.hierarchical.makeacyclic.Algorithm(
                getGraph2(), layeredGraph.getLayout(), getProgressController());
        greedyCycleRemover.run();
        getGraph2().updatePropagationFlags();
        // Current layers are pinned first, so that range constraints applied next override them
        // for the nodes they name.
        setInitialLevels();
        applyLevelRanges();
        greedyCycleRemover.clean();
        com.neusoft.views.graphlayout.hierarchical.leveling.Algorithm graphLeveler = new com.neusoft.views.graphlayout.hierarchical.leveling.Algorithm(
                getGraph2(), layeredGraph.getLayout(), getProgressController());
        graphLeveler.run();
        graphLeveler.clean();
        storeLevels();
        checkDegenerate();
        getProgressController().addPoints(1);
        releaseResources();
    }

    private HLVGraph getGraph2()
    {
        return graph;
    }

    /**
     * Valid only after createNodes; returns the HLVNode shared by the node's merged set.
     */
    private HLVNode getHlvNode(HierarchicalNode node)
    {
        return nodes[node.getNodeIndex()];
    }

    /**
     * Resolves a model entity to its layered node first, then to that node's HLVNode.
     */
    private HLVNode getNodeFor(Object entity)
    {
        return nodes[getGraph().getNode(entity).getNodeIndex()];
    }

    /**
     * Test for a degenerate result.
     * 
     * @return <code>true</code> if the leveled graph was degenerate
     */

    public boolean isDegenerate()
    {
        return degenerate;
    }

    /**
     * Starts every index as its own root, so no nodes are merged yet.
     */
    private void initParents()
    {
        int nodeCount = getGraph().getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            parent[i] = i;
        }
    }

    /**
     * Hangs the root with the larger index under the one with the smaller index, so each set's
     * root is its lowest index; equal roots mean the nodes are already merged, and nothing
     * changes. Example: roots 3 and 7 give parent[7] = 3.
     */
    private void union(HierarchicalNode node1, HierarchicalNode node2)
    {
        int r1 = findRootNode(node1);
        int r2 = findRootNode(node2);
        if (r1 < r2)
        {
            parent[r2] = r1;
        }
        else
        {
            if (r1 > r2)
            {
                parent[r1] = r2;
            }
        }
    }

    private int findRootNode(HierarchicalNode node)
    {
        return findRoot(node.getNodeIndex());
    }

    /**
     * Walks parent links up to the root, then points only the starting index straight at it.
     * Example: parent[5]=4, parent[4]=1, parent[1]=1 returns 1 and sets parent[5]=1, while
     * parent[4] stays 1.
     */
    private int findRoot(int nodeNumber)
    {
        int node = nodeNumber;
        int i = node;
        while (parent[i] != i)
        {
            i = parent[i];
        }
        parent[node] = i;
        return i;
    }

    /**
     * Since union keeps every root at its set's lowest index, an ascending scan always fills
     * nodes[root] before any member of that set copies it.
     */
    private void createNodes()
    {
        for (int i = 0; i < nodes.length; i++)
        {
            if (parent[i] == i)
            {
                nodes[i] = new HLVNode();
                getGraph2().addNode(nodes[i]);
            }
            else
            {
                int root = findRoot(i);
                nodes[i] = nodes[root];
            }
        }
        // This ends the union phase; any later union would throw a NullPointerException on the
        // null array.
        parent = null;
    }

    private void applySameLevelConstraints()
    {
        LayoutContext layeredGraph = getGraph();
        for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();)
        {
            NWHierarchicalConstraint constraint = (NWHierarchicalConstraint) c
                    .nextElement();
            if (constraint instanceof NWSameLevelConstraint)
            {
                NWSameLevelConstraint sameLevelConstraint = (NWSameLevelConstraint) constraint;
                HierarchicalNode from = layeredGraph
                        .getNode(sameLevelConstraint.getFirstNode());
                HierarchicalNode to = layeredGraph
                        .getNode(sameLevelConstraint.getSecondNode());
                // In incremental mode a pair of two unsettled nodes is skipped; one settled end is
                // enough to merge.
                if (incremental && !from.isSettled() && !to.isSettled())
                    continue;
                union(from, to);
            }
            else
            {
                if (constraint instanceof NWGroupSpreadConstraint)
                {
                    NWGroupSpreadConstraint groupSpreadConstraint = (NWGroupSpreadConstraint) constraint;
                    NWNodeGroup group = groupSpreadConstraint.getGroup();
                    // A zero spread merges all group members into one level set; in incremental
                    // mode this happens only if at most one member is unsettled. Example: 4
                    // members with 3 settled gives 1 and passes, but 2 settled gives 2 and fails.
                    if (groupSpreadConstraint.getSpreadSize() == 0
                            && group != null
                            && (!incremental
                                    || group.size() - countRealNodes(group) <= 1))
                    {
                        // Each later member is unioned with the first member; an empty group
                        // merges nothing.
                        HierarchicalNode firstNode = null;
                        for (Enumeration n = groupSpreadConstraint.getGroup()
                                .elements(); n.hasMoreElements();)
                        {
                            if (firstNode == null)
                            {
                                firstNode = layeredGraph.getNode(n
                                        .nextElement());
                            }
                            else
                            {
                                HierarchicalNode nextNode = layeredGraph
                                        .getNode(n.nextElement());
                                union(firstNode, nextNode);
                            }
                        }
                    }
                }
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    /**
     * Counts the group's members whose layered node is settled.
     */
    private int countRealNodes(NWNodeGroup group)
    {
        int count = 0;
        for (Enumeration n = group.elements(); n.hasMoreElements();)
        {
            if (getGraph().getNode(n.nextElement()).isSettled())
            {
                count++;
            }
        }
        return count;
    }

    private void connectSpreadGroups()
    {
        for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();)
        {
            NWHierarchicalConstraint constraint = (NWHierarchicalConstraint) c
                    .nextElement();
            if (constraint instanceof NWGroupSpreadConstraint)
            {
                NWGroupSpreadConstraint groupSpreadConstraint = (NWGroupSpreadConstraint) constraint;
                NWNodeGroup group = groupSpreadConstraint.getGroup();
                int spread = groupSpreadConstraint.getSpreadSize();
                // Only positive spreads get edges here, because zero spreads were merged into one
                // set earlier.
                if (spread > 0
                        && (!incremental || group.size()
                                - countRealNodes(group) <= 1))
                {
                    // Links the group's out node and in node in both directions, with +spread and
                    // -spread. The priority argument is used only when the group node already
                    // exists, where it goes to setMinOutPriority or setMinInPriority.
                    HLVNode out = getOrCreateOutNode(group, 10000);
                    HLVNode in = getOrCreateInNode(group, 10000);
                    out.connectToOtherGroupNode(in, spread);
                    in.connectToOtherGroupNode(out, -spread);
                }
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    private void unifyExtremities()
    {
        topExtremityNode = null;
        bottomExtremityNode = null;
        LayoutContext layeredGraph = getGraph();
        for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();)
        {
            NWHierarchicalConstraint constraint = (NWHierarchicalConstraint) c
                    .nextElement();
            if (constraint instanceof NWExtremityConstraint)
            {
                NWExtremityConstraint extremityConstraint = (NWExtremityConstraint) constraint;
                // Side 8 feeds the top extremity set and side 9 the bottom one; constraints with
                // any other side are ignored here.
                if (extremityConstraint.getSide() == 8)
                {
                    HierarchicalNode extremity = layeredGraph
                            .getNode(extremityConstraint.getNode());
                    // In incremental mode an unsettled extremity node is left out of the set.
                    if (!extremity.isSettled() && incremental)
                        continue;
                    if (topExtremityNode == null)
                    {
                        topExtremityNode = extremity;
                    }
                    else
                    {
                        union(extremity, topExtremityNode);
                    }
                }
                else
                {
                    if (extremityConstraint.getSide() == 9)
                    {
                        HierarchicalNode extremity = layeredGraph
                                .getNode(extremityConstraint.getNode());
                        if (!extremity.isSettled() && incremental)
                            continue;
                        if (bottomExtremityNode == null)
                        {
                            bottomExtremityNode = extremity;
                        }
                        else
                        {
                            union(extremity, bottomExtremityNode);
                        }
                    }
                }
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    private void linkExtremities()
    {
        HLVGraph g = getGraph2();
        if (topExtremityNode != null)
        {
            HLVNode root = getHlvNode(topExtremityNode);
            // Adds an edge from the merged top node to every other HLVNode present now. Group
            // nodes created later by applyRelativeLevels get no such edge.
            HLVNodeIterator i = g.getNodes(false);
            while (i.hasNext())
            {
                HLVNode test = i.next();
                if (test != root)
                {
                    HLVEdge edge = new HLVEdge(10000, 1);
                    g.addEdge(edge, root, test);
                }
            }
        }
        if (bottomExtremityNode != null)
        {
            HLVNode root = getHlvNode(bottomExtremityNode);
            HLVNodeIterator i = g.getNodes(false);
            while (i.hasNext())
            {
                HLVNode test = i.next();
                if (test != root)
                {
                    HLVEdge edge = new HLVEdge(10000, 1);
                    // Bottom edges run from each other node into the bottom node and go through
                    // addEdgeWithGroupCheck, while top edges use plain addEdge.
                    g.addEdgeWithGroupCheck(edge, test, root);
                }
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    private void applyRelativeLevels()
    {
        LayoutContext layeredGraph = getGraph();
        for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();)
        {
            NWHierarchicalConstraint constraint = (NWHierarchicalConstraint) c
                    .nextElement();
            if (constraint instanceof NWRelativeLevelConstraint)
            {
                NWRelativeLevelConstraint relativeLevelConstraint = (NWRelativeLevelConstraint) constraint;
                // The lower subject becomes the head and the higher subject the tail. A group on
                // the lower side is represented by its in node, and a group on the higher side by
                // its out node.
                Object source = relativeLevelConstraint.getLowerSubject();
                Object target = relativeLevelConstraint.getHigherSubject();
                HLVNode head;
                HLVNode tail;
                boolean testSettled;
                boolean sourceSettled;
                float priority = relativeLevelConstraint.getPriority();
                if (source instanceof NWNodeGroup)
                {
                    // Groups count as settled, so incremental mode never drops a group end for
                    // being unsettled.
                    sourceSettled = true;
                    head = getOrCreateInNode((NWNodeGroup) source, priority);
                }
                else
                {
                    head = getNodeFor(source);
                    sourceSettled = layeredGraph.getNode(source).isSettled();
                }
                if (target instanceof NWNodeGroup)
                {
                    testSettled = true;
                    tail = getOrCreateOutNode((NWNodeGroup) target, priority);
                }
                else
                {
                    tail = getNodeFor(target);
                    testSettled = layeredGraph.getNode(target).isSettled();
                }
                addLevelEdge(head, tail, sourceSettled, testSettled, priority,
                        1);
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    private void addEdgeConstraints()
    {
        for (ElementIterator e = getGraph().linkIterator(); e.hasNext();)
        {
            LayoutEdge eLink = e.next();
            int sourceIndex = eLink.getLeftIndex();
            int targetIndex = eLink.getRightIndex();
            HLVNode head;
            HLVNode tail;
            boolean testSettled;
            boolean sourceSettled;
            int breakable;
            // Picks each link's direction from its left and right index values. The link is
            // reversed (end to start) when left is 0 and right is not, or when right is 2 and left
            // is not. It is skipped through null ends when both are 0 or both are 2, and runs
            // start to end otherwise. Example: left 1 and right 2 reverse the link; left 0 and
            // right 0 skip it.
            if (sourceIndex == 0 && targetIndex != 0
                    || sourceIndex != 2
                    && targetIndex == 2)
            {
                head = getHlvNode(eLink.getEndNode());
                tail = getHlvNode(eLink.getStartNode());
                breakable = 1;
            }
            else
            {
                if (sourceIndex == 0 && targetIndex == 0
                        || sourceIndex == 2
                        && targetIndex == 2)
                {
                    head = null;
                    tail = null;
                    breakable = 0;
                }
                else
                {
                    head = getHlvNode(eLink.getStartNode());
                    tail = getHlvNode(eLink.getEndNode());
                    breakable = 1;
                }
            }
            sourceSettled = eLink.getStartNode().isSettled();
            testSettled = eLink.getEndNode().isSettled();
            // The weight of the link's first edge becomes the priority, which addLevelEdge caps at
            // 10000.
            addLevelEdge(head, tail, sourceSettled, testSettled,
                    eLink.getFirstEdge().getWeight(), breakable);
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    private void addLevelEdge(HLVNode head, HLVNode tail, boolean sourceSettled,
            boolean testSettled, float priority, int breakable)
    {
        // An edge whose tail is the top extremity, or whose head is the bottom extremity, is
        // flipped. This keeps the top node as head and the bottom node as tail, matching the edges
        // linkExtremities adds.
        if (tail == topExtremity)
        {
            HLVNode temp = tail;
            tail = head;
            head = temp;
        }
        if (head == bottomExtremity)
        {
            HLVNode temp = head;
            head = tail;
            tail = temp;
        }
        // Null ends come from skipped links; equal ends arise when both endpoints were merged into
        // one set, which would give a self loop.
        if (head == null || tail == null || head == tail)
        {
            return;
        }
        // In incremental mode only edges with at least one settled end are kept.
        if (incremental && !sourceSettled && !testSettled)
        {
            return;
        }
        if (priority > 10000)
        {
            priority = 10000;
        }
        HLVEdge edge = new HLVEdge(priority, breakable);
        getGraph2().addEdgeWithGroupCheck(edge, head, tail);
    }

    /**
     * Degenerate when any link has a start node with getIndex3() of 0 and left index 0, or an end
     * node with getIndex3() of 0 and right index 0; the scan stops at the first such link.
     */
    private void checkDegenerate()
    {
        degenerate = false;
        for (ElementIterator e = getGraph().linkIterator(); e.hasNext();)
        {
            LayoutEdge link = e.next();
            if (link.getStartNode().getIndex3() == 0
                    && link.getLeftIndex() == 0)
            {
                degenerate = true;
            }
            if (link.getEndNode().getIndex3() == 0
                    && link.getRightIndex() == 0)
            {
                degenerate = true;
            }
            if (degenerate)
            {
                return;
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    /**
     * Pins each node's HLVNode to its current layer as both minimum and maximum; merged nodes
     * share one HLVNode, so the last node visited in a set sets the value.
     */
    private void setInitialLevels()
    {
        for (NodeIterator n = getGraph().nodeIterator(); n.hasNext();)
        {
            HierarchicalNode node = n.next();
            int level = node.getLayer();
            setLevelRange(node, level, level);
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    private void applyLevelRanges()
    {
        LayoutContext layeredGraph = getGraph();
        for (Enumeration c = constraintSet.constraints(); c.hasMoreElements();)
        {
            NWHierarchicalConstraint constraint = (NWHierarchicalConstraint) c
                    .nextElement();
            if (constraint instanceof NWLevelRangeConstraint)
            {
                NWLevelRangeConstraint levelRangeConstraint = (NWLevelRangeConstraint) constraint;
                int minLevel = levelRangeConstraint.getMinLevel();
                int maxLevel = levelRangeConstraint.getMaxLevel();
                Object subject = levelRangeConstraint.getSubject();
                // A group's range is applied to each member separately rather than to a group
                // node.
                if (subject instanceof NWNodeGroup)
                {
                    for (Enumeration n = ((NWNodeGroup) subject).elements(); n
                            .hasMoreElements();)
                    {
                        setLevelRange(layeredGraph.getNode(n.nextElement()),
                                minLevel, maxLevel);
                    }
                }
                else
                {
                    setLevelRange(layeredGraph.getNode(subject), minLevel,
                            maxLevel);
                }
            }
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    /**
     * A negative bound leaves that side unset. Example: min 2 and max -1 set only the minimum 2.
     * In incremental mode unsettled nodes are skipped entirely.
     */
    private void setLevelRange(HierarchicalNode node, int minLevel,
            int maxLevel)
    {
        if (incremental && !node.isSettled())
        {
            return;
        }
        HLVNode hLVNode = getHlvNode(node);
        if (minLevel >= 0)
        {
            hLVNode.setMinLevelNumber(minLevel);
        }
        if (maxLevel >= 0)
        {
            hLVNode.setMaxLevelNumber(maxLevel);
        }
    }

    /**
     * On the first request, creates one extra HLVNode, stores it as the group's top node and adds
     * an unbreakable zero-priority edge from it to every member's HLVNode. Later requests pass the
     * priority to setMinOutPriority instead.
     */
    private HLVNode getOrCreateOutNode(NWNodeGroup group, float priority)
    {
        if (group.getTopNode() == null)
        {
            HLVNode head = new HLVNode();
            getGraph2().addNode(head);
            group.setTopNode(head);
            for (Enumeration g = group.elements(); g.hasMoreElements();)
            {
                HLVNode tail = getNodeFor(g.nextElement());
                HLVEdge edge = new HLVEdge(0, 0);
                edge.makeUnbreakable();
                getGraph2().addEdge(edge, head, tail);
            }
        }
        else
        {
            group.getTopNode().setMinOutPriority(priority);
        }
        return group.getTopNode();
    }

    /**
     * Mirror of getOrCreateOutNode: the group's bottom node receives an unbreakable zero-priority
     * edge from every member's HLVNode.
     */
    private HLVNode getOrCreateInNode(NWNodeGroup group, float priority)
    {
        if (group.getBottomNode() == null)
        {
            HLVNode tail = new HLVNode();
            getGraph2().addNode(tail);
            group.setBottomNode(tail);
            for (Enumeration g = group.elements(); g.hasMoreElements();)
            {
                HLVNode head = getNodeFor(g.nextElement());
                HLVEdge edge = new HLVEdge(0, 0);
                edge.makeUnbreakable();
                getGraph2().addEdge(edge, head, tail);
            }
        }
        else
        {
            group.getBottomNode().setMinInPriority(priority);
        }
        return group.getBottomNode();
    }

    /**
     * Merged nodes share an HLVNode, so they receive the same level number.
     */
    private void storeLevels()
    {
        NodeIterator i = getGraph().nodeIterator();
        while (i.hasNext())
        {
            HierarchicalNode node = i.next();
            HLVNode hLVNode = getHlvNode(node);
            node.setIndex(hLVNode.getLevelNumber());
        }
        getProgressController().addPoints(1);
        releaseResources();
    }

    /**
     * Walks nodes in coordinate order along getStepParity and leaves settled nodes alone. Each
     * unsettled node has its layer and order reset to -1, then joins the fitting cluster with the
     * nearest average center or starts a new one. Joining unions the node with the cluster's first
     * node, so a whole cluster ends up on one level.
     */
    private void clusterNodes(Vector clusters)
    {
        LayoutContext layeredGraph = getGraph();
        int dimension = layeredGraph.getStepParity();
        // Half the level spacing: a spacing of 40 lets fitsCluster accept nodes reaching within 20
        // of a cluster's average center.
        float clusterWidth = .5f * layeredGraph.getLevelSpacing(dimension);
        HierarchicalNode[] sortedNodes = layeredGraph
                .sortedNodesByCoord(dimension);
        int firstClusterFit = 0;
        releaseResources();
        for (int i = 0; i < sortedNodes.length; i++)
        {
            HierarchicalNode node = sortedNodes[i];
            if (node.isSettled())
            {
                getProgressController().addPoints(1);
                releaseResources();
                continue;
            }
            node.setLayer(-1);
            node.setOrder(-1);
            LevelCluster clusterFit = null;
            float clusterFitDistance = 0;
            // Each non-fitting cluster moves firstClusterFit past itself, so later nodes never
            // test it or any cluster before it.
            for (int clusterNumber = firstClusterFit; clusterNumber < clusters
                    .size(); clusterNumber++)
            {
                LevelCluster cluster = (LevelCluster) clusters
                        .elementAt(clusterNumber);
                if (cluster.fitsCluster(node, clusterWidth))
                {
                    // Absolute gap between the cluster's average center and the node's center; on
                    // a tie, the earlier cluster is kept.
                    float distance = cluster.averageCenter()
                            - node.getCenter(dimension);
                    if (distance < 0)
                    {
                        distance = -distance;
                    }
                    if (clusterFit == null)
                    {
                        clusterFit = cluster;
                        clusterFitDistance = distance;
                    }
                    else
                    {
                        if (distance < clusterFitDistance)
                        {
                            clusterFit = cluster;
                            clusterFitDistance = distance;
                        }
                    }
                }
                else
                {
                    firstClusterFit = clusterNumber + 1;
                }
            }
            if (clusterFit != null)
            {
                clusterFit.addNode(node);
            }
            else
            {
                LevelCluster cluster = new LevelCluster(node);
                clusters.addElement(cluster);
            }
            getProgressController().addPoints(1);
            releaseResources();
        }
    }

    /**
     * Links each cluster's first node to the next cluster's first node in clusters order with
     * unbreakable priority-10000 edges. Because members were merged, this orders whole clusters by
     * level. The direction runs from earlier to later clusters, and is reversed when getStep() is
     * at least 2.
     */
    private void chainClusters(Vector clusters)
    {
        HLVNode lastFirst = null;
        boolean invert = getGraph().getStep() >= 2;
        Enumeration c = clusters.elements();
        HLVGraph g = getGraph2();
        while (c.hasMoreElements())
        {
            LevelCluster cluster = (LevelCluster) c.nextElement();
            HLVNode cLink = getHlvNode(cluster.getFirstNode());
            if (lastFirst != null)
            {
                HLVEdge edge = new HLVEdge(10000, 1);
                edge.makeUnbreakable();
                if (invert)
                {
                    g.addEdgeWithGroupCheck(edge, cLink, lastFirst);
                }
                else
                {
                    g.addEdgeWithGroupCheck(edge, lastFirst, cLink);
                }
            }
            lastFirst = cLink;
        }
        getProgressController().addPoints(3);
        releaseResources();
    }

    /**
     * Lets LevelCluster reach the private union method through an outer instance.
     */
    static void unionNodes(ConstraintLeveler constraintLeveler,
            HierarchicalNode node1, HierarchicalNode node2)
    {
        constraintLeveler.union(node1, node2);
    }

    /**
     * A cluster of unsettled nodes placed on the same level. Every node added
     * to a cluster is unified with the cluster's first node.
     */
    private final class LevelCluster
    {
        private HierarchicalNode firstNode;

        /**
         * Coordinate axis fixed from the first node's graph when the cluster is created.
         */
        private int dimension;

        private int count;

        /**
         * Running sums of member extents; dividing by count gives the cluster's average lower and
         * upper edges.
         */
        private double minSum;

        private double maxSum;

        private double centerSum;

        LevelCluster(HierarchicalNode node)
        {
            dimension = node.getGraph().getStepParity();
            float width = node.getWidth();
            // Extent from center and width: center 50 and width 20 give 40 to 60.
            float min = node.getCenter(dimension) - 0.5F * width;
            minSum = min;
            maxSum = min + width;
            centerSum = node.getCenter(dimension);
            count = 1;
            firstNode = node;
        }

        void addNode(HierarchicalNode node)
        {
            float width = node.getWidth();
            float min = node.getCenter(dimension) - 0.5F * width;
            minSum += min;
            maxSum += min + width;
            centerSum += node.getCenter(dimension);
            count++;
            unionNodes(ConstraintLeveler.this, node, firstNode);
        }

        float averageCenter()
        {
            return (float) (centerSum / count);
        }

        HierarchicalNode getFirstNode()
        {
            return firstNode;
        }

        /**
         * A node fits if it overlaps the cluster's average extent or lies
         * within the given width around the cluster's average center.
         */
        boolean fitsCluster(HierarchicalNode node, float clusterWidth)
        {
            float width = node.getWidth();
            float min = node.getCenter(dimension) - 0.5F * width;
            float max = min + width;
            // First test is overlap with the average extent: averages 40 to 60 and a node spanning
            // 55 to 75 fit.
            if (minSum / count <= max && min <= maxSum / count)
            {
                return true;
            }
            // Second test is a window of clusterWidth on each side of the average center: center
            // 50 and clusterWidth 20 accept any node that reaches into 30 to 70.
            float start = averageCenter() - clusterWidth;
            if (start <= max && min <= start + 2.0F * clusterWidth)
            {
                return true;
            }
            return false;
        }
    }
}
