/*
 * Presents a chosen subset of another graph model's nodes and links as a graph model of its own.
 * Membership is recorded by storing a marker value under an instance-specific property key in the
 * wrapped model, and nodes and links are also kept in two lists in the order they were added. Node
 * and link enumeration and counts come from those lists, and the isNode, isLink and
 * isInterGraphLink tests require the marker. Geometry, incidence, property and subgraph queries
 * are forwarded to the wrapped model. dispose removes every marker again.
 */
package com.neusoft.views.graphlayout;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

import java.util.Enumeration;

final class ConnectedGraphModel extends NWGraphModel
{
   /**
    * Target of every forwarded call, and the model whose property storage holds the membership
    * markers.
    */
   private NWGraphModel wrappedModel = null;
   /**
    * Created in the constructor, so it is non-null from then on; it is emptied but kept by
    * dispose.
    */
   private NWUnsyncVector nodes = null;
   /**
    * Created lazily by the first addLink, so null means no links; getLinks and getLinksCount treat
    * null as empty.
    */
   private NWUnsyncVector links = null;
   /**
    * Property name under which the membership marker is stored in the wrapped model.
    */
   private String propertyKey = null;

   static Class objectClassCache;
   // marker value stored under propertyKey for contained nodes and links
   private static final Object objectClassValue;
   /**
    * Loads java.lang.Object's Class once and uses it as the marker value, reporting a load failure
    * as NoClassDefFoundError. Membership tests only check for non-null, so the marker's identity
    * does not matter to them.
    */
   static
   {
      Class objectClass = objectClassCache;
      if (objectClass == null)
      {
         try
         {
            objectClass = Class.forName("java.lang.Object");
         }
         catch (ClassNotFoundException exc)
         {
            throw new NoClassDefFoundError(exc.getMessage());
         }
         objectClassCache = objectClass;
      }
      objectClassValue = objectClass;
   }

   public ConnectedGraphModel(NWGraphModel theWrappedModel)
   {
      super();

      // Every later method dereferences wrappedModel, so a null model is rejected here rather than
      // failing on first use.
      if (theWrappedModel == null)
      {
         throw new IllegalArgumentException("graphModel cannot be null");
      }

      wrappedModel = theWrappedModel;
      nodes = new NWUnsyncVector(300, 300);
      // Appending the instance id lets adapters with different ids over the same wrapped model
      // keep separate markers. intern() makes the key the canonical String instance for its text.
      propertyKey = new StringBuffer("__NWConnectedCompObjProp").append(getInstanceId()).toString();
      propertyKey = propertyKey.intern();
   }

   /**
    * Setting the key to null on each recorded node and link undoes what addNode and addLink
    * stored, so disposed adapters leave no markers behind in the wrapped model.
    */
   public synchronized void dispose()
   {
      super.dispose();

      if (nodes != null)
      {
         // remove all properties of nodes we do set to null
         int nc = nodes.size();
         for (int i = 0; i < nc; i++)
            wrappedModel.setProperty(nodes.elementAt(i), propertyKey, null);
         nodes.removeAllElements();
      }
      if (links != null)
      {
         // remove all properties of links we do set to null
         int lc = links.size();
         for (int i = 0; i < lc; i++)
            wrappedModel.setProperty(links.elementAt(i), propertyKey, null);
         links.removeAllElements();
      }
   }

   /**
    * Parent model, subgraph queries, layout execution and the check switches are all forwarded to
    * the wrapped model unchanged.
    */
   public NWGraphModel getParentModel()
   {
      return wrappedModel.getParentModel();
   }

   protected NWGraphModel createGraphModel(Object theInputGraph)
   {
      return wrappedModel.createGraphModel(theInputGraph);
   }

   public int performLayout(NWLayoutProvider theProvider,
                                  boolean createConnectedComponents,
                                  boolean checkLinks,
                                  boolean checkFixedNodes) throws NWGraphLayoutException
   {
      return wrappedModel.performLayout(theProvider,
                                                  createConnectedComponents,
                                                  checkLinks,
                                                  checkFixedNodes);
   }

   public Enumeration getSubgraphs()
   {
      return wrappedModel.getSubgraphs();
   }

   public int getSubgraphsCount()
   {
      return wrappedModel.getSubgraphsCount();
   }

   public Enumeration getInterGraphLinks()
   {
      return wrappedModel.getInterGraphLinks();
   }

   public int getInterGraphLinksCount()
   {
      return wrappedModel.getInterGraphLinksCount();
   }

   public final void setLinkCheckEnabled(boolean in)
   {
      wrappedModel.setLinkCheckEnabled(in);
   }

   public final boolean isLinkCheckEnabled()
   {
      return wrappedModel.isLinkCheckEnabled();
   }

   public final void setConnectionPointCheckEnabled(boolean in)
   {
      wrappedModel.setConnectionPointCheckEnabled(in);
   }

   public final boolean isConnectionPointCheckEnabled()
   {
      return wrappedModel.isConnectionPointCheckEnabled();
   }

   public void addNode(Object node)
   {
      // The marker doubles as the duplicate check: adding the same node twice finds the marker
      // already set and throws IllegalArgumentException before the list is touched.
      if (wrappedModel.getProperty(node, propertyKey) != null)
         throw new IllegalArgumentException(new StringBuffer("node ").append(node).append(" is already contained in adapter ").append(this).toString());
      wrappedModel.setProperty(node, propertyKey, objectClassValue);
      nodes.addElement(node);
      // Reports the new member through the inherited structureChanged after both the marker and
      // the list are updated.
      structureChanged(false);
   }

   public void addLink(Object link)
   {
      // Same duplicate rule as addNode. The marker key is shared, so an object already added as a
      // node is also refused here.
      if (wrappedModel.getProperty(link, propertyKey) != null)
         throw new IllegalArgumentException(new StringBuffer("link ").append(link).append(" is already contained in adapter ").append(this).toString());
      wrappedModel.setProperty(link, propertyKey, objectClassValue);
      if (links == null)
         links = new NWUnsyncVector(300, 300);
      links.addElement(link);
      structureChanged(false);
   }

   public Enumeration getNodes()
   {
      return nodes.elements();
   }

   public int getNodesCount()
   {
      return nodes.size();
   }

   public Enumeration getLinks()
   {
      return( (links != null) ? links.elements() : LayoutUtil.GetVoidEnumeration());
   }

   public int getLinksCount()
   {
      return (links != null) ? links.size() : 0;
   }

   /**
    * Incidence queries come straight from the wrapped model, so their results are not limited to
    * links added to this adapter.
    */
   public Enumeration getLinksFrom(Object node)
   {
      return wrappedModel.getLinksFrom(node);
   }

   public int getLinksFromCount(Object node)
   {
      return wrappedModel.getLinksFromCount(node);
   }

   public Enumeration getLinksTo(Object node)
   {
      return wrappedModel.getLinksTo(node);
   }

   public int getLinksToCount(Object node)
   {
      return wrappedModel.getLinksToCount(node);
   }

   public Enumeration getLinks(Object node)
   {
      return wrappedModel.getLinks(node);
   }

   public int getLinksCount(Object node)
   {
      return wrappedModel.getLinksCount(node);
   }

   public Enumeration getNeighbors(Object node)
   {
      return wrappedModel.getNeighbors(node);
   }

   public Object getOpposite(Object link,Object node)
   {
      return wrappedModel.getOpposite(link,node);
   }

   public Object getFrom(Object link)
   {
      return wrappedModel.getFrom(link);
   }

   public Object getTo(Object link)
   {
      return wrappedModel.getTo(link);
   }

   public boolean isNode(Object in)
   {
      // Both conditions are needed. The wrapped model must classify the object, and the marker
      // shows it was added here, so a node of the wrapped model that was never added yields false.
      return (wrappedModel.isNode(in) &&
              (wrappedModel.getProperty(in, propertyKey) != null));
   }

   public boolean isLink(Object in)
   {
      return (wrappedModel.isLink(in) &&
              (wrappedModel.getProperty(in, propertyKey) != null));
   }

   public boolean isInterGraphLink(Object in)
   {
      return (wrappedModel.isInterGraphLink(in) &&
              (wrappedModel.getProperty(in, propertyKey) != null));
   }

   public boolean isSubgraph(Object in)
   {
      return wrappedModel.isSubgraph(in);
   }

   public boolean isLinkBetween(Object a,Object b)
   {
      return wrappedModel.isLinkBetween(a, b);
   }

   public void moveNode(Object n,
                        float newBoxX, float newBoxY,
                        boolean newIsMoveCenter)
   {
      // The move is applied to the wrapped model, then the inherited geometryChanged is called.
      wrappedModel.moveNode(n, newBoxX, newBoxY, newIsMoveCenter);
      geometryChanged(false);
   }

   public NWRect boundingBox(Object node)
   {
      return wrappedModel.boundingBox(node);
   }

   public int getLinkPointsCount(Object link)
   {
      return wrappedModel.getLinkPointsCount(link);
   }

   public NWPoint[] getLinkPoints(Object linkObj)
   {
      return wrappedModel.getLinkPoints(linkObj);
   }

   public void reshapeLink(Object link,
                           NWPoint newSource,
                           NWPoint[] newThroughPoints,
                           int newThroughNodesCount,
                           int newSimpleAutoEdgeCount,
                           NWPoint newTarget,
                           boolean newAdjustAttachmentPoints) throws NWInappropriateLinkException
   {
      wrappedModel.reshapeLink(link,
                                         newSource, newThroughPoints, newThroughNodesCount, newSimpleAutoEdgeCount, newTarget,
                                         newAdjustAttachmentPoints);
      geometryChanged(false);
   }

   public float getLinkWidth(Object link)
   {
      return wrappedModel.getLinkWidth(link);
   }

   /**
    * Writes go to the wrapped model's storage, so setting propertyKey to null here would also end
    * an object's membership.
    */
   public void setProperty(Object theObject, String thePropertyName, Object theValue)
   {
      wrappedModel.setProperty(theObject, thePropertyName, theValue);
   }

   public final Object getProperty(Object theObject, String thePropertyName)
   {
      return wrappedModel.getProperty(theObject, thePropertyName);
   }
}
