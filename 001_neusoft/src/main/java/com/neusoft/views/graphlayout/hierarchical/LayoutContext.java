/*
 * Holds the working graph for one hierarchical layout run and moves data between the caller's
 * graph model and that graph. load resets the context and allocates node, link and segment arrays
 * sized from the model. It then wraps the model's nodes and links, except skipped fixed ones, in
 * HierarchicalNode and LayoutEdge objects, attaching each wrapper to its model object as a
 * property under a key unique to the layout instance. Later phases add levels, segments and extra
 * nodes through the new* and createLevels methods, walk them with the iterators, and may rotate,
 * translate and center the result. applyLayout comes last: it writes positions and link shapes
 * back to the model, removes the attached properties and resets the context, while spacing, step
 * and link-style settings survive the reset.
 */
package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.NWGraphLayout;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.NWLinkClipInterface;
import com.neusoft.views.graphlayout.NWLinkConnectionBoxInterface;
import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPGraph;
import com.neusoft.views.graphlayout.hierarchical.relpositioning.HRPNode;
import com.neusoft.views.graphlayout.internalutil.PercCompleteController;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Encapsulate the data structures and their construction
 *  from the input.
 */
final class LayoutContext {

    /**
     * Model being laid out; null before load and again after reset. getNode and getLink
     * dereference it, so they only work between load and applyLayout.
     */
    private NWGraphModel graphModel;
    private NWHierarchicalLayout layout;
    /**
     * Property name under which wrappers are attached to model nodes and links; load builds it
     * from the layout's instance id, so two layouts sharing a model do not read each other's
     * wrappers.
     */
    private String propertyKey;

    /**
     * Each array holds its elements in slots 0 to count-1, and an element's own index equals its
     * slot because the new* methods pass the current count to the constructor.
     */
    private HierarchicalNode[] nodes;
    private LayoutEdge[] links;
    private Edge[] segments;

    /**
     * Levels are replaced as a whole by allocateLevels rather than grown like the other arrays.
     */
    private HierarchicalLevel[] levels;

    /**
     * Indexed by HierarchicalNode index; allocated on the first addRelNode call and not cleared by
     * reset.
     */
    private HRPNode relNodes[];
    /**
     * Flow direction step, 0 to 3; its parity selects the axis along which levels follow each
     * other (see getStepParity and getOtherStep).
     */
    private int stepIndex;
    private int phase;
    /**
     * Centroid of the placed nodes, taken at load in incremental mode; centerLayout moves the
     * final centroid back onto it.
     */
    private float origin[];
    /**
     * Two-entry spacing arrays indexed by axis parity; the setters clamp non-positive values to
     * 1e-8.
     */
    private float levelSpacings[];
    private float nodeSpacings[];
    private float linkSpacings[];

    /**
     * Written by attachLinks only when the layout's connector style is 0; 0 means no override.
     */
    private int linkStyleOverride = 0;
    private int linkStyle =0;
    /**
     * Summary flags rebuilt on each attachLinks pass from the links actually attached.
     */
    private boolean hasArcLinks = false;
    private boolean hasSourceSideLinks = false;
    private boolean hasTargetSideLinks = false;

    /**
     * Once set by lock it stays set; applyLayout then subtracts one from every calculated level
     * index.
     */
    private boolean positionsLocked = false;

    /**
     * Largest link priority seen by attachLinks, never below 1 because each pass restarts it at 1.
     */
    private float maxLinkPriority;

    /**
     * Fetched from the layout on each load; when linkClip is null, applyLayout keeps the computed
     * link end points unclipped.
     */
    private NWLinkClipInterface linkClip;
    private NWLinkConnectionBoxInterface linkBox;

    /**
     * Shared progress controller; load, applyLayout and centerLayout each start a step on it and
     * add points as they handle elements.
     */
    private PercCompleteController progress;
    /**
     * Weight of the load step; stepWeight, crossingWeight and finalStepWeight below weight the
     * centerLayout, applyLayout and final link steps.
     */
    float progressWeightLayout = 6f;

    float nodeSpacing = 4.5f;
    float levelSpacing = 3.0f;
    float linkSpacing = 4.0f;
    float portSpacing = 1.0f;
    float wideSpacing = 13.5f;
    float segmentSpacing = 1.0f;
    float fixedSpacing = 3.0f;
    float cornerSpacing = 1.0f;
    float gridSpacing = 1.0f;
    float labelSpacing = 3.5f;
    float boxMargin = 1.5f;
    float linkBoxSpacing = 2.5f;

    float minSegment = 1.0f;

    float stepWeight = 1.5f;
    float crossingWeight = 38.0f;
    float finalStepWeight = 14.0f;

    /**
     * Counts are -1 before the matching array is allocated, then the number of filled slots; the
     * public getters report -1 as 0.
     */
    private int nodeCount;
    private int linkCount;
    private int segmentCount;
    private int levelCount;

    // LayoutContext(NWHierarchicalLayout layout) - 构造函数，初始化所有成员变量
    LayoutContext(NWHierarchicalLayout layout) {
        // Every array and count starts in the same unloaded state that reset produces; spacing
        // defaults are 30 between levels, 15 between nodes and 5 between links on both axes.
        this.layout = layout;
        this.graphModel = null;

        // 初始化数据结构
        this.nodes = null;              // 节点数组
        this.links = null;              // 连接关系数组
        this.segments = null;           // 段落数组
        this.levels = null;             // 层级数组

        // 初始化计数
        this.nodeCount = -1;
        this.linkCount = -1;
        this.segmentCount = -1;
        this.levelCount = -1;
        this.stepIndex = 0;
        this.phase = 0;

        // 初始化布局间距参数
        this.levelSpacings = new float[2];
        this.levelSpacings[0] = 30.0f ;       // 水平方向层间距
        this.levelSpacings[1] = 30.0f ;    // 垂直方向层间距

        this.nodeSpacings = new float[2];
        this.nodeSpacings[0] = 15.0f ;        // 水平方向节点间距
        this.nodeSpacings[1] = 15.0f ;        // 垂直方向节点间距

        this.linkSpacings = new float[2];
        this.linkSpacings[0] = 5.0f ;     // 水平方向连接关系间距
        this.linkSpacings[1] = 5.0f ;      // 垂直方向连接关系间距

        // 初始化坐标和方向
        this.origin = new float[2];
        this.origin[0] = 0.0f ;
        this.origin[1] = 0.0f ;

        // 初始化连接风格
        this.linkStyleOverride = 0;     // 连接风格覆盖
        this.linkStyle = 0;             // 当前连接风格

        // 初始化连接关系特性标记
        this.hasArcLinks = false;                   // 是否有弧线连接
        this.hasSourceSideLinks = false;            // 是否有源端连接
        this.hasTargetSideLinks = false;            // 是否有目标端连接

        // 初始化锁定状态
        this.positionsLocked = false;

        // Same floor of 1 that attachLinks restarts from.
        this.maxLinkPriority = 1f;
        this.relNodes = null;
        this.linkClip = null;
        this.linkBox = null;
        this.progress = new PercCompleteController();
    }

    // reset() - 重置所有数据结构和计数
    void reset() {
        // Drops only the model, arrays and counts; spacings, step, phase, link style and override,
        // lock state, origin and relNodes keep their values for the next load.
        this.graphModel = null;

        // 重置数据结构
        this.nodes = null;
        this.links = null;
        this.segments = null;
        this.levels = null;

        // 重置计数
        this.nodeCount = -1;
        this.linkCount = -1;
        this.segmentCount = -1;
        this.levelCount = -1;
    }

    // ensureCapacity(int nodeCapacity,int linkCapacity,int segmentCapacity) - 确保数据结构有足够的容量
    void ensureCapacity(int nodeCapacity, int linkCapacity, int segmentCapacity) {
        // A null array is allocated at exactly the requested size with its count set to 0; an
        // existing one is replaced only when the request is larger, copying the first count
        // entries, so a smaller request never shrinks it. Example: 10 nodes in an array of 10 and
        // a request for 16 give a new array of 16 holding those 10, with nodeCount still 10.
        if (this.nodes == null) {
            this.nodes = new HierarchicalNode[nodeCapacity];
            this.nodeCount = 0;
        } else if (nodeCapacity > this.nodes.length) {
            HierarchicalNode[] newNodes = this.nodes;
            this.nodes = new HierarchicalNode[nodeCapacity];
            if (newNodes != null) {
                for (int i = 0; i < this.nodeCount; i++) {
                    this.nodes[i] = newNodes[i];
                }
            }
        }

        if (this.links == null) {
            this.links = new LayoutEdge[linkCapacity];
            this.linkCount = 0;
        } else if (linkCapacity > this.links.length) {
            LayoutEdge[] newLinks = this.links;
            this.links = new LayoutEdge[linkCapacity];
            if (newLinks != null) {
                for (int i = 0; i < this.linkCount; i++) {
                    this.links[i] = newLinks[i];
                }
            }
        }

        // Segments have their own capacity; load sets it to the link count, and newSegment throws
        // once it is full unless this method is called again with a larger value.
        if (this.segments == null) {
            this.segments = new Edge[segmentCapacity];
            this.segmentCount = 0;
        } else if (segmentCapacity > this.segments.length) {
            Edge[] newSegments = this.segments;
            this.segments = new Edge[segmentCapacity];
            if (newSegments != null) {
                for (int i = 0; i < this.segmentCount; i++) {
                    this.segments[i] = newSegments[i];
                }
            }
        }
    }

    // allocateLevels(int levelCapacity) - 分配层级数据结构
    void allocateLevels(int levelCapacity) {
        // Replaces any previous levels; earlier HierarchicalLevel objects are no longer reachable from here.
        this.levels = new HierarchicalLevel[levelCapacity];
        this.levelCount = 0;
    }

    // newNode() - 创建新节点
    HierarchicalNode newNode() throws LayoutException {
        // Capacity is fixed by ensureCapacity; a full or unallocated array raises LayoutException
        // rather than growing.
        if (this.nodes == null || this.nodeCount >= this.nodes.length) {
            throw new LayoutException("Node Capacity Exceeded");
        }

        // The node receives the current count as its index, which is also its slot, so getIndex
        // can address both nodes and relNodes.
        HierarchicalNode node = new HierarchicalNode(this, this.nodeCount);
        this.nodes[this.nodeCount++] = node;
        return node;
    }

    // newNodeInLink(LayoutEdge linkEdge) - 在连接中创建新节点
    HierarchicalNode newNodeInLink(LayoutEdge linkEdge) throws LayoutException {
        if (this.nodes == null || this.nodeCount >= this.nodes.length) {
            throw new LayoutException("Node Capacity Exceeded");
        }

        // Built from the link edge instead of the context, unlike nodes from newNode.
        HierarchicalNode node = new HierarchicalNode(linkEdge, this.nodeCount);
        // A node inside a link has one segment on each side.
        node.allocateEdges(1, 1);
        this.nodes[this.nodeCount++] = node;
        return node;
    }

    // newLink(HierarchicalNode fromNode, HierarchicalNode toNode) - 创建新连接
    LayoutEdge newLink(HierarchicalNode fromNode, HierarchicalNode toNode) throws LayoutException {
        if (this.links == null || this.linkCount >= this.links.length) {
            throw new LayoutException("Link Capacity Exceeded");
        }

        // The link's index is its slot in links, the same rule as for nodes.
        LayoutEdge link = new LayoutEdge(fromNode, toNode, this, this.linkCount);
        this.links[this.linkCount++] = link;
        return link;
    }

    // newSegment(HierarchicalNode fromNode, HierarchicalNode toNode, LayoutEdge linkEdge) - 创建新段落
    Edge newSegment(HierarchicalNode fromNode, HierarchicalNode toNode, LayoutEdge linkEdge) throws LayoutException {
        if (this.segments == null || this.segmentCount >= this.segments.length) {
            throw new LayoutException("Segment Capacity Exceeded");
        }

        // The segment's index is its slot, which getSegment relies on when looking segments up by
        // index.
        Edge segment = new Edge(fromNode, toNode, linkEdge, this.segmentCount);
        this.segments[this.segmentCount++] = segment;
        return segment;
    }

    // newLevel() - 创建新层级
    HierarchicalLevel newLevel() throws LayoutException {
        // Levels come only from the array sized by allocateLevels; createLevels fills it
        // completely, so a later newLevel throws unless removeLastLevel has freed a slot.
        if (this.levels != null && this.levelCount < this.levels.length) {
            HierarchicalLevel level = new HierarchicalLevel(this, this.levelCount);
            this.levels[this.levelCount++] = level;
            return level;
        }
        throw new LayoutException("Level Capacity Exceeded");
    }

    // 将图数据转换为内部表示
    void load(NWGraphModel model, NWGraphLayout layout) {
        // 重置数据结构
        this.reset();

        this.graphModel = model;

        // 初始化裁剪和框接口
        NWHierarchicalLayout graphLayout = this.getLayout();
        this.linkClip = graphLayout.getLinkClipInterface();
        this.linkBox = graphLayout.getLinkConnectionBoxInterface();

        // 生成属性键
        propertyKey = new StringBuffer("__NWGraphLayoutAttach").append(layout.getInstanceId()).toString();

        // 获取节点和连接的数量
        int nodeCount = model.getNodesCount();
        int linkCount = model.getLinksCount();

        // 初始化进度条
        this.progress.startStep(this.progressWeightLayout, nodeCount + linkCount);

        // 确保有足够的容量
        this.ensureCapacity(nodeCount, linkCount, linkCount);

        // 附加节点
        this.attachNodes();

        // 附加连接
        this.attachLinks();

        // 通知进度
        this.notifyStep();
    }

    // 附加节点到内部数据结构
    private void attachNodes() {
        Enumeration nodeEnum = this.graphModel.getNodes();
        NWHierarchicalLayout graphLayout = this.layout;
        boolean preserveFixed = graphLayout.isPreserveFixedNodes();

        // 处理每个节点
        while (nodeEnum.hasMoreElements()) {
            Object node = nodeEnum.nextElement();
            this.progress.addPoints(1);

            // 如果节点是固定且需要保持固定，则跳过
            if (preserveFixed && graphLayout.isFixed(node)) {
                // Skipped nodes get no HierarchicalNode and no property. getNode returns null for them, and
                // every link touching them is dropped in attachLinks.
                continue;
            }

            // 获取节点的级别索引、位置索引和端口槽位
            int levelIndex = graphLayout.getSpecNodeLevelIndex(node);
            int positionIndex = graphLayout.getSpecNodePositionIndex(node);
            int[] portSlots = graphLayout.getPortSlots(node);

            try {
                // 创建新节点
                HierarchicalNode hierarchicalNode = newNode();
                hierarchicalNode.setLayer(levelIndex);
                hierarchicalNode.setOrder(positionIndex);
                hierarchicalNode.setPairSlots(portSlots);

                // 设置节点框
                setNodeBoxes(node, hierarchicalNode);

                // 标记增量布局中的已处理节点
                if (graphLayout.isIncrementalMarked(node)) {
                    hierarchicalNode.markSettled();
                }

                // 存储内部节点
                graphModel.setProperty(node, propertyKey, hierarchicalNode);

                // 分配边缘缓冲区
                hierarchicalNode.allocateEdges(graphModel.getLinksFromCount(node), graphModel.getLinksToCount(node));
            } catch (LayoutException e) {
                throw new InternalError(e.getMessage());
            }

            // 通知进度
            this.notifyStep();
        }

        // 在增量模式下，计算质心
        if (this.getLayout().isIncrementalMode()) {
            // Taken after every attached node has its model boxes, so origin records where the
            // graph sat before layout; centerLayout translates the result back onto it.
            this.computeCentroid(this.origin);
        }
    }

    // 设置节点的边界框
    private final void setNodeBoxes(Object node, HierarchicalNode hierarchicalNode) {
        // The node keeps two boxes: the layout box, taken from the connection box interface when
        // one is set, and the model's bounding box.
        NWRect nodeBox = this.graphModel.boundingBox(node);
        NWRect layoutBox;

        // 如果存在链接框接口，则使用它
        if (this.linkBox != null) {
            layoutBox = this.linkBox.getBox(this.graphModel, node);
        } else {
            layoutBox = nodeBox;
        }

        // 设置节点的框
        hierarchicalNode.setBounds(layoutBox, nodeBox);

        // 设置扩展框
        hierarchicalNode.setExtent(this.layout.getIncrementalNodeBoxForExpand(node));
    }

    // 附加连接关系到内部数据结构
    private void attachLinks() {
        // Global style; the value 98 makes each link's own style be fetched below.
        int linkStyle = this.getLinkStyle();
        Enumeration linkEnum = this.graphModel.getLinks();
        NWHierarchicalLayout graphLayout = this.layout;
        boolean useLinkWidth = graphLayout.isLinkWidthUsed();
        boolean preserveFixed = graphLayout.isPreserveFixedLinks();

        // 初始化变量
        boolean defaultPortLinks = false;
        boolean defaultPortsOnly = true;
        boolean incrementalMode = this.getLayout().isIncrementalMode();

        // 初始化最大连接优先级
        this.maxLinkPriority = 1.0f;
        this.hasArcLinks = false;
        this.hasSourceSideLinks = false;
        this.hasTargetSideLinks = false;

        // 处理每个连接关系
        while (linkEnum.hasMoreElements()) {
            Object link = linkEnum.nextElement();
            this.progress.addPoints(1);

            // 如果连接是固定的且需要保持固定，则跳过
            if (preserveFixed && graphLayout.isFixed(link)) {
                continue;
            }

            // 获取连接的宽度
            float linkWidth;
            if (useLinkWidth) {
                linkWidth = this.graphModel.getLinkWidth(link);
            } else {
                linkWidth = 0.0f;
            }

            // 确定连接风格（98 表示按每条连接单独取风格）
            int style = linkStyle;
            if (linkStyle == 98) {
                style = graphLayout.getLinkStyle(link);
            }

            // 映射连接风格
            switch (style) {
                case 0:
                    style = 102;
                    break;
                case 1:
                    style = 101;
                    break;
                case 2:
                    style = 100;
                    break;
                case 3:
                    style = 99;
                    break;
            }

            // 获取源节点和目标节点
            Object fromNode = this.graphModel.getFrom(link);
            HierarchicalNode fromHierarchicalNode = this.getNode(fromNode);

            Object toNode = this.graphModel.getTo(link);
            HierarchicalNode toHierarchicalNode = this.getNode(toNode);

            // 如果节点存在，则创建连接
            if (fromHierarchicalNode != null && toHierarchicalNode != null) {
                try {
                    // 创建新的连接
                    LayoutEdge hierarchicalLink = this.newLink(fromHierarchicalNode, toHierarchicalNode);

                    // 如果是增量模式，则设置连接点
                    if (incrementalMode) {
                        // In incremental mode the edge copies the link's current model points; an
                        // incrementally marked link discards them again just below.
                        hierarchicalLink.setPoints(this.graphModel.getLinkPoints(link));
                    }

                    // 标记增量布局中的已处理连接
                    if (graphLayout.isIncrementalMarked(link)) {
                        hierarchicalLink.clearPoints();
                    }

                    // 设置连接优先级
                    float priority = graphLayout.getLinkPriority(link);
                    hierarchicalLink.adjustFirstEdge(priority);
                    if (priority > this.maxLinkPriority) {
                        this.maxLinkPriority = priority;
                    }

                    // 设置连接偏移、风格、索引和方向
                    hierarchicalLink.setOffset(linkWidth);
                    hierarchicalLink.setRank(style);
                    hierarchicalLink.setUpperIndex(graphLayout.getFromPortIndex(link));
                    hierarchicalLink.setLowerIndex(graphLayout.getToPortIndex(link));
                    // Port sides pass through mapDirection before being stored, while port indexes
                    // above are stored as given.
                    hierarchicalLink.setLeftIndex(hierarchicalLink.mapDirection(graphLayout.getFromPortSide(link)));
                    hierarchicalLink.setRightIndex(hierarchicalLink.mapDirection(graphLayout.getToPortSide(link)));

                    // 检查是否存在端口索引和方向
                    boolean hasLeftIndex = hierarchicalLink.hasLeftIndex();
                    boolean hasRightIndex = hierarchicalLink.hasRightIndex();
                    boolean hasUpperIndex = hierarchicalLink.hasUpperIndex();
                    boolean hasLowerIndex = hierarchicalLink.hasLowerIndex();

                    // 更新连接特性
                    if (hasLeftIndex || hasRightIndex) {
                        this.hasSourceSideLinks = true;
                    }
                    if (hasUpperIndex || hasLowerIndex) {
                        this.hasTargetSideLinks = true;
                    }
                    if (hasLeftIndex && !hasUpperIndex) {
                        defaultPortLinks = true;
                    }
                    if (hasRightIndex && !hasLowerIndex) {
                        defaultPortLinks = true;
                    }
                    if (style == 100) {
                        this.hasArcLinks = true;
                    }
                    if (style != 101) {
                        defaultPortsOnly = false;
                    }

                    // 存储连接
                    graphModel.setProperty(link, propertyKey, hierarchicalLink);
                } catch (LayoutException e) {
                    throw new InternalError(e.getMessage());
                }
            }

            // 通知进度
            this.notifyStep();
        }

        // 根据连接风格调整
        if (graphLayout.getConnectorStyle() == 0) {
            if (defaultPortsOnly) {
                this.setLinkStyleOverride(99);
            }
            if (this.hasArcLinks || defaultPortLinks) {
                this.setLinkStyleOverride(101);
            }
        }
    }

    // 应用布局结果
    void applyLayout(boolean approx) throws NWInappropriateLinkException {
        // When the layout may not continue, nothing is moved or reshaped. The attached properties
        // are still cleared and the context is still reset, so the model never keeps HierarchicalNode or
        // LayoutEdge references.
        boolean applyResult = this.layout.canContinue();

        // With no model loaded, whether never loaded or already applied, only the progress stop
        // and reset below run.
        if (this.graphModel != null) {
            int nodeCount = this.graphModel.getNodesCount();
            int linkCount = this.graphModel.getLinksCount();
            int levelCount = this.getLevelCount();

            // 初始化进度条
            this.progress.startStep(this.crossingWeight, 3 * levelCount + nodeCount);

            if (applyResult) {
                // 遍历每个级别并应用位置
                LayerBound iterator = this.levelIterator();
                for (; iterator.isPlaced(); this.notifyStep()) {
                    HierarchicalLevel level = iterator.getLayer();
                    level.numberNodes(0, true);
                    this.progress.addPoints(3);
                }
            }

            // 确定索引偏移量（如果布局被锁定）
            int indexOffset = 0;
            if (this.isLocked()) {
                indexOffset = -1;
            }

            Enumeration nodeEnum = this.graphModel.getNodes();
            while (nodeEnum.hasMoreElements()) {
                Object node = nodeEnum.nextElement();
                HierarchicalNode hierarchicalNode = this.getNode(node);
                this.progress.addPoints(1);

                if (hierarchicalNode != null) {
                    Rectangle2D.Float nodeBbox = this.graphModel.boundingBox(node);
                    float newX;
                    // A negative model width or height is subtracted, moving the position by its
                    // magnitude. Example: position x 10 and width -4 give 14, and getMinBound(0)
                    // is then added on top.
                    if (nodeBbox.width >= 0.0f) {
                        newX = hierarchicalNode.getPositionX();
                    } else {
                        newX = hierarchicalNode.getPositionX() - nodeBbox.width;
                    }

                    float newY;
                    if (nodeBbox.height >= 0.0f) {
                        newY = hierarchicalNode.getPositionY();
                    } else {
                        newY = hierarchicalNode.getPositionY() - nodeBbox.height;
                    }

                    newX += hierarchicalNode.getMinBound(0);
                    newY += hierarchicalNode.getMinBound(1);

                    if (applyResult) {
                        this.layout.setCalcNodeLevelIndex(node, hierarchicalNode.getIndex3() + indexOffset);
                        this.layout.setCalcNodePositionIndex(node, hierarchicalNode.getRank());
                        this.graphModel.moveNode(node, newX, newY, approx);
                    }

                    // 清除属性
                    this.graphModel.setProperty(node, this.propertyKey, (Object) null);
                    this.notifyStep();
                }
            }

            // 清空增量布局的节点框
            this.layout.clearIncrementalNodeBoxes();
            this.progress.startFinalStep(this.finalStepWeight, linkCount);
            Enumeration linkEnum = this.graphModel.getLinks();

            // 初始化变量
            NWPoint startPoint = null;
            NWPoint endPoint = null;
            NWRect nodeBBox = null;
            // Scratch points and rectangle are created once and reused by computeLinkEnds for
            // every link.
            if (this.linkClip != null) {
                startPoint = new NWPoint();
                endPoint = new NWPoint();
                nodeBBox = new NWRect();
            }

            while (linkEnum.hasMoreElements()) {
                Object link = linkEnum.nextElement();
                LayoutEdge hierarchicalLink = this.getLink(link);
                this.progress.addPoints(1);

                if (hierarchicalLink != null) {
                    if (applyResult) {
                        NWPoint startNwPoint = hierarchicalLink.getStartPoint();
                        NWPoint endNwPoint = hierarchicalLink.getEndPoint();

                        // 根据链接等级处理
                        switch (hierarchicalLink.getRank()) {
                            case 101:
                                if (this.linkClip != null) {
                                    // 计算链接端点
                                    this.computeLinkEnds(link, hierarchicalLink.getStartNode(), hierarchicalLink.getEndNode(), startNwPoint, null, 0, endNwPoint, startPoint, endPoint, nodeBBox);
                                }
                                this.graphModel.reshapeLink(link, startNwPoint, null, 0, 0, endNwPoint, approx);
                                break;
                            case 102:
                                break;
                            default:
                                NWPoint[] points = hierarchicalLink.buildPolyline();
                                if (this.linkClip != null) {
                                    this.computeLinkEnds(link, hierarchicalLink.getStartNode(), hierarchicalLink.getEndNode(), startNwPoint, points, points.length, endNwPoint, startPoint, endPoint, nodeBBox);
                                }
                                this.graphModel.reshapeLink(link, startNwPoint, points, 0, points.length, endNwPoint, approx);
                        }
                    }

                    // 清除属性
                    this.graphModel.setProperty(link, propertyKey, (Object) null);
                    this.notifyStep();
                }
            }
        }

        // 重置进度条和结构
        this.progress.stopAll();
        this.reset();
    }

    // 计算连接端点
    private void computeLinkEnds(Object link, HierarchicalNode startNode, HierarchicalNode endNode, NWPoint startPoint, NWPoint[] midPoints, int midPointsCount, NWPoint endPoint, NWPoint a, NWPoint b, NWRect bbox) {
        // Clips both ends in turn. The start box comes from the start node's bounds, with a
        // direction from the start point toward the first bend or, without bends, the end point;
        // the end box comes from the end node's bounds, from the end point toward the last bend.
        // a, b and bbox are scratch objects supplied by applyLayout.
        NWGraphModel graph = this.graphModel;

        // 设置起始端点
        bbox.x = startNode.getMaxBound(0);
        bbox.y = startNode.getMaxBound(1);
        bbox.width = startNode.getBoundAt(0);
        bbox.height = startNode.getBoundAt(1);

        a.x = startPoint.x;
        a.y = startPoint.y;

        if (midPointsCount > 0) {
            b.x = midPoints[0].x;
            b.y = midPoints[0].y;
        } else {
            b.x = endPoint.x;
            b.y = endPoint.y;
        }

        // The start result is kept in locals because a and b are overwritten next, and startPoint
        // must stay unclipped while the no-bend case below reads it.
        Point2D.Float startEnd = this.linkClip.getConnectionPoint(graph, graph.getFrom(link), bbox, link, a, b, true);
        float startEndX = startEnd.x;
        float startEndY = startEnd.y;

        // 设置结束端点
        bbox.x = endNode.getMaxBound(0);
        bbox.y = endNode.getMaxBound(1);
        bbox.width = endNode.getBoundAt(0);
        bbox.height = endNode.getBoundAt(1);

        b.x = endPoint.x;
        b.y = endPoint.y;

        if (midPointsCount > 0) {
            a.x = midPoints[midPointsCount - 1].x;
            a.y = midPoints[midPointsCount - 1].y;
        } else {
            a.x = startPoint.x;
            a.y = startPoint.y;
        }

        Point2D.Float endEnd = this.linkClip.getConnectionPoint(graph, graph.getTo(link), bbox, link, b, a, false);

        // Writing back only after both calls keeps the end clip based on the original start point;
        // the points belong to the link edge and change in place.
        startPoint.x = startEndX;
        startPoint.y = startEndY;
        endPoint.x = endEnd.x;
        endPoint.y = endEnd.y;
    }

    // 获取节点对象
    HierarchicalNode getNode(Object node) {
        // Returns null for model objects without a wrapper, such as skipped fixed nodes; requires
        // a loaded model.
        return (HierarchicalNode) this.graphModel.getProperty(node, this.propertyKey);
    }

    // 获取链接对象
    LayoutEdge getLink(Object link) {
        return (LayoutEdge) this.graphModel.getProperty(link, this.propertyKey);
    }

    // 通知步骤进度
    void notifyStep() {
        if (this.layout != null) {
            this.layout.callLayoutStepPerformedIfNeeded();
        }
    }

    // 获取布局对象
    NWHierarchicalLayout getLayout() {
        return this.layout;
    }

    // 获取节点数量
    int getNodeCount() {
        // Maps the unloaded -1 state to 0 so callers can loop without checking.
        return this.nodeCount <= 0 ? 0 : this.nodeCount;
    }

    // 获取链接数量
    int getLinkCount() {
        return this.linkCount <= 0 ? 0 : this.linkCount;
    }

    // 获取段落数量
    int getSegmentCount() {
        return this.segmentCount <= 0 ? 0 : this.segmentCount;
    }

    // 获取层级数量
    int getLevelCount() {
        return this.levelCount <= 0 ? 0 : this.levelCount;
    }

    // nodeIterator() - 创建节点迭代器
    NodeIterator nodeIterator() {
        // The live iterator reads count and array through the static accessors on every call, so
        // it sees nodes added after creation and arrays replaced by ensureCapacity.
        if (this.nodes != null) {
            return new NodeIterator() {
                int index = 0;

                // seek moves to the node's own slot so the next call to next returns that node;
                // null leaves the position unchanged.
                public void seek(HierarchicalNode node) {
                    if (node != null) {
                        this.index = node.getIndex();
                    }
                }

                public boolean hasNext() {
                    return this.index < nodeCountOf(LayoutContext.this) ? true : false;
                }

                public HierarchicalNode next() {
                    return nodesOf(LayoutContext.this)[this.index++];
                }
            };
        }

        // Before allocation an iterator that is empty from the start is returned rather than null.
        return new NodeIterator() {
            public boolean hasNext() {
                return false;
            }

            public HierarchicalNode next() {
                return null;
            }

            public void seek(HierarchicalNode node) {
            }
        };
    }

    // linkIterator() - 创建链接迭代器
    ElementIterator linkIterator() {
        if (this.links != null) {
            return new ElementIterator() {
                int index = 0;

                public boolean hasNext() {
                    return this.index < linkCountOf(LayoutContext.this) ? true : false;
                }

                public LayoutEdge next() {
                    return linksOf(LayoutContext.this)[this.index++];
                }
            };
        }

        return new ElementIterator() {
            public boolean hasNext() {
                return false;
            }

            public LayoutEdge next() {
                return null;
            }
        };
    }

// segmentIterator() - 创建段落迭代器
    SegmentIterator segmentIterator() {
        if (this.segments != null) {
            return new SegmentIterator() {
                int index = 0;

                public boolean hasNext() {
                    return this.index < segmentCountOf(LayoutContext.this) ? true : false;
                }

                public Edge next() {
                    return segmentsOf(LayoutContext.this)[this.index++];
                }

                // remove throws in the live iterator but does nothing in the empty one.
                public void remove() {
                    throw new RuntimeException("SegmentIterator in graph");
                }
            };
        }

        return new SegmentIterator() {
            public boolean hasNext() {
                return false;
            }

            public Edge next() {
                return null;
            }

            public void remove() {
            }
        };
    }

    // levelIterator() - 创建层级迭代器
    LayerBound levelIterator() {
        if (this.levels != null) {
            // Starts at level 0; isPlaced tests going forward and getLayer returns the current
            // level then steps up. getAlternateLayer returns the current level then steps down,
            // with isReversed as its test, and setLayer jumps to a level's own index.
            return new LayerBound() {
                int index = 0;

                public void setLayer(HierarchicalLevel level) {
                    this.index = level.getIndex();
                }

                public boolean isPlaced() {
                    return this.index < levelCountOf(LayoutContext.this) ? true : false;
                }

                public boolean isReversed() {
                    return this.index >= 0 ? true : false;
                }

                public HierarchicalLevel getLayer() {
                    return levelsOf(LayoutContext.this)[this.index++];
                }

                public HierarchicalLevel getAlternateLayer() {
                    return levelsOf(LayoutContext.this)[this.index--];
                }
            };
        }

        return new LayerBound() {
            public void setLayer(HierarchicalLevel level) {
            }

            public boolean isPlaced() {
                return false;
            }

            public boolean isReversed() {
                return false;
            }

            public HierarchicalLevel getLayer() {
                return null;
            }

            public HierarchicalLevel getAlternateLayer() {
                return null;
            }
        };
    }

    // reverseLevelIterator() - 创建反向层级迭代器
    LayerBound reverseLevelIterator() {
        if (this.levels != null) {
            // Starts at the last level; isReversed with getAlternateLayer walks down to level 0,
            // while isPlaced with getLayer walks up from the current index. Example with 3 levels:
            // getAlternateLayer returns levels 2, 1 and 0, after which the index is -1 and
            // isReversed is false.
            return new LayerBound() {
                int index = levelCountOf(LayoutContext.this) - 1;

                public void setLayer(HierarchicalLevel level) {
                    this.index = level.getIndex();
                }

                public boolean isPlaced() {
                    return this.index < levelCountOf(LayoutContext.this) ? true : false;
                }

                public boolean isReversed() {
                    return this.index >= 0 ? true : false;
                }

                public HierarchicalLevel getLayer() {
                    return levelsOf(LayoutContext.this)[this.index++];
                }

                public HierarchicalLevel getAlternateLayer() {
                    return levelsOf(LayoutContext.this)[this.index--];
                }
            };
        }

        return new LayerBound() {
            public void setLayer(HierarchicalLevel level) {
            }

            public boolean isPlaced() {
                return false;
            }

            public boolean isReversed() {
                return false;
            }

            public HierarchicalLevel getLayer() {
                return null;
            }

            public HierarchicalLevel getAlternateLayer() {
                return null;
            }
        };
    }

    // lastNode() - 获取最后一个节点
    HierarchicalNode lastNode() {
        // Throws NoSuchElementException rather than returning null when no node exists.
        if (this.nodes != null && this.nodeCount > 0) {
            return this.nodes[this.nodeCount - 1];
        }
        throw new NoSuchElementException("Node Access");
    }

    // getSegment(int index) - 获取指定索引的段落
    Edge getSegment(int index) {
        // Bounded by segmentCount rather than array length, so allocated but unfilled slots cannot
        // be reached.
        if (this.segments != null && index >= 0 && index < this.segmentCount) {
            return this.segments[index];
        }
        throw new NoSuchElementException("Indexed Segment Access");
    }

    // lastSegment() - 获取最后一个段落
    Edge lastSegment() {
        if (this.segments != null && this.segmentCount > 0) {
            return this.segments[this.segmentCount - 1];
        }
        throw new NoSuchElementException("Segment Access");
    }

    // getLevel(int index) - 获取指定索引的层级
    HierarchicalLevel getLevel(int index) {
        if (this.levels != null && index >= 0 && index < this.levelCount) {
            return this.levels[index];
        }
        throw new NoSuchElementException("Indexed Level Access " + index);
    }

    // firstLevel() - 获取第一个层级
    HierarchicalLevel firstLevel() {
        if (this.levels != null && this.levelCount > 0) {
            return this.levels[0];
        }
        throw new NoSuchElementException("Level Access");
    }

    // lastLevel() - 获取最后一个层级
    HierarchicalLevel lastLevel() {
        if (this.levels != null && this.levelCount > 0) {
            return this.levels[this.levelCount - 1];
        }
        throw new NoSuchElementException("Level Access");
    }

    // sortedNodesByCoord(int coord) - 按坐标值排序节点
    HierarchicalNode[] sortedNodesByCoord(int coord) {
        // 获取节点数量
        int nodeCount = this.getNodeCount();
        // Sorting works on a copy, so the nodes array keeps each node in the slot matching its
        // index.
        HierarchicalNode[] sortedNodes = new HierarchicalNode[nodeCount];

        // 初始化排序节点数组
        for (int i = 0; i < nodeCount; i++) {
            sortedNodes[i] = this.nodes[i];
            // Every margin is set to the low edge along coord before the sort runs. Example:
            // center 20 and extent 6 give 17.
            sortedNodes[i].setMargin(sortedNodes[i].getCenter(coord) - 0.5f * sortedNodes[i].getExtent());
        }

        // 使用自定义排序器排序节点数组
        new NodePositionSorter().sort(sortedNodes);

        return sortedNodes;
    }

    // createLevels(int numLevels) - 创建指定数量的层级
    void createLevels(int numLevels) {
        // 分配层级数据结构
        this.allocateLevels(numLevels + 1);

        try {
            // 创建指定数量的层级
            for (int i = 0; i <= numLevels; i++) {
                this.newLevel();
            }
        } catch (LayoutException e) {
            // 处理层级创建异常
            throw new InternalError(e.getMessage());
        }
    }

    // removeLastLevel() - 移除最后一个层级
    void removeLastLevel() {
        if (this.levels != null && this.levelCount > 0) {
            // Nulling the freed slot lets newLevel fill it again; nothing happens when no levels
            // exist.
            this.levelCount--;
            this.levels[this.levelCount] = null;
        }
    }

    // computeBounds() - 计算节点边界
    NWRect computeBounds() {
        NodeIterator nodeIterator = this.nodeIterator();

        // Returns null when there are no nodes. The first box becomes the result and a fresh
        // scratch rectangle is taken so later writes cannot alter it; each later box is merged
        // with add.
        NWRect currentBBox = new NWRect();
        NWRect resultBBox = null;
        boolean initialized = false;

        while (nodeIterator.hasNext()) {
            HierarchicalNode hierarchicalNode = nodeIterator.next();

            currentBBox.x = hierarchicalNode.getPositionX();
            currentBBox.y = hierarchicalNode.getPositionY();
            currentBBox.width = hierarchicalNode.getWidth();
            currentBBox.height = hierarchicalNode.getHeight();

            if (initialized) {
                resultBBox.add(currentBBox);
            } else {
                resultBBox = currentBBox;
                currentBBox = new NWRect();
                initialized = true;
            }
        }

        return resultBBox;
    }

    // computeCentroid(float[] coords) - 计算节点质心
    void computeCentroid(float[] coords) {
        int nodeCount = 0;
        double[] coordSums = new double[2];
        coordSums[1] = 0.0;
        coordSums[0] = 0.0;
        NodeIterator nodeIterator = this.nodeIterator();

        while (nodeIterator.hasNext()) {
            HierarchicalNode hierarchicalNode = nodeIterator.next();
            // Wrapper and unplaced nodes are left out. Example: placed centers (0,0) and (10,4)
            // give (5,2); with none counted the result is (0,0).
            if (!hierarchicalNode.isWrapper() && !hierarchicalNode.isUnplaced()) {
                float centerX = hierarchicalNode.getCenter(0);
                float centerY = hierarchicalNode.getCenter(1);
                coordSums[0] += centerX;
                coordSums[1] += centerY;
                ++nodeCount;
            }
        }

        if (nodeCount > 0) {
            coords[0] = (float) (coordSums[0] / nodeCount);
            coords[1] = (float) (coordSums[1] / nodeCount);
        } else {
            coords[0] = 0.0f;
            coords[1] = 0.0f;
        }
    }

    // translate(float xOffset,float yOffset) - 平移节点和连接关系
    void translate(float xOffset, float yOffset) {
        // Nodes and link edges move by the same offset, keeping link points in step with their
        // nodes; segments are not visited here.
        NodeIterator nodeIterator = this.nodeIterator();

        while (nodeIterator.hasNext()) {
            HierarchicalNode hierarchicalNode = nodeIterator.next();
            hierarchicalNode.shiftPosition(xOffset, yOffset);
        }

        ElementIterator linkIterator = this.linkIterator();

        while (linkIterator.hasNext()) {
            LayoutEdge hierarchicalLink = linkIterator.next();
            hierarchicalLink.translate(xOffset, yOffset);
        }
    }

    // rotate(int type) - 旋转节点和连接关系
    void rotate(int type) {
        // type is passed unchanged to negatePosition and negateCoordinate; one progress point
        // follows the nodes and another the links.
        NodeIterator nodeIterator = this.nodeIterator();

        while (nodeIterator.hasNext()) {
            HierarchicalNode hierarchicalNode = nodeIterator.next();
            hierarchicalNode.negatePosition(type);
        }

        this.progress.addPoints(1);
        this.notifyStep();
        ElementIterator linkIterator = this.linkIterator();

        while (linkIterator.hasNext()) {
            LayoutEdge hierarchicalLink = linkIterator.next();
            hierarchicalLink.negateCoordinate(type);
        }

        this.progress.addPoints(1);
        this.notifyStep();
    }

    // centerLayout() - 中心化布局
    void centerLayout() {
        this.progress.startStep(this.stepWeight, 3);

        // Orients the result for the step: step 0 applies rotate(1), step 2 rotate(0), step 3
        // both, and step 1 or any other value none.
        switch (this.getStep()) {
            case 0:
                this.rotate(1);
                break;
            case 1:
            default:
                break;
            case 2:
                this.rotate(0);
                break;
            case 3:
                this.rotate(0);
                this.rotate(1);
        }

        // Then places it: with a layout position set, the top-left of the bounds moves there; in
        // incremental mode the centroid moves onto origin; otherwise the bounds' top-left moves to
        // (0,0). Example: bounds starting at (-5,12) in the last case translate by (5,-12).
        Point2D.Float offset = this.getLayout().getPosition();
        Rectangle2D.Float bbox;
        float[] coord;
        if (offset != null) {
            bbox = this.computeBounds();
            this.translate(offset.x - bbox.x, offset.y - bbox.y);
        } else if (this.getLayout().isIncrementalMode()) {
            coord = new float[2];
            this.computeCentroid(coord);
            this.translate(this.origin[0] - coord[0], this.origin[1] - coord[1]);
        } else {
            bbox = this.computeBounds();
            this.translate(-bbox.x, -bbox.y);
        }

        this.progress.addPoints(1);
        this.notifyStep();
    }

    // addRelNode(HierarchicalNode node,HRPGraph graph) - 添加相关节点
    void addRelNode(HierarchicalNode node, HRPGraph graph) {
        if (this.relNodes == null) {
            // Sized to the node count at the first call and not reallocated later.
            this.relNodes = new HRPNode[this.getNodeCount()];
        }

        HRPNode relNode = new HRPNode(1);
        graph.addNode(relNode);
        // Each HierarchicalNode maps to a new HRPNode, stored at the node's index after being
        // added to graph.
        this.relNodes[node.getIndex()] = relNode;
    }

    // getRelNode(HierarchicalNode node) - 获取相关节点
    HRPNode getRelNode(HierarchicalNode node) {
        // Null until the first addRelNode, and null for nodes never added.
        if (this.relNodes == null) {
            return null;
        }
        return this.relNodes[node.getIndex()];
    }

    // setStep(int step) - 设置步骤
    void setStep(int step) {
        this.stepIndex = step;
    }

    // getStep() - 获取当前步骤
    int getStep() {
        return this.stepIndex;
    }

    // getOtherStep() - 获取另一种步骤类型
    int getOtherStep() {
        // Axis other than the parity: steps 0 and 2 give 1, steps 1 and 3 give 0.
        return (this.stepIndex + 1) % 2;
    }

    // getStepParity() - 获取步骤类型（奇数/偶数）
    int getStepParity() {
        // Steps 0 and 2 give 0, steps 1 and 3 give 1.
        return this.stepIndex % 2;
    }

    // setPhase(int phase) - 设置阶段
    void setPhase(int phase) {
        this.phase = phase;
    }

    // getPhase() - 获取当前阶段
    int getPhase() {
        return this.phase;
    }

    // setLinkStyleOverride(int mode) - 设置连接风格覆盖
    void setLinkStyleOverride(int mode) {
        this.linkStyleOverride = mode;
    }

    // getLinkStyleOverride() - 获取连接风格覆盖
    int getLinkStyleOverride() {
        return this.linkStyleOverride;
    }

    // setLinkStyle(int style) - 设置连接风格
    void setLinkStyle(int style) {
        this.linkStyle = style;
    }

    // getLinkStyle() - 获取连接风格
    int getLinkStyle() {
        return this.linkStyle;
    }

    // hasArcLinks() - 检查是否有弧形连接
    boolean hasArcLinks() {
        return this.hasArcLinks;
    }

    // hasSourceSideLinks() - 检查是否有源端连接
    boolean hasSourceSideLinks() {
        return this.hasSourceSideLinks;
    }

    // hasTargetSideLinks() - 检查是否有目标端连接
    boolean hasTargetSideLinks() {
        return this.hasTargetSideLinks;
    }

    // hasPortLinks() - 检查是否有端口连接
    boolean hasPortLinks() {
        return this.hasTargetSideLinks() || this.hasSourceSideLinks();
    }

    // setLevelSpacing(int level, float spacing) - 设置层级间距
    void setLevelSpacing(int level, float spacing) {
        // Non-positive spacings are clamped to 1e-8 so the stored value stays positive; only the
        // parity of level picks the slot, and a negative level gives a negative index and throws.
        // Example: setLevelSpacing(3, 0) stores 1e-8 in slot 1.
        if (spacing <= 0.0f) {
            spacing = 1.0E-8f;
        }
        this.levelSpacings[level % 2] = spacing;
    }

    // getLevelSpacing(int level) - 获取层级间距
    float getLevelSpacing(int level) {
        return this.levelSpacings[level % 2];
    }

    // setNodeSpacing(int level, float spacing) - 设置节点间距
    void setNodeSpacing(int level, float spacing) {
        // Same clamping and parity rule as setLevelSpacing.
        if (spacing <= 0.0f) {
            spacing = 1.0E-8f;
        }
        this.nodeSpacings[level % 2] = spacing;
    }

    // getNodeSpacing(int level) - 获取节点间距
    float getNodeSpacing(int level) {
        return this.nodeSpacings[level % 2];
    }

    // setLinkSpacing(int level, float spacing) - 设置连接间距
    void setLinkSpacing(int level, float spacing) {
        // Same clamping and parity rule as setLevelSpacing.
        if (spacing <= 0.0f) {
            spacing = 1.0E-8f;
        }
        this.linkSpacings[level % 2] = spacing;
    }

    // getLinkSpacing(int level) - 获取连接间距
    float getLinkSpacing(int level) {
        return this.linkSpacings[level % 2];
    }

    // isLocked() - 检查是否锁定布局
    boolean isLocked() {
        return this.positionsLocked;
    }

    // lock() - 锁定布局
    void lock() {
        this.positionsLocked = true;
    }

    // getProgress() - 获取进度控制器
    PercCompleteController getProgress() {
        return this.progress;
    }

    /**
     * Static accessors through which the anonymous iterators read the current fields on each call.
     */
    static int nodeCountOf(LayoutContext ctx) {
        return ctx.nodeCount;
    }

    static HierarchicalNode[] nodesOf(LayoutContext ctx) {
        return ctx.nodes;
    }

    static int linkCountOf(LayoutContext ctx) {
        return ctx.linkCount;
    }

    static LayoutEdge[] linksOf(LayoutContext ctx) {
        return ctx.links;
    }

    static int segmentCountOf(LayoutContext ctx) {
        return ctx.segmentCount;
    }

    static Edge[] segmentsOf(LayoutContext ctx) {
        return ctx.segments;
    }

    static int levelCountOf(LayoutContext ctx) {
        return ctx.levelCount;
    }

    static HierarchicalLevel[] levelsOf(LayoutContext ctx) {
        return ctx.levels;
    }

    /*
     * The phases call the members above under the names below as well. Levels follow each other
     * along the axis getStepParity() (the cross axis of the phases); the nodes of a level are
     * spread along getOtherStep() (their main axis).
     */

    float connectorStep = 4.0f;
    float peerConnectorStep = 1.0f;
    float polylineStepIndex = 2.0f;
    float progressSteps = 2.0f;

    NodeIterator getNodes() {
        return this.nodeIterator();
    }

    ElementIterator getEdges() {
        return this.linkIterator();
    }

    ElementIterator getLayoutEdges() {
        return this.linkIterator();
    }

    int getEdgeCount() {
        return this.getLinkCount();
    }

    LayerBound getLevelIterator() {
        return this.levelIterator();
    }

    LayerBound getReverseLevelIterator() {
        return this.reverseLevelIterator();
    }

    int getLayerCount() {
        return this.getLevelCount();
    }

    PercCompleteController getProgressController() {
        return this.getProgress();
    }

    HierarchicalNode createNode() throws LayoutException {
        return this.newNode();
    }

    HRPNode toHRPNode(HierarchicalNode node) {
        return this.getRelNode(node);
    }

    void attachNode(HierarchicalNode node, HRPGraph graph) {
        this.addRelNode(node, graph);
    }

    void resize(int nodeCapacity, int linkCapacity, int segmentCapacity) {
        this.ensureCapacity(nodeCapacity, linkCapacity, segmentCapacity);
    }

    void setCounts(int nodeCapacity, int linkCapacity, int segmentCapacity) {
        this.ensureCapacity(nodeCapacity, linkCapacity, segmentCapacity);
    }

    /**
     * Width bound is the node count and height bound the segment count, both reported as 0 when
     * unloaded.
     */
    int getWidthBound() {
        return this.getNodeCount();
    }

    int getHeightBound() {
        return this.getSegmentCount();
    }

    /**
     * Throws NoSuchElementException when no node exists, like lastNode.
     */
    HierarchicalNode getSentinel() {
        return this.lastNode();
    }

    /** The step of the flow direction (0 to 3, see setStep). */
    int getDirection() {
        return this.getStep();
    }

    /** True when the levels follow each other towards decreasing coordinates (steps 2 and 3). */
    boolean isReversed() {
        return this.getStep() >= 2;
    }

    /**
     * Layer dimension and cross axis are both the step parity; cross dimension and main axis are
     * both the other axis.
     */
    int getLayerDimension() {
        return this.getStepParity();
    }

    int getCrossAxis() {
        return this.getStepParity();
    }

    int getCrossDimension() {
        return this.getOtherStep();
    }

    int getMainAxis() {
        return this.getOtherStep();
    }

    /**
     * getSpacing reads the link spacing, getDummySpacing the node spacing and getLayerGap the
     * level spacing, each chosen by the parity of dim.
     */
    float getSpacing(int dim) {
        return this.getLinkSpacing(dim);
    }

    float getDummySpacing(int dim) {
        return this.getNodeSpacing(dim);
    }

    float getLayerGap(int dim) {
        return this.getLevelSpacing(dim);
    }

    /**
     * Returns the override chosen by attachLinks, not the layout's own connector style.
     */
    int getConnectorStyle() {
        return this.getLinkStyleOverride();
    }

    /**
     * Linear scan over the filled slots that stops at the first paired node.
     */
    boolean hasPairedNodes() {
        for (int i = 0; i < this.getNodeCount(); i++) {
            if (this.nodes[i].hasPair()) {
                return true;
            }
        }
        return false;
    }

    /** Called by the phases after each unit of work. */
    void release() {
        // Only forwards to notifyStep; nothing is freed.
        this.notifyStep();
    }
}
