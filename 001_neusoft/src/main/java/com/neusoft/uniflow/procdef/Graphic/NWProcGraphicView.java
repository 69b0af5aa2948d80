/*
 * Serves as the canvas of the process-definition editor. It accepts palette nodes, activity
 * models, programs and events dragged onto it, and it reacts to nodes added to its graphic by
 * splicing them into the link under them. figureAdded is reached because setGraphic registers the
 * view as a figure change listener on the graphic. The inserting flag silences that handler while
 * the view adds its own helper figures through addToGraphic, or pastes through insertFigures.
 * Structural edits (parallel structures, extra branches, post nodes, the initial start and end
 * nodes) create figures with the palette's creation tools, join them with connectNodes and then
 * lay out the graphic. The view also grows itself on cursor-key moves, shows link conditions as
 * tooltips, builds copy selections and exports itself as a JPEG.
 */
package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.basic.DefaultFigureSelection;
import com.neusoft.graphics.basic.FigureEnumerator;
import com.neusoft.graphics.basic.SimpleGraphicView;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureSelection;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.NWProcApplication;
import com.neusoft.uniflow.procdef.Node.NWProcActivityNode;
import com.neusoft.uniflow.procdef.Node.NWProcAutoNode;
import com.neusoft.uniflow.procdef.Node.NWProcEndNode;
import com.neusoft.uniflow.procdef.Node.NWProcEventNode;
import com.neusoft.uniflow.procdef.Node.NWProcManualNode;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Node.NWProcParallelNode;
import com.neusoft.uniflow.procdef.Node.NWProcStartNode;
import com.neusoft.uniflow.procdef.Node.NWProcSubprocNode;
import com.neusoft.uniflow.procdef.Pallete.NWProcPaletteView;
import com.neusoft.uniflow.procdef.Res.NWProcActModel;
import com.neusoft.uniflow.procdef.Res.NWProcEvent;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.procdef.Tool.NWProcConnectionTool;
import com.neusoft.uniflow.procdef.Tool.NWProcCreationTool;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ToolTipManager;

/**
 * Listens for drag-and-drop on itself, through the DropTarget built in the constructor. It also
 * listens for figure changes on its graphic, through setGraphic.
 */
public class NWProcGraphicView extends SimpleGraphicView implements DropTargetListener, FigureChangeListener {


    /**
     * Built in the constructor with this view as both the target component and the listener, so
     * the drag and drop callbacks below are called on this object.
     */
    DropTarget dropTarget = null; // dnd
    /**
     * addToGraphic saves and restores this flag instead of clearing it, so a helper call made
     * while insertFigures runs leaves it true.
     */
    boolean inserting = false; // while true, figureAdded events are ignored
    /**
     * Changed only through setModelChanged, which calls onModelChanged only when the value
     * actually flips.
     */
    protected boolean modelChanged = false;

    /**
     * Uses a default size of 400 by 300.
     */
    public NWProcGraphicView(GraphicEditor anApplet) {
        this(anApplet, 400, 300);
    }


    public NWProcGraphicView(GraphicEditor anApplet, int newWidth, int newHeight) {
        super(anApplet, newWidth, newHeight);
        dropTarget = new DropTarget(this, this);
        // Registering with the shared ToolTipManager is what makes Swing call getToolTipText below
        // on hover; setEnabled acts on the shared manager and so on every component.
        ToolTipManager.sharedInstance().registerComponent(this);
        ToolTipManager.sharedInstance().setEnabled(true);

    }

    private Vector items = new Vector(1);

    /**
	 * DND event
	 */
    public void dragEnter(DropTargetDragEvent dtde) {
        // Every drag is accepted as a move whatever it carries; drop decides later what the data
        // means.
        dtde.acceptDrag(DnDConstants.ACTION_MOVE); // 接收 Drag 操作
    }//dragEnter



    public void dragExit(DropTargetEvent dte) {
    }//dragExit



    public void dragOver(DropTargetDragEvent dtde) {
        try {
            // A drop event is assembled from the drag event's context, location and actions only
            // so that the Transferable can be read while the drag is still in progress.
            DropTargetDropEvent dtdroppe = new DropTargetDropEvent(dtde
                .getDropTargetContext(), dtde.getLocation(), dtde
                .getDropAction(), dtde.getSourceActions());
            Point pt = dtde.getLocation();
            Transferable t = dtdroppe.getTransferable();
            DataFlavor flavorList[] = t.getTransferDataFlavors();
            Object object = null;

            // The data of the first supported flavor is taken. If no flavor is supported, object
            // stays null, which is neither a start nor an end node, so a link under the cursor is
            // still highlighted.
            for (int i = 0; i < flavorList.length; i++) {
                if (t.isDataFlavorSupported(flavorList[i])) {
                    object = t.getTransferData(flavorList[i]);
                    break;
                }
            }

            // Maps the view point back through the view transform into graphic coordinates, so
            // hit-testing works at any zoom or scroll offset.
            Point p = Algorithm.getReversePoint(pt, this.getTransform()); // the position that object will be inserted


            Figure fig = this.graphic().findFigure(p.x, p.y);
            // Selecting the link under the cursor shows it as the drop target. Dragged start and
            // end nodes never highlight a link.
            if (fig instanceof Link && !(object instanceof NWProcStartNode) &&
                !(object instanceof NWProcEndNode)) {
                // Any other selection is dropped first, so only the hovered link stays selected.
                // If that link is already selected, the selection is left as it is.
                if (this.selectionCount() > 0 && !isFigureSelected(fig)) {
                    clearSelection();
                }
                addToSelection(fig);

            }
            else {
                // Leaving a link, or dragging a start or end node, clears the whole selection,
                // including whatever was selected before the drag began.
                clearSelection();
            }

            repairDamage();

        }
        catch (Exception ex) {
            // Failures while reading the drag data are only printed; the drag goes on.
            ex.printStackTrace();
        }

    } //dragOver


    public void drop(DropTargetDropEvent dtde) {
        // Collects the nodes this drop creates, so they can be selected after the layout at the
        // end.
        Vector addTarget = new Vector();
        try {
            Transferable t = dtde.getTransferable();

            // Each supported flavor is handled in turn, and the branch taken depends on the class
            // of the object it yields.
            DataFlavor flavorList[] = dtde.getCurrentDataFlavors();

            // The drop point is converted to graphic coordinates, as in dragOver.
            Point p = Algorithm.getReversePoint(dtde.getLocation(), this.getTransform());
            for (int i = 0; i < flavorList.length; i++) {
                if (t.isDataFlavorSupported(flavorList[i])) {
                    Object object = t.getTransferData(flavorList[i]);
                    if (object instanceof NWProcNode) {
                        dtde.acceptDrop(DnDConstants.ACTION_MOVE);

                        // The palette entry is cloned, so the palette's template is left as it was
                        // and the new figure is separate from it.
                        NWProcNode obj = (NWProcNode)((NWProcNode) object).clone();

                        String origName = (String)obj.getValue("name");
                        NWProcGraphic procGraphic = (NWProcGraphic) graphic();
                        // The clone's name is replaced by the one NWProcGraphic.getNewNodeName
                        // derives from the template name.
                        obj.setAttribute("name",procGraphic.getNewNodeName(origName));

                        // node in palette could have two style: one with handle inside, the other
                        // not
                        if (obj.getStyleInfo().useHandle()) {
                          // Handle-style nodes receive the drop point as both corners of their
                          // bounds.
                          obj.setBounds(p, p);
                        }
                        else {
                          // Other styles keep their width and height and only move their top-left
                          // corner to the drop point.
                          Rectangle r = obj.getBounds();
                          r.x = p.x;
                          r.y = p.y;
                          obj.setBounds(r);
                        }

                        // Unlike addToGraphic, this path does not set inserting, so any
                        // figureAdded event the graphic sends for this node is processed by
                        // figureAdded below.
                        this.add(obj);

                        addTarget.add(obj);

                        this.checkDamage();
                        dtde.getDropTargetContext().dropComplete(true);

                    }
                    else if (object instanceof NWProcActModel) {
                        dtde.acceptDrop(DnDConstants.ACTION_MOVE);

                        NWProcActModel actModel = (NWProcActModel) object;
                        // Activity models are not added directly; convertToAct supplies the
                        // activity node that is placed and added.
                        NWProcActivityNode node = actModel.convertToAct();

                        // node in palette could have two style: one with handle inside, the other
                        // not
                        if (node.getStyleInfo().useHandle()) {
                          node.setBounds(p, p);
                        }
                        else {
                          Rectangle r = node.getBounds();
                          r.x = p.x;
                          r.y = p.y;
                          node.setBounds(r);
                        }
                        this.add(node);

                        addTarget.add(node);

                        dtde.getDropTargetContext().dropComplete(true);

                    }
                    else if (object instanceof NWProcProgram) {
                        // Program drops create nothing; they attach to the node found inside the
                        // drop point.
                        Figure node = graphic().findFigureInside(p.x, p.y);

                        // For any other target, the drop is neither accepted nor completed in this
                        // branch.
                        if (node != null && (node instanceof NWProcManualNode ||
                                             node instanceof NWProcAutoNode)) {
                            dtde.acceptDrop(DnDConstants.ACTION_MOVE);

                            NWProcProgram pro = (NWProcProgram) object;
                            NWProcActivityNode actNode = (NWProcActivityNode) node;
                            String loc = (String)pro.getAttribute("location");
                            String nodeType = (String)actNode.getAttribute("nodetype");
                            // Because && binds tighter than ||, this reads as two pairs: a manual
                            // node ("1") takes programs whose location is "0", and an auto node
                            // ("0") takes location "1". If the pair does not match, the drop still
                            // completes but the node is unchanged.
                            if (nodeType.equals("1") && loc.equals("0") || //manual node
                                nodeType.equals("0") && loc.equals("1")) { //auto node
                                actNode.setAttribute("application", pro.getID());
                            }

                            dtde.getDropTargetContext().dropComplete(true);
                        }

                    }
                    else if (object instanceof NWProcEvent) {
                        // Event drops likewise attach to an existing event node under the drop
                        // point instead of creating a figure.
                        Figure node = graphic().findFigureInside(p.x, p.y);

                        if (node != null && node instanceof NWProcEventNode) {
                            dtde.acceptDrop(DnDConstants.ACTION_MOVE);

                            NWProcEvent evt = (NWProcEvent) object;
                            NWProcActivityNode actNode = (NWProcActivityNode) node;
                            // Overwrites the node's event attribute with the event ID followed by
                            // a fixed suffix.
                            actNode.setAttribute("event", new StringBuffer().append(evt.getID()).append(",0,,0").toString());

                            dtde.getDropTargetContext().dropComplete(true);

                        }

                    }
                }
            }

            // Layout and selection happen only when nodes were created; program and event drops
            // only change attributes.
            if (addTarget.size() > 0) {
                graphic().layout();
                // Selection comes after layout, so the selection handles show the positions the
                // layout produced.
                addToSelectionAll(addTarget);
            }

        }
        catch (IOException io) {
            io.printStackTrace();
            System.err.println("Exception" + io.getMessage());
            // Only IOException and UnsupportedFlavorException are caught here; in both cases the
            // drop is rejected after the trace is printed.
            dtde.rejectDrop();
        }
        catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
            System.err.println("Exception" + ufe.getMessage());
            dtde.rejectDrop();
        }

        // Tells the editor that the current tool has finished, after a successful drop or a caught
        // failure.
        editor().toolDone();

    }//drop


    /**
	 * dnd event
	 */
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }



    /**
	 * Saves the view as a JPEG image using the Sun JPEG codec.
	 */
    public void saveToImageFile(String filePath) {

        // The image has the component's current pixel size, so figures outside the component are
        // not captured; TYPE_INT_RGB has no alpha channel, as JPEG requires.
        BufferedImage buf = new BufferedImage(this.getWidth(), this.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        // paint renders the whole component into the buffer, including the background and grid
        // drawn by drawBackground.
        paint(buf.getGraphics());


        try {
            FileOutputStream fout = new FileOutputStream(filePath);


            // The encoder writes the buffered image to the file stream with the codec's default
            // parameters.
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fout);


            encoder.encode(buf);

            fout.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void addToCustomPalette() {
        FigureEnumeration figures = selectionElements();
        if (figures.hasMoreElements()) {
            Figure fig = figures.nextFigure();
            if (fig instanceof NWProcActivityNode) {
                Figure the_fig = (Figure) fig.clone();

            }
        }
    }


    /**
     * Fills the whole component with the background color, then draws grid dots when snapping is
     * active.
     */
    public void drawBackground(Graphics g) {
        //Draw the grid, if enabled
        g.setColor(getBackground());
        g.fillRect(0, 0, getBounds().width, getBounds().height);
        // A grid is drawn only when at least one constrainer step is larger than 1 graphic unit.
        if (getConstrainer().getStepX() > 1 || getConstrainer().getStepY() > 1) {
            g.setColor(Color.black);
            // Steps are scaled by the zoom. For example, a step of 10 at scale 0.15 gives 1, which
            // is raised to 2, so the loops always advance and the dots never merge into a solid
            // fill.
            int xstep = (int) (getConstrainer().getStepX() * getTransform().getScaleX());
            int ystep = (int) (getConstrainer().getStepY() * getTransform().getScaleY());
            if (xstep <= 1)
                xstep = 2;
            if (ystep <= 1)
                ystep = 2;
            // Each dot is a one-pixel line from a point to itself. Dots start at view pixel 0 and
            // cover the component size, so they do not shift with the transform's translation.
            for (int x = 0; x < getSize().width; x += xstep)
                for (int y = 0; y < getSize().height; y += ystep)
                    g.drawLine(x, y, x, y);
        }
    }


    public void setGraphic(Graphic graphic) {
        // The superclass installs the graphic first; the listener is then added to the new
        // graphic, which is what routes figureAdded events to this view.
        super.setGraphic(graphic);
        // register listener(graphicview) on graphic, delete and insert node
        // view will do it
        graphic.addFigureChangeListener(this);
    }


    /**
     * Sent after a figure has been added. The source of the event is the figure that has been
     * added.
     *
     * @param e the change event
     */
    public void figureAdded(FigureChangeEvent e) {

        // while inserting figures, no figureAdded event is processed
        if (inserting) return;

        // The event's figure is the figure that was just added.
        Figure f = e.getFigure();

        // a node has been added
        if (f instanceof NWProcNode) {
            boolean needToLayout = false;

            // Holds the added node plus any parallel-structure nodes; insertIntoLink moves them
            // together as one block.
            Vector insertedFigures = new Vector();
            insertedFigures.add(f); // figure f is the node inserted

            // if the node inserted is a parallel node, create a parallel structure
            if (f instanceof NWProcParallelNode) {

                NWProcParallelNode node = (NWProcParallelNode) f;
                // Only a fresh parallel node whose type is still "PARALLELNODE" expands.
                // createParallelStructure retypes it to "PARALLELSTARTNODE", so the same node does
                // not expand a second time.
                if (((String) node.getAttribute("type")).equals("PARALLELNODE")) {

                    // The helper figures are added through addToGraphic, so their own figureAdded
                    // events are ignored instead of recursing here.
                    FigureEnumeration structureEntities = createParallelStructure(node);

                    while (structureEntities.hasMoreElements()) {
                        Figure par = structureEntities.nextFigure();
                        // after createParallelStructure, the input figure is also in structure
                        // so we omit adding it again
                        if (!par.equals(f)) {
                          insertedFigures.add(par);
                        }
                    }

                    // createParallelStructure connects parallel start, end and others,
                    // so we only need to layout the graphic
                    needToLayout = true;
                }
            }

            // attempt to find a link where to insert above figure list
            NWProcNode node = (NWProcNode) f;
            // The link lookup uses the node's x and y attributes, read as Integer objects, not the
            // center of its display box.
            int x = ((Integer) node.getAttribute("x")).intValue();
            int y = ((Integer) node.getAttribute("y")).intValue();
            // Only the first link whose outline contains that point is used.
            NWProcLink link = findLinkAt(new Point(x, y));
            if (link != null) {
                insertIntoLink(node, insertedFigures, link);

                needToLayout = true;
            }

            // A plain node dropped away from any link is left exactly where it is, with no resize
            // or layout.
            if (needToLayout) {
              checkMinimumSize();
              graphic().layout();
            }

        }
    }



    /**
     * Sent when a figure wants another figure to be updated, because it has changed internally.
     * The source of the event is the figure that requested the update.
     *
     * @param e the change event
     */
    public void figureRequestUpdate(FigureChangeEvent e) {
    }



    /**
     * Sent when a figure wants to be removed from the presentation. The source of the event is the
     * figure that requested the removal.
     *
     * @param e the change event
     */
    public void figureRequestRemove(FigureChangeEvent e) {
    }



    /**
     * Sent after a figure has been removed. The source of the event is the figure that has been
     * removed.
     *
     * @param e the change event
     */
    public void figureRemoved(FigureChangeEvent e) {
    }



    public void figureChanged(FigureChangeEvent e) {
    }



    public void figureInvalidated(FigureChangeEvent e) {
    }



    /**
     * Walks the graphic's figures in enumeration order and returns the first NWProcLink whose
     * contains accepts the point, or null when none does.
     */
    private NWProcLink findLinkAt(Point p) {
        FigureEnumeration figures = this.graphic().figures();
        while (figures.hasMoreElements()) {
            Figure f = figures.nextFigure();
            if (f instanceof NWProcLink) {
                NWProcLink link = (NWProcLink) f;
                if (link.contains(p.x, p.y)) {
                    return link;
                }
            }
        }

        return null;
    }



    // returns the nodes not in excluded whose center lies in the given direction
    // from position: 0 up, 1 down, 2 left, 3 right
    private FigureEnumeration findNodesInDirection(Point position, int direction, Vector excluded) {


        // excludedFigures is the list that gets returned. Comparisons are strict, so a node whose
        // center lies exactly on the reference line is not returned, and a direction outside 0 to
        // 3 returns an empty enumeration.
        int nodeX = position.x;
        int nodeY = position.y;
        Vector excludedFigures = new Vector();

        FigureEnumeration figures = this.graphic().figures();
        while (figures.hasMoreElements()) {
            Figure nextFig = figures.nextFigure();
            if (!(nextFig instanceof NWProcNode)) {
              continue;
            }

            if (excluded.contains(nextFig)) {
                continue;
            }

            NWProcNode node = (NWProcNode) nextFig;
            Rectangle r = node.getDisplayBox();
            // A node's position is the integer center of its display box.
            Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
            int currentX = p.x;
            int currentY = p.y;
            if (direction == 0) {
                if (currentY < nodeY) {
                    excludedFigures.add(node);
                }
            }
            else if (direction == 1) {
                if (currentY > nodeY) {
                    excludedFigures.add(node);
                }
            }
            else if (direction == 2) {
                if (currentX < nodeX) {
                    excludedFigures.add(node);
                }
            }
            else if (direction == 3) {
                if (currentX > nodeX) {
                    excludedFigures.add(node);
                }
            }
        }


        return new FigureEnumerator(excludedFigures);

    }



    /**
     * Splits the link at the new node. The existing link now ends at the node, and a new link runs
     * from the node, or from its parallel partner, to the figure the link used to end at. For
     * example, A to B becomes A to node plus node to B.
     */
    private void attachToLink(NWProcNode node, NWProcLink link) {

        NWProcNode nodeBefore = (NWProcNode) link.getEndFigure();
        Point pointBefore = link.getEndPoint();
        nodeBefore.connectorAt(pointBefore.x, pointBefore.y);

        // get the position of added node
        Rectangle r2 = node.getDisplayBox();
        Point p2 = new Point(r2.x + r2.width / 2, r2.y +
                             r2.height / 2);
        Connector c = node.connectorAt(p2.x, p2.y);

        // The end point moves to the node's center before the end connector is switched, so the
        // link's geometry and its connection agree.
        link.setEndPoint(p2.x, p2.y);
        link.setConnectEnd(c);

        // For a parallel node, the onward link leaves from its brother node, so the whole parallel
        // structure sits between the old ends of the link.
        if (node instanceof NWProcParallelNode) {
            NWProcGraphic g = (NWProcGraphic) graphic();
            NWProcParallelNode brotherNode = g.getBrotherParallelNode((
                    NWProcParallelNode) node);
            connectNodes(brotherNode, nodeBefore);
        }
        else {
            connectNodes(node, nodeBefore);
        }

    }



    /**
     * Each figure is cast to NWProcNode, so the enumeration must hold nodes only.
     * createParallelStructure returns no links, which keeps this precondition in the figureAdded
     * path.
     */
    private void moveFigures(FigureEnumeration figures, Dimension offset) {
        while (figures.hasMoreElements()) {
            NWProcNode node = (NWProcNode) figures.nextFigure();
            node.move(offset.width, offset.height);
        }
    }



    /**
     * return the figures of parallel structure which include parallel start node and its brother
     * parallel end node
     */
    private FigureEnumeration createParallelStructure(NWProcParallelNode node) {
        // The returned list starts with the original node, and figureAdded relies on that to skip
        // it.
        Vector parallelNodes = new Vector();
        parallelNodes.add(node);

        NWProcApplication application = (NWProcApplication)
                                        editor();

        NWProcPaletteView paletteView = (NWProcPaletteView) ((NWProcApplication)
                application).
                getPaletteView();
        NWProcCreationTool parNodeTool = (NWProcCreationTool) paletteView.getParNodeCreationTool();
        // The end node comes from the same parallel-node creation tool as the start node and is
        // then retyped.
        NWProcParallelNode parEnd = (NWProcParallelNode) parNodeTool.createFigure();

        // set parallel start node's attributes

        node.setAttribute("type", "PARALLELSTARTNODE");
        node.setAttribute("style", "node.parallelstart");
        node.setStyleType("");

        // Start and end are told apart by nodetype "6" and "7"; addParallelBranch checks for "6".
        node.setAttribute("nodetype", "6");

        // set parallel end node's attributes
        parEnd.setAttribute("type", "PARALLELENDNODE");
        parEnd.setAttribute("style", "node.parallelend");
        parEnd.setStyleType("");
        parEnd.setAttribute("nodetype", "7");

        // The partners reference each other twice: by ID in the brothernode attribute and by
        // object through setBrotherNode.
        node.setAttribute("brothernode", parEnd.getAttribute("id"));
        parEnd.setAttribute("brothernode", node.getAttribute("id"));

        // link them by brothernode
        node.setBrotherNode(parEnd);
        parEnd.setBrotherNode(node);

        // add parallel end node to graphic
        addToGraphic(parEnd);
        // The end node joins the graphic before it is positioned; its bounds are set further down.
        parallelNodes.add(parEnd);

        NWProcCreationTool nodeTool = (NWProcCreationTool) paletteView.getDefNodeCreationTool();
        Rectangle r = node.getDisplayBox(); // the position of parallel start node

        // add two default node to graphic
        NWProcNode node1 = (NWProcNode) nodeTool.createFigure();
        Rectangle r1 = node1.getBounds();
        Rectangle d1 = node1.getDisplayBox();
        // offx and offy are the gap between the display box and the bounds. Subtracting them
        // places the display box, not the bounds, at the computed point.
        int offx = d1.x - r1.x;
        int offy = d1.y - r1.y;
        // Worked example: start display box (100,50,40,40), default node display width 60, offx 0.
        // node1 x = 100+20-20-60 = 40 and y = 50+40+40 = 130. node2 x = 100+20+20 = 140, so the
        // two nodes stand 20 pixels either side of the start's center, 40 pixels below it.
        r1.setLocation(r.x + r.width / 2 - 20 - d1.width - offx,
                       r.y + r.height + 40 - offy);
        node1.setBounds(r1);
        addToGraphic(node1);
        parallelNodes.add(node1);

        NWProcNode node2 = (NWProcNode) nodeTool.createFigure();
        Rectangle r2 = node2.getBounds();
        Rectangle d2 = node2.getDisplayBox();
        offx = d2.x - r2.x;
        offy = d2.y - r2.y;
        r2.setLocation(r.x + r.width / 2 + 20 - offx,
                       r.y + r.height + 40 - offy);
        node2.setBounds(r2);
        addToGraphic(node2);
        parallelNodes.add(node2);

        // position parallel end node below the two default nodes
        Rectangle r3 = parEnd.getBounds();
        Rectangle d3 = parEnd.getDisplayBox();
        offx = d3.x - r3.x;
        offy = d3.y - r3.y;
        // The end node's left edge lines up with the start's, 40 pixels below the default nodes.
        // node1's height is used for both rows; with node height 40 in the example above, y =
        // 50+40+40+40+40 = 210.
        r3.setLocation(r.x - offx, r.y + r.height + 40 + d1.height + 40 - offy);
        parEnd.setBounds(r3);

        // The four links form the diamond start to node1 and node2, then both to end. connectNodes
        // adds them through addToGraphic, so their add events are ignored.
        connectNodes(node, node1);
        connectNodes(node, node2);
        connectNodes(node1, parEnd);
        connectNodes(node2, parEnd);

        // Contains start, end and the two default nodes, but not the four links.
        return new FigureEnumerator(parallelNodes);
    }



    // 加入图形: 流程元素树收到figureAdded事件, 本视图不把它当作新拖入的图形处理
    private void addToGraphic(Figure figure) {
        // Restoring the previous value, rather than setting false, keeps inserting true when this
        // runs inside insertFigures.
        boolean wasInserting = inserting;
        inserting = true;
        graphic().add(figure);
        inserting = wasInserting;
    }



    // connect two nodes: from and to
    private void connectNodes(NWProcNode from, NWProcNode to) {
        NWProcApplication application = (NWProcApplication)
                                        editor();

        NWProcPaletteView paletteView = (NWProcPaletteView) ((NWProcApplication)
                application).
                getPaletteView();
        NWProcConnectionTool linkTool = (NWProcConnectionTool)
                                        paletteView.
                                        getConnectionTool();
        // A fresh link comes from the palette's connection tool; both of its ends are then
        // anchored at the node centers.
        NWProcLink link = (NWProcLink) linkTool.createConnection();

        // get the ends of link
        Rectangle r1 = from.getDisplayBox();
        Point p1 = new Point(r1.x + r1.width / 2, r1.y + r1.height / 2);
        Connector c1 = from.connectorAt(p1.x, p1.y);

        Rectangle r2 = to.getDisplayBox();
        Point p2 = new Point(r2.x + r2.width / 2, r2.y + r2.height / 2);
        Connector c2 = to.connectorAt(p2.x, p2.y);

        link.setStartPoint(p1.x, p1.y);
        link.setEndPoint(p2.x, p2.y);


        // The link is added to the graphic first; only after that are its start and end attached
        // to the connectors found at each node's center.
        addToGraphic(link);
        link.setConnectStart(c1);
        link.setConnectEnd(c2);

    }



    /**
     * Moves a block of figures onto the link segment under the node and attaches the node to that
     * link. It then pushes the block and the nodes beyond it apart, so that the block fits inside
     * the segment.
     */
    private void insertIntoLink(NWProcNode node, Vector figures, NWProcLink link) {
        // get the position of added node
        int x = ((Integer) node.getAttribute("x")).intValue();
        int y = ((Integer) node.getAttribute("y")).intValue();
        Point p = new Point(x, y);

        // find the segment where we insert a node
        int segment = link.findSegment(p.x, p.y);
        Point startPoint = link.getPointAt(segment);
        Point endPoint = link.getPointAt(segment + 1);
        // The segment's width and height decide later whether it counts as vertical, horizontal or
        // both.
        int height = Math.abs(startPoint.y - endPoint.y);
        int width = Math.abs(startPoint.x - endPoint.x);
        Point midPoint = new Point((startPoint.x + endPoint.x) / 2,
                                   (startPoint.y + endPoint.y) / 2);

        // move added node to the middle point of the segment where it should lie in
        Rectangle displayBox = ((NWProcGraphic) graphic()).
                         getDisplayBox(new FigureEnumerator(figures));

        // displayBox encloses every figure being inserted, so a parallel structure is measured as
        // a whole.
        int currentHeight = displayBox.height;
        int currentWidth = displayBox.width;


        Point centerPoint = new Point(displayBox.x + displayBox.width / 2, displayBox.y +
                                      displayBox.height / 2);

        // Centers the block on the segment midpoint. Example: segment (100,100) to (100,300) has
        // midpoint (100,200); a block (50,60,40,40) has center (70,80), so it moves by (30,120).
        moveFigures(new FigureEnumerator(figures),
                    new Dimension(midPoint.x - centerPoint.x,
                                  midPoint.y - centerPoint.y));

        // attach the node to link
        attachToLink(node, link);

        // adjust figures following inserted node
        if (width == 0 || height / width >= 1) {
            // Applies to vertical segments: width 0, or integer height/width at least 1. If the
            // segment is shorter than the block plus 80, the block shifts down by half the
            // shortfall plus 40 and nodes below shift by the full shortfall plus 80. Example:
            // height 50 and block height 100 give moves of 65 and 130.
            if (height < currentHeight + 80) {
                FigureEnumeration downFigures = findNodesInDirection(midPoint,
                        1, figures);
                moveFigures(new FigureEnumerator(figures),
                            new Dimension(0, (currentHeight - height) / 2 + 40));
                moveFigures(downFigures,
                            new Dimension(0, currentHeight - height + 80));
            }
        }

        // The horizontal counterpart pushes right. When width equals height, both integer ratios
        // are 1 and both adjustments run; a zero-length segment also triggers both.
        if (height == 0 || width / height >= 1) {
            if (width < currentWidth + 80) {
                // Nodes to the right are found before the block moves, and the block's own figures
                // are left out of the set.
                FigureEnumeration rightFigures = findNodesInDirection(midPoint,
                        3,
                        figures);
                moveFigures(new FigureEnumerator(figures),
                            new Dimension((currentWidth - width) / 2 + 40, 0));
                moveFigures(rightFigures,
                            new Dimension(currentWidth - width + 80, 0));
            }
        }

    }

    // create a branch for the parallel start node
    public void addParallelBranch(NWProcParallelNode node) {
        // this method should not be attempted when the user select parallel end node
        if (!node.getAttribute("nodetype").equals("6")) {
            // Only parallel start nodes (nodetype "6") get branches; any other node returns with
            // no change.
            return;
        }

        NWProcGraphic procGraphic = (NWProcGraphic) graphic();
        // Without a brother end node there is nothing to close the branch on, so nothing is added.
        NWProcParallelNode endNode = procGraphic.getBrotherParallelNode(node);
        if (endNode == null) {
            return;
        }

        // The new branch is placed beside lastNode when there is one.
        NWProcNode lastNode = procGraphic.getRightestChild(node);

        NWProcCreationTool nodeCreationTool = (NWProcCreationTool) ((
                                                                NWProcPaletteView)
                                                                ((NWProcApplication)
                this.editor()).getPaletteView()).getDefNodeCreationTool();
        NWProcNode newNode = (NWProcNode) nodeCreationTool.createFigure();

        Rectangle r = node.getDisplayBox();

        // add new node to graphic
        Rectangle r1 = newNode.getBounds();
        Rectangle d1 = newNode.getDisplayBox();
        int offx = d1.x - r1.x;
        int offy = d1.y - r1.y;

        int x, y;
        // With a lastNode, the new node goes 40 pixels right of it at the same top. Otherwise its
        // left edge goes at the start node's center, 40 pixels below it.
        if (lastNode != null) {
          Rectangle rl = lastNode.getDisplayBox();

          x = rl.x + rl.width + 40;
          y = rl.y;
        }
        else {
          x = r.x + r.width / 2;
          y = r.y + r.height + 40;
        }
        r1.setLocation(x - offx,
                  y - offy);
        newNode.setBounds(r1);
        ((NWProcGraphic) graphic()).basicAdd(newNode);

        // The new node joins the structure as start to new node to end; checkMinimumSize and
        // layout then tidy the result.
        connectNodes(node, newNode);
        connectNodes(newNode, endNode);

        // adjust minimum size and layout the graphic
        checkMinimumSize();
        graphic().layout();

    }



    /**
     * from SimpleGraphicView, defined for cursor move
     */
    protected void handleCursorKey(int key) {
        // The superclass moves the selection first; the code below then keeps the moved figures
        // inside the view.
        super.handleCursorKey(key);

        // determine the new center of selection elements
        if (this.selectionElements().hasMoreElements()) {
            // r is the combined bounds of the selected figures in graphic coordinates.
            Rectangle r = ((NWProcGraphic) graphic()).getBounds(this.
                    selectionElements());

            // we need scroll the viewport when we move the center of selection
            // out of the view port
            autoscroll(new Point(r.x + r.width / 2, r.y + r.height / 2));

            // The selection is mapped into view pixels and padded by 20 on every side, so figures
            // keep a margin from the view edge.
            Rectangle transformRect = Algorithm.getTransformRect(r, this.getTransform());
            Rectangle currentBounds = new Rectangle(0, 0, this.getSize().width, this.getSize().height);
            transformRect.x -= 20;
            transformRect.y -= 20;
            transformRect.width += 40;
            transformRect.height += 40;
            // currentBounds becomes the union of the current view and the padded selection; it can
            // only grow.
            currentBounds.add(transformRect);

            if (currentBounds.x < 0) {
                // The pixel overshoot plus 1 is divided by the scale to get graphic units.
                // Example: x = -30 at scale 2 translates by 31/2.0 = 15.5, which brings the padded
                // selection back to x = 1.
                double moveDist = (-currentBounds.x + 1) / getTransform().getScaleX();
                getTransform().translate(moveDist, 0);
            }
            if (currentBounds.y < 0) {
                double moveDist = (-currentBounds.y + 1) / getTransform().getScaleY();
                getTransform().translate(0, moveDist);
            }
            // The view takes the union's size, so moving figures past the right or bottom edge
            // enlarges the canvas; nothing here shrinks it.
            this.setSize(currentBounds.getSize());

            this.graphic().layout();
        }

    }



    /**
     * from SimpleGraphicView, handles cursor keys and passes other keys to the tool
     */
    public void keyPressed(KeyEvent event) {

        int key = event.getKeyCode();

        // Delete and backspace are swallowed here and never reach the tool.
        if (key == KeyEvent.VK_DELETE || key == KeyEvent.VK_BACK_SPACE) {
            // delete and backspace are ignored here
        }
        else if (key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP ||
                 key == KeyEvent.VK_RIGHT || key == KeyEvent.VK_LEFT) {
            handleCursorKey(key);
        }
        else {
            tool().keyDown(event, key);
        }

        // Damage is repaired after every key, including the ignored ones.
        checkDamage();
    }

    /**
     * The tooltip text is the condition of the link under the mouse; other figures, empty space
     * and links with no condition show no tooltip.
     */
    public String getToolTipText(MouseEvent e) {
        // The mouse point is mapped back into graphic coordinates, as in the drag handlers.
        Point p = Algorithm.getReversePoint(e.getPoint(),this.getTransform());
        Figure fig = graphic().findFigure(p.x,p.y);
        if (fig != null && fig instanceof Link) {
            Object condition = fig.getAttribute("condition");
            // Appending to a StringBuffer turns any non-null condition into its toString text.
            String conditionText = condition == null ? null : new StringBuffer().append(condition).toString();
            // Returning null tells Swing to show no tooltip, so blank conditions show nothing.
            if (conditionText == null || conditionText.equals("")) {
              return null;
            }

            return conditionText;
        }

        return null;
    }

    public void setTransform(AffineTransform transform) {
        // Passing the very instance already held returns early, and no property change is fired.
        if (this.transform == transform) {
            return;
        }

        AffineTransform oldTrans = this.transform;
        super.setTransform(transform);
        // The old transform is captured before super.setTransform, so "scale" listeners receive
        // both the old and the new value.
        firePropertyChange("scale", oldTrans, this.transform);
    }

    // 复制或剪切的图元带上其相关连线及搭配的并行节点; 并行节点记下搭配的节点(从文件读入的也一样), 粘贴的副本因此互相搭配
    public FigureSelection getFigureSelection() {
        // getRelevantFigures expands the z-ordered selection with its related figures.
        NWProcGraphic g = (NWProcGraphic) graphic();
        FigureEnumeration figures = g.getRelevantFigures(new FigureEnumerator(selectionZOrdered()));
        // copied is a snapshot of the expanded list, taken before the loop walks the enumeration.
        Vector copied = new Vector(((FigureEnumerator) figures).getFigures());
        while (figures.hasMoreElements()) {
            Figure f = figures.nextFigure();
            // Each parallel node's object reference is refreshed from the graphic's lookup before
            // copying, so the copies can find each other.
            if (f instanceof NWProcParallelNode) {
                ((NWProcParallelNode) f).setBrotherNode(g.getBrotherParallelNode((NWProcParallelNode) f));
            }
        }
        // The selection is built from the snapshot, with its size as the count.
        return new DefaultFigureSelection(new FigureEnumerator(copied), copied.size());
    }

    public FigureEnumeration insertFigures(FigureEnumeration toBeInserted, int dx, int dy, boolean check) {
        // While the superclass inserts, figureAdded ignores the pasted figures, so pasted nodes
        // are not spliced into links or expanded into parallel structures.
        this.inserting = true;
        FigureEnumeration result = super.insertFigures(toBeInserted, dx, dy, check);
        this.inserting = false;
        Vector inserted = new Vector();
        // unnamed counts the pasted NWProcNode figures, which sets the starting value of the
        // countdown below.
        int unnamed = 0;
        while (result.hasMoreElements()) {
            Figure f = result.nextFigure();
            if (f instanceof NWProcNode) {
                unnamed++;
            }
            inserted.add(f);
        }
        // 节点名称不可重复: 粘贴的节点如依次新建的节点在其名称后加上未用的序号, 尚未命名的粘贴节点不计数
        for (int i = 0; i < inserted.size(); i++) {
            Figure f = (Figure) inserted.get(i);
            if (f instanceof NWProcNode) {
                // unnamed-- passes a falling count: with three pasted nodes the first gets 3, the
                // second 2 and the third 1.
                f.setAttribute("name", ((NWProcGraphic) graphic()).getNewNodeName((String) f.getAttribute("name"), unnamed--));
            }
            // 粘贴的并行节点引用一同粘贴的搭配节点
            if (f instanceof NWProcParallelNode && ((NWProcParallelNode) f).getBrotherNode() != null) {
                // Rewrites the brothernode attribute to the ID of the pasted partner object.
                f.setAttribute("brothernode", ((NWProcParallelNode) f).getBrotherNode().getID());
            }
        }
        // The view is resized so that the pasted figures fit.
        checkMinimumSize();
        return new FigureEnumerator(inserted);
    }


    /**
     * init Start Node and End Node
     *
     * @return NWProcStartNode
     */
    public NWProcStartNode initStartEndNodes() {
      // Start and end nodes come from the palette's dedicated creation tools.
      NWProcPaletteView paletteView = (NWProcPaletteView) ((NWProcApplication)
            editor()).getPaletteView();
      NWProcCreationTool startTool = (NWProcCreationTool) paletteView.getStartNodeCreationTool();
      NWProcCreationTool endTool = (NWProcCreationTool) paletteView.getEndNodeCreationTool();

      NWProcStartNode startNode = (NWProcStartNode) startTool.createFigure();
      NWProcEndNode endNode = (NWProcEndNode) endTool.createFigure();

      NWProcGraphic graphic = (NWProcGraphic) graphic();
      Rectangle visibleRect = this.getVisibleRect();
      // Both nodes are centered horizontally on the visible area, and the start node sits 20
      // pixels below its top.
      int startX = visibleRect.x + visibleRect.width / 2;

      Rectangle r = startNode.getBounds();
      int startY = visibleRect.y + 20;
      r.setLocation(startX - r.width / 2, startY);
      startNode.setBounds(r);

      Rectangle r1 = endNode.getBounds();
      // The end node sits 80 pixels below the start node's bottom. Example: visible rect
      // (0,0,800,600) and a 40 by 40 start node put the start at (380,20) and the end at y = 140.
      int endY = startY + r.height + 80;
      r1.setLocation(startX - r1.width / 2, endY);
      endNode.setBounds(r1);

      // Both are added with basicAdd before connectNodes joins them.
      graphic.basicAdd(startNode);
      graphic.basicAdd(endNode);
      connectNodes(startNode, endNode);

      return startNode;
    }

    /**
     * append a new node after the node. nodeType can be "0", "1", "4", "2"
     *
     * @param node NWProcNode
     * @param nodeType String
     */
    public NWProcNode addPostNode(NWProcNode node, String nodeType) {
      // Any nodeType other than "0", "1", "2" or "4" returns null before anything is created or
      // added.
      NWProcNode newNode = null;
      NWProcPaletteView paletteView = (NWProcPaletteView) ((NWProcApplication)
            editor()).getPaletteView();

      // create new the node, and perform link operations
      if (nodeType.equals("1")) {
        NWProcCreationTool creTool = (NWProcCreationTool) paletteView.getManualNodeCreationTool();
        newNode = (NWProcManualNode)creTool.createFigure();
      }
      else if (nodeType.equals("0")) {
        NWProcCreationTool creTool = (NWProcCreationTool) paletteView.getAutoNodeCreationTool();
        newNode = (NWProcAutoNode)creTool.createFigure();
      }
      else if (nodeType.equals("4")) {
        NWProcCreationTool creTool = (NWProcCreationTool) paletteView.getEventNodeCreationTool();
        newNode = (NWProcEventNode)creTool.createFigure();
      }
      else if (nodeType.equals("2")) {
        NWProcCreationTool creTool = (NWProcCreationTool) paletteView.getSubprocNodeCreationTool();
        newNode = (NWProcSubprocNode)creTool.createFigure();
      }
      if (newNode == null) {
        return newNode;
      }

      NWProcGraphic graphic = (NWProcGraphic) graphic();
      // The node is added first. It stays where its creation tool placed it unless the given node
      // has an exit link.
      graphic.basicAdd(newNode);

      // insert the new node into the first exit link of the node
      FigureEnumeration exitLinks = graphic.getNodeExitLinks(node);
      // Only the first exit link, and only that link's first segment, is used.
      if (exitLinks.hasMoreElements()) {
        Rectangle r = newNode.getBounds();
        NWProcLink exitLink = (NWProcLink)exitLinks.nextFigure();
        Point startPoint = exitLink.getPointAt(0);
        Point endPoint = exitLink.getPointAt(1);

        // The node's bounds corner is set at the midpoint of that first segment; insertIntoLink
        // then reads the node's x and y attributes to pick the segment and recenters the node on
        // it.
        r.setLocation(new Point((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2));
        newNode.setBounds(r);

        Vector newNodeVector = new Vector();
        newNodeVector.add(newNode);
        insertIntoLink(newNode, newNodeVector, exitLink);
      }

      // adjust minimum size and layout the graphic
      checkMinimumSize();
      graphic().layout();

      return newNode;
    }

    /**
     * sets the model changed flag.
     *
     * @param modelChanged boolean
     */
    public void setModelChanged(boolean modelChanged) {
      // onModelChanged runs only on a real change; setting the same value again does nothing.
      if (this.modelChanged != modelChanged) {
        this.modelChanged = modelChanged;
        onModelChanged();
      }
    }

    /**
     * return true if model attribute or figure attributes have changed.
     *
     * @return boolean
     */
    public boolean isModelChanged() {
      return this.modelChanged;
    }

    /**
     * called when the model changed flag changes
     */
    private void onModelChanged() {
    }

} // end of class NWProcGraphicView
