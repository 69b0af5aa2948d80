package com.neusoft.views.graphlayout.internalutil;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.NWTransformer;
import com.neusoft.views.graphlayout.NWGraphModel;
import com.neusoft.views.graphlayout.NWInappropriateLinkException;
import com.neusoft.views.graphlayout.NWLinkConnectionBoxInterface;
import com.neusoft.views.graphlayout.NWNodeBoxInterface;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A private representation of a set of nodes and links collected from a graph model
 * and its nested subgraphs.
 */
public class SubgraphData extends NWGraphModel
{
	private NWGraphModel originalModel; // the model we are based on.
	private NWGraphModel rootModel;
	/**
	 * The head node is a sentinel that never holds an original node; it is the parent of all
	 * top-level nodes and is skipped by getNodes.
	 */
	private NodeData headNode = new NodeData(); // the root node of the linked node structure.
	/**
	 * Nodes are prepended through nextNode, so the tail is the newest node and the chain runs back
	 * to the head sentinel.
	 */
	private NodeData tailNode = headNode; // the last node in the linked node structure.
	/**
	 * Links form a chain through nextInList that starts at the newest link and ends at null.
	 */
	private LinkData tailLink = null;
	private int nodesCount = 0;	// the number of nodes in the linked structure.
	private int linksCount = 0;  // the number of links in the linked structure.
	/**
	 * The value 2 means no conversion; any other value makes boxes, points, widths and offsets go
	 * through the inverse of the transformer.
	 */
	private int transformState = 2; // the transformation state.
	private NWTransformer transformer; //the transformer of the original model.
	private boolean normalLinksFixed=true;

	public void setNormalLinksFixed(boolean normalLinksFixed)
	{
		this.normalLinksFixed = normalLinksFixed;
	}

	/**
	 * Gets the original model to which the data in this object relates
	 */
	public NWGraphModel getOriginalModel()
	{
		return originalModel;
	}

	public void clean()
	{
	}

	/**
	 * Collect the nodes and links of the model and its subgraphs and store them in an internal linked format.
	 * The hashtable remembers which original node belongs to which node data, so that links can be attached.
	 */
	public void collectData(NWGraphModel theRootModel)
	{
		originalModel = theRootModel;
		rootModel = theRootModel.getRootModel();
		// If null, then theRootModel is actually the root model.
		if (rootModel == null) rootModel = theRootModel;
		Hashtable hash = new Hashtable(500); // maps original nodes to their node data.
		// Walk through all subgraphs of the model.
		walkSubgraphs(theRootModel);
		// Nodes are hashed by their original object, so an original that appears twice keeps only
		// its last node data, although both are still counted.
		collectNodes(theRootModel, headNode, hash);
		collectLinks(theRootModel, headNode, hash);
		// Walk through all subgraphs once more.
		walkSubgraphsOnly(theRootModel);
		hash = null;
	}

	/**
	 * The subgraph structure is walked in the normal top-down fashion, and real instances of nodes are added to the entire model.
	 */
	private void collectNodes(NWGraphModel theModel, NodeData theParentNode, Hashtable nodes)
	{
		Enumeration e = theModel.getNodes();
		while(e.hasMoreElements())
		{
			Object orig = e.nextElement();
			NodeData newNode;
			// Each new node is prepended to the global chain and to its parent's child list, so
			// both lists come out in reverse order of enumeration.
			newNode = addNode(orig, theParentNode);
			newNode.box = theModel.boundingBox(orig);
			newNode.model = theModel;
			convertNodeBox(newNode);
			nodes.put(orig, newNode);	//add to hash table temporarily
		}
		e = theModel.getSubgraphs();
		while(e.hasMoreElements())
		{
			Object nextSub = e.nextElement();
			// look up the node data created for the subgraph above
			NodeData newSubNode = (NodeData)nodes.get(nextSub);
			// perform the same algorithm for the subgraphs
			collectNodes(rootModel.getGraphModel(nextSub), newSubNode, nodes);
		}
	}

	/**
	 * The subgraph structure is walked in the normal top-down fashion, and real instances of links are added to the entire model.
	 */
	private void collectLinks(NWGraphModel theModel, NodeData theParentNode, Hashtable nodes)
	{
		Enumeration e = theModel.getLinks();
		while(e.hasMoreElements())
		{
			Object orig = e.nextElement();
			NodeData from = (NodeData)nodes.get(theModel.getFrom(orig));
			NodeData to = (NodeData)nodes.get(theModel.getTo(orig));
			// Links whose ends were not collected are dropped silently and are not counted in
			// linksCount.
			if (from != null && to != null)
			{
				// Points are trimmed to the reported count before conversion, because
				// convertLinkData walks the whole array.
				NWPoint[] pts = theModel.getLinkPoints(orig);
				int ptsCount = theModel.getLinkPointsCount(orig);
				LinkData link = addLink(orig, copyPoints(pts, ptsCount), theModel.getLinkWidth(orig), false, theParentNode, from, to);
				link.box = theModel.boundingBox(orig);
				convertLinkData(link);
				link.model = theModel;
			}
		}
		e = theModel.getInterGraphLinks();
		while(e.hasMoreElements())
		{
			Object orig = e.nextElement();
			NodeData from = (NodeData)nodes.get(theModel.getFrom(orig));
			NodeData to = (NodeData)nodes.get(theModel.getTo(orig));
			if (from != null && to != null)
			{
				NWPoint[] pts = theModel.getLinkPoints(orig);
				int ptsCount = theModel.getLinkPointsCount(orig);
				// Inter-graph links are marked so that isFixedLink can leave them loose.
				LinkData link = addLink(orig, copyPoints(pts, ptsCount), theModel.getLinkWidth(orig), true, theParentNode, from, to);
				link.box = theModel.boundingBox(orig);
				convertLinkData(link);
				link.model = theModel;
			}
		}
		e = theModel.getSubgraphs();
		while(e.hasMoreElements())
		{
			Object nextSub = e.nextElement();
			// look up the node data created for the subgraph
			NodeData newSubNode = (NodeData)nodes.get(nextSub);
			// perform the same algorithm for the subgraphs
			collectLinks(rootModel.getGraphModel(nextSub), newSubNode, nodes);
		}
	}

	/**
	 * If passed points array is bigger than the points count, a new array is returned.
	 */
	NWPoint[] copyPoints(NWPoint[] pts, int ptsCount)
	{
		// Return null if no points.
		if (pts == null) return null;
		// If the array has exactly the right length, return it immediately.
		if (pts.length == ptsCount) return pts;
		// Otherwise allocate a new array of the correct size.
		NWPoint[] tmp = new NWPoint[ptsCount];
		for (int i = 0; i < ptsCount; i++) tmp[i] = pts[i];
		return tmp;
	}

	NodeData addNode(Object orig, NodeData theParent)
	{
		NodeData newNode;
		newNode = new NodeData();
		newNode.nextNode = tailNode;
		newNode.original = orig;
		newNode.parent = theParent;
		// Add in to the top of the parent node's children list.
		newNode.nextSibling = theParent.firstChild;
		theParent.firstChild = newNode;
		tailNode = newNode;
		++nodesCount;
		return newNode;
	}

	LinkData addLink(Object orig, NWPoint[] pts, float width, boolean isInterGraph, NodeData theParent, NodeData from, NodeData to)
	{
		LinkData newLink;
		newLink = new LinkData();
		newLink.nextInList = tailLink;
		newLink.original = orig;
		newLink.points = pts;
		newLink.width = width;
		newLink.interGraph = isInterGraph;
		newLink.parent = theParent;
		newLink.from = from;
		newLink.to = to;
		// The link goes to the head of both end nodes' chains, so getLinksFrom and getLinksTo
		// return the newest link first.
		newLink.nextFrom = from.linksFrom;
		newLink.nextTo = to.linksTo;
		from.linksFrom = newLink;
		++from.linksFromCount;
		to.linksTo = newLink;
		++to.linksToCount;
		tailLink = newLink;
		++linksCount;
		return newLink;
	}

	/**
	 * Recursively walks all subgraphs, fetching their models through the root model.
	 */
	private void walkSubgraphs(NWGraphModel theModel)
	{
		if (theModel == null) return;
		Enumeration e = theModel.getSubgraphs();
		while (e.hasMoreElements())
		{
			walkSubgraphs(rootModel.getGraphModel(e.nextElement()));
		}
	}

	private void walkSubgraphsOnly(NWGraphModel theModel)
	{
		if (theModel == null) return;
		Enumeration e = theModel.getSubgraphs();
		while (e.hasMoreElements())
		{
			walkSubgraphsOnly(rootModel.getGraphModel(e.nextElement()));
		}
	}

	private void convertNodeBox(NodeData orig)
	{
		convertCoordinateSystem(orig.box);
	}

	public void convertCoordinateSystem(NWRect box)
	{
		if (transformState != 2)
		{
			// The box is changed in place.
			transformer.inverse(box);
		}
	}

	private void convertLinkData(LinkData orig)
	{
		if (transformState != 2)
		{
			transformer.inverse(orig.box);
			// This assumes the points array is not null while a transform is active.
			for (int i = 0; i < orig.points.length; i++)
			{
				transformer.inverse(orig.points[i]);
			}

			// The width is divided by the zoom, so a zoom of 2 turns a width of 4 into 2, and a
			// zoom of zero is rejected before the division.
			double zoom = transformer.zoomFactor();
			if(zoom==0.0)
			{
				throw new RuntimeException("Zoom factor is not allowed to be zero. Transformer on reference view: " + transformer);
			}

			orig.width = (float)(orig.width / zoom);
		}
	}

	/**
	 * NWNodeBoxInterface instances get called with the current model.
	 * If the current model was derived from a different model, we must catch this here
	 * and forward the call (and not the box directly, because this can be non-rectangular...)
	 */
	public NWRect getNodeBox(NWNodeBoxInterface iface, Object theNode)
	{
		Object original = getOriginal(theNode);
		if (original != null)
		{
			//forward the call to the original model.
			NWRect rect = iface.getBox(getOriginalGraphModel(theNode), original);
			convertCoordinateSystem(rect);
			return rect;
		}
		return iface.getBox(originalModel, theNode);
	}

	public float getTangentialOffset(NWLinkConnectionBoxInterface iface, Object theNode, int direction)
	{
		Object original = getOriginal(theNode);
		if (original != null)
		{
			//forward the call to the original model.
			float result = iface.getTangentialOffset(getOriginalGraphModel(theNode), original, direction);
			if (transformState != 2)
			{
				switch(direction)
				{
					// Directions 4 and 8 use the vertical scale and all other directions use the
					// horizontal scale.
					case 4:
					case 8:	result = transformOffsetVertical(transformer, result);
						break;
					default: result = transformOffsetHorizontal(transformer, result);
						break;
				}
			}
			return result;
		}
		return iface.getTangentialOffset(originalModel, theNode, direction);
	}

	private float transformOffsetVertical(NWTransformer transformer, float result)
	{
		double d = transformer.getDeterminant();

		// A degenerate transform has no inverse, so the offset becomes zero instead of being
		// divided by zero.
		if(Math.abs(d)<=Double.MIN_VALUE) return 0.0f;

		if (transformer.isScale())
		{
			// For a pure scale, dividing by the y-scale undoes it: an offset of 10 at a scale of 2
			// gives 5.
			return (float)(result / transformer.getx11());
		}
		else
		{
			// This is the y-diagonal element of the inverse matrix, x22 divided by the
			// determinant, applied to the offset.
			return (float)((result * transformer.getx22()) / d);
		}
	}

	private float transformOffsetHorizontal(NWTransformer transformer, float result)
	{
		double d = transformer.getDeterminant();

		if(Math.abs(d)<=Double.MIN_VALUE) return 0.0f;

		if (transformer.isScale())
		{
			return (float)(result / transformer.getx22());
		}
		else
		{
			return (float)((result * transformer.getx11()) / d);
		}
	}

	public NWGraphModel getParentModel()
	{
		throw new RuntimeException("Not needed");
	}

	protected NWGraphModel createGraphModel(Object subgraph)
	{
		throw new RuntimeException("Not needed");
	}

	@Override
    public Enumeration getNodes() {
		return new Enumeration() {
			// Enumeration runs from the newest node back to the head sentinel, which is skipped
			// both at the start and during traversal.
			NodeData current = lastNode(SubgraphData.this);

			{
				// Skip the root node.
				if (current == rootNode(SubgraphData.this)) current = current.nextNode;
			}

			public boolean hasMoreElements() {
				if (current != null)
					return true;
				else
					return false;
			}

			public Object nextElement() {
				NodeData ret = current;
				current = current.nextNode;
				if (current == rootNode(SubgraphData.this))
					current = current.nextNode;
				return ret;
			}
		};
	}

	@Override
    public int getNodesCount() {
		return nodesCount;
	}

	@Override
    public Enumeration getLinks() {
		return new Enumeration() {
			LinkData current = lastLink(SubgraphData.this);
			
			public boolean hasMoreElements() {
				if (current != null)
					return true;
				else
					return false;
			}

			public Object nextElement() {
				LinkData ret = current;
				current = current.nextInList;
				return ret;
			}
		};
	}

	@Override
    public int getLinksCount() {
		return linksCount;
	}

    public boolean isFixedLink(Object orig)
	{
		//Normal links are fixed if requested, inter-graph links are loose.
		//Links not belonging to the original model are always kept intact.
		LinkData link = (LinkData)orig;
		if(normalLinksFixed && !link.interGraph)
			return true;
		if(link.model!=originalModel) return true;
		return false;
	}

	public Enumeration getSubgraphs()
	{
		throw new RuntimeException("Not needed");
	}
	public Enumeration getInterGraphLinks()
	{
		throw new RuntimeException("Not needed");
	}

	@Override
    public Enumeration getLinksFrom(Object orig)
	{
		final NodeData node = (NodeData)orig;
		return new Enumeration()
		{
			LinkData current = node.linksFrom;

			public boolean hasMoreElements()
			{
				if(current != null)
				return true;
				else
				return false;
			}

			public Object nextElement()
			{
				LinkData ret = current;
				current = current.nextFrom;
				return ret;
			}
		};
	}

	@Override
    public int getLinksFromCount(Object orig)
	{
		NodeData ndat = (NodeData)orig;
		return ndat.linksFromCount;
	}

	@Override
    public Enumeration getLinksTo(Object orig)
	{
		final NodeData node = (NodeData)orig;
		return new Enumeration()
		{
			LinkData current = node.linksTo;

			public boolean hasMoreElements()
			{
				if(current != null)
				return true;
				else
				return false;
			}

			public Object nextElement()
			{
				LinkData ret = current;
				current = current.nextTo;
				return ret;
			}
		};
	}

	@Override
    public int getLinksToCount(Object orig)
	{
		NodeData ndat = (NodeData)orig;
		return ndat.linksToCount;
	}

	@Override
    public Object getFrom(Object orig)
	{
		LinkData ldat = (LinkData)orig;
		return ldat.from;
	}

	@Override
    public Object getTo(Object orig)
	{
		LinkData ldat = (LinkData)orig;
		return ldat.to;
	}

	private boolean isAncestor(NodeData n, NodeData node)
	{
		if(n==null) return false;
		// This is strict ancestry: a node is never its own ancestor, and the walk climbs parents
		// until it reaches null.
		if(n.parent == node) return true;
		return isAncestor(n.parent, node);
	}

    public boolean fromEndsInside(Object orig, Object node)
	{
		return isAncestor(((LinkData)orig).from, (NodeData)node);
	}

    public boolean toEndsInside(Object orig, Object node)
	{
		return isAncestor(((LinkData)orig).to, (NodeData)node);
	}

	@Override
    public boolean isNode(Object theItem)
	{
		return (theItem instanceof NodeData);
	}
	@Override
    public boolean isLink(Object theItem)
	{
		return (theItem instanceof LinkData);
	}
	@Override
    public boolean isInterGraphLink(Object theItem)
	{
		// Links are reported as ordinary links here; whether a link is inter-graph is tracked
		// through LinkData.interGraph instead.
		return false;
	}

	public boolean isSubgraph(Object theItem)
	{
		throw new RuntimeException("Not needed");
	}

	@Override
    public void setProperty(Object obj, String name, Object value)
	{
		GraphItem item = (GraphItem)obj;
		// The property is stored on the original item in the model it came from, so it outlives
		// this copy.
		item.model.setProperty(item.original, name, value);
	}

	@Override
    public Object getProperty(Object obj, String name)
	{
		GraphItem item = (GraphItem)obj;
		return item.model.getProperty(item.original, name);
	}

	@Override
    public void setProperty(String name, Object value)
	{
		originalModel.setProperty(name, value);
	}

	@Override
    public Object getProperty(String name)
	{
		return originalModel.getProperty(name);
	}

	@Override
    public void moveNode(Object iter,float x,float y, boolean centered)
	{
		throw new RuntimeException("Link routing should not move nodes");
	}

	@Override
    public NWRect boundingBox(Object objectIter)
	{
		// This returns the stored box itself, already converted, so any change to it by the caller
		// persists.
		return ((GraphItem)objectIter).box;
	}

	@Override
    public void move(float x,float y, boolean centered)
	{
		throw new RuntimeException("Link routing should not move the entire graph");
	}

	@Override
    public int getLinkPointsCount(Object objectIter)
	{
		LinkData obj = (LinkData)objectIter;
		return obj.points != null ? obj.points.length : 0;
	}

	@Override
    public NWPoint[] getLinkPoints(Object objectIter)
	{
		LinkData obj = (LinkData)objectIter;
		return obj.points;
	}

	@Override
    public void reshapeLink(Object theLink, NWPoint startPosition, NWPoint[] arrayOfPositions, int pointsCount, int currentMovingPoint, NWPoint endPosition, boolean onlyIfAppropriate) throws NWInappropriateLinkException
	{
		LinkData obj = (LinkData)theLink;
		// The reshape is forwarded with the coordinates as given, and the inverse transform is not
		// undone.
		obj.model.reshapeLink(obj.original, startPosition, arrayOfPositions, pointsCount, currentMovingPoint, endPosition, onlyIfAppropriate);
	}

	@Override
    public boolean isReshapeableLink(Object theLink,boolean plusPoints)
	{
		LinkData obj = (LinkData)theLink;
		return obj.model.isReshapeableLink(obj.original, plusPoints);
	}

	@Override
    public boolean hasMoveableConnectionPoint(Object node, boolean layouterFlag)
	{
		LinkData obj = (LinkData)node;
		return obj.model.hasMoveableConnectionPoint(obj.original, layouterFlag);
	}

	@Override
    public float getLinkWidth(Object objectIter)
	{
		LinkData obj = (LinkData)objectIter;
		return obj.width;
	}

	/**
	 * Returns the original item, or null if the given object is not an internal graph item.
	 */
	public Object getOriginal(Object theItem)
	{
		if (theItem instanceof GraphItem)
			return ((GraphItem)theItem).original;
		else
			return null;
	}

	public NWGraphModel getOriginalGraphModel(Object theItem)
	{
		if (theItem instanceof GraphItem)
			return ((GraphItem)theItem).model;
		else
			return originalModel;
	}

	static NodeData lastNode(SubgraphData theData)
	{
		return theData.tailNode;
	}

	static NodeData rootNode(SubgraphData theData)
	{
		return theData.headNode;
	}

	static LinkData lastLink(SubgraphData theData)
	{
		return theData.tailLink;
	}
}
