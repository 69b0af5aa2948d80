import com.neusoft.views.*;
import com.neusoft.views.graphlayout.*;
import com.neusoft.views.graphlayout.hierarchical.*;
import java.util.*;
var boxes = new LinkedHashMap<Object, NWRect>();
for (var n : List.of("A", "B", "C", "D")) boxes.put(n, new NWRect(0, 0, 60, 30));
var links = List.<Object>of("A-B", "A-C", "B-D", "C-D");
var points = new HashMap<Object, NWPoint[]>();
NWGraphModel model = new NWGraphModel() {
  public NWGraphModel getParentModel() { return null; }
  protected NWGraphModel createGraphModel(Object subgraph) { return null; }
  public Enumeration getNodes() { return Collections.enumeration(boxes.keySet()); }
  public Enumeration getLinks() { return Collections.enumeration(links); }
  public Enumeration getSubgraphs() { return Collections.emptyEnumeration(); }
  public Enumeration getInterGraphLinks() { return Collections.emptyEnumeration(); }
  public Object getFrom(Object link) { return ((String) link).substring(0, 1); }
  public Object getTo(Object link) { return ((String) link).substring(2); }
  public Enumeration getLinksFrom(Object node) { return Collections.enumeration(links.stream().filter(l -> getFrom(l).equals(node)).toList()); }
  public Enumeration getLinksTo(Object node) { return Collections.enumeration(links.stream().filter(l -> getTo(l).equals(node)).toList()); }
  public boolean isNode(Object o) { return boxes.containsKey(o); }
  public boolean isLink(Object o) { return links.contains(o); }
  public boolean isInterGraphLink(Object o) { return false; }
  public boolean isSubgraph(Object o) { return false; }
  public void moveNode(Object node, float x, float y, boolean animate) { boxes.get(node).reshape(x, y, 60, 30); }
  public NWRect boundingBox(Object node) { return new NWRect(boxes.get(node)); }
  public int getLinkPointsCount(Object link) { return getLinkPoints(link).length; }
  public NWPoint[] getLinkPoints(Object link) { return points.getOrDefault(link, new NWPoint[0]); }
  public void reshapeLink(Object link, NWPoint first, NWPoint[] route, int from, int to, NWPoint last, boolean animate) {
    var p = new ArrayList<NWPoint>(List.of(first)); p.addAll(Arrays.asList(route).subList(from, to)); p.add(last);
    points.put(link, p.toArray(new NWPoint[0]));
  }
};
var layout = new NWHierarchicalLayout();
layout.attach(model);
layout.setFlowDirection(8);   // top to bottom
layout.setGlobalLinkStyle(NWHierarchicalLayout.ORTHOGONAL_STYLE);
layout.performLayout();
boxes.forEach((n, r) -> System.out.println(n + " at " + r.x + "," + r.y));
links.forEach(l -> System.out.println(l + " " + Arrays.toString(points.get(l))));
layout.detach();
/exit
