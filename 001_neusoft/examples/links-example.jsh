import com.neusoft.views.*;
import com.neusoft.views.graphlayout.*;
import com.neusoft.views.graphlayout.link.*;
import com.neusoft.views.graphlayout.grid.*;
import java.util.*;
// a model of boxes and links that keep their points
class Boxes extends NWGraphModel {
  Map<Object, NWRect> nodes = new LinkedHashMap<>();
  Map<Object, NWPoint[]> points = new LinkedHashMap<>();
  Map<Object, Object[]> ends = new HashMap<>();
  void node(String n, float x, float y) { nodes.put(n, new NWRect(x, y, 60, 30)); }
  void link(String l, String a, String b) { ends.put(l, new Object[] {a, b}); points.put(l, new NWPoint[] {new NWPoint(), new NWPoint()}); }
  public NWGraphModel getParentModel() { return null; }
  protected NWGraphModel createGraphModel(Object o) { return null; }
  public Enumeration getNodes() { return Collections.enumeration(nodes.keySet()); }
  public Enumeration getLinks() { return Collections.enumeration(points.keySet()); }
  public Enumeration getSubgraphs() { return Collections.emptyEnumeration(); }
  public Enumeration getInterGraphLinks() { return Collections.emptyEnumeration(); }
  public Enumeration getLinksFrom(Object n) { return Collections.enumeration(ends.keySet().stream().filter(l -> ends.get(l)[0] == n).toList()); }
  public Enumeration getLinksTo(Object n) { return Collections.enumeration(ends.keySet().stream().filter(l -> ends.get(l)[1] == n).toList()); }
  public Object getFrom(Object l) { return ends.get(l)[0]; }
  public Object getTo(Object l) { return ends.get(l)[1]; }
  public boolean isNode(Object o) { return nodes.containsKey(o); }
  public boolean isLink(Object o) { return points.containsKey(o); }
  public boolean isInterGraphLink(Object o) { return false; }
  public boolean isSubgraph(Object o) { return false; }
  public void moveNode(Object n, float x, float y, boolean animate) { nodes.get(n).setRect(x, y, 60, 30); }
  public NWRect boundingBox(Object o) { return new NWRect(nodes.containsKey(o) ? nodes.get(o) : new NWRect()); }
  public int getLinkPointsCount(Object l) { return points.get(l).length; }
  public NWPoint[] getLinkPoints(Object l) { return points.get(l).clone(); }
  public void reshapeLink(Object l, NWPoint first, NWPoint[] route, int from, int count, NWPoint last, boolean animate) {
    NWPoint[] p = new NWPoint[count + 2];
    p[0] = first; p[count + 1] = last;
    for (int i = 0; i < count; i++) p[i + 1] = new NWPoint(route[from + i]);
    points.put(l, p);
  }
}
Boxes g = new Boxes();
g.node("start", 100, 0); g.node("left", 0, 100); g.node("right", 200, 100); g.node("end", 100, 200);
g.link("s-l", "start", "left"); g.link("s-r", "start", "right"); g.link("l-e", "left", "end"); g.link("r-e", "right", "end");
NWLinkLayout layout = new NWLinkLayout();
layout.attach(g);
layout.setLayoutMode(NWLinkLayout.SHORT_LINKS);   // or LONG_LINKS: routed on a grid around the nodes
layout.performLayout(true, false);
g.points.forEach((l, p) -> System.out.println(l + " " + Arrays.toString(p)));
layout.detach();
// the grid layout tiles the same boxes into rows as wide as the drawing
NWGridLayout grid = new NWGridLayout();
grid.attach(g);
grid.setLayoutMode(NWGridLayout.TILE_TO_ROWS);
grid.performLayout(true, false);
g.nodes.forEach((n, r) -> System.out.println(n + " " + r));
grid.detach();
/exit
