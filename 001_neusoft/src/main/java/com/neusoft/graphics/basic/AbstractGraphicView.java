package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicChangeEvent;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.events.StyleSheetChangeListener;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureSelection;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Handle;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.Painter;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.Algorithm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/*
 * the graph draw panel class
 * 
 * @see GraphicView
 */
public abstract class AbstractGraphicView extends JPanel implements
        GraphicView, StyleSheetChangeListener {
    /**
     * Transient, so it is null after deserialization until setEditor is called; readObject does
     * not restore it.
     */
    private transient GraphicEditor graphicEditor;// the graph editor reference
    protected Graphic fGraphic;// reference of graph object itself
    protected transient Rectangle fDamage = null;// the damaged region to repaint
    private transient Vector selectedFigures;// save the selected figure
    private transient Vector handleCache;// save the handles of the selected figures
    private Vector backgroundPainters = null;// a set of drawing elements in the image
    private Vector foregroundPainters = null;// a set of drawing elements after image
    private Painter updateStrategy;// trigger model
    private boolean figureSelectionAdjusting;// whether the selection is being adjusted
    protected AffineTransform transform;// the affine transformation
    // Listener for the selected graphics change
    private transient Vector selectionListeners;

    public AbstractGraphicView(GraphicEditor editor) {
        this.graphicEditor = editor;
        selectionListeners = new Vector();
        // Runs before the other fields are set, so the editor is told of selection changes from
        // construction on; selectionListeners must already exist here.
        addFigureSelectionListener(editor());
        transform = new AffineTransform(1, 0, 0, 1, 0, 0);
        selectedFigures = new Vector();
        // Every paint goes through this painter; paintComponent calls it without a null check, so
        // it must never be set to null.
        setDisplayUpdate(new SimpleUpdateStrategy());
        setBackground(Color.white);
        // Registers with a shared singleton and is never removed here, so the handler keeps this
        // view reachable.
        StyleHandler.getInstance().addStyleSheetChangeListener(this);
    }

    public void setEditor(GraphicEditor editor) {
        this.graphicEditor = editor;
    }

    public Tool tool() {
        return editor().tool();
    }

    public Graphic graphic() {
        return fGraphic;
    }

    public void setGraphic(Graphic newGraphic) {
        // Setting the same graphic again is a no-op, so it is not laid out or registered a second
        // time.
        if (fGraphic != null && fGraphic.equals(newGraphic)) {
            return;
        } else {
            if (fGraphic != null) {
                // Selection is cleared before the old graphic is dropped, so no selected figure or
                // cached handle outlives its graphic.
                clearSelection();
                fGraphic.removeGraphicChangeListener(this);
            }
            fGraphic = newGraphic;
            if (fGraphic != null) {
                // Layout runs before the listener is added, so changes made by layout itself do
                // not reach this view.
                fGraphic.layout();
                fGraphic.addGraphicChangeListener(this);
            }
            repaint();
        }
    }

    public GraphicEditor editor() {
        return graphicEditor;
    }

    public boolean isFigureSelectionAdjusting() {
        return figureSelectionAdjusting;
    }

    public void setFigureSelectionAdjusting(boolean b) {
        figureSelectionAdjusting = b;
    }

    public Figure add(Figure figure) {
        return graphic().add(figure);
    }

    public Figure remove(Figure figure) {
        return graphic().remove(figure);
    }

    public void addAll(Vector figures) {
        FigureEnumeration figuresEnum = new FigureEnumerator(figures);
        while (figuresEnum.hasMoreElements())
            add(figuresEnum.nextFigure());
    }

    /*
     * judge whether the element in the collection element (connecting line or a general figure)
     * 
     * @param Figure the element to look for
     * 
     * @param FigureEnumeration a collection of elements
     * 
     * @return true indicates includes otherwise don't include
     */
    public boolean figureExists(Figure figure, FigureEnumeration figures) {
        while (figures.hasMoreElements()) {
            Figure f = figures.nextFigure();
            if (f.includes(figure))
                return true;
        }
        return false;
    }

    /*
     * add elements from FigureEnumeration which translates (dx,dy)
     * 
     * @param FigureEnumeration all element in the collection boolean
     * set whether connecting lines can connect with the graph
     * 
     * @return FigureEnumeration A collection of graphics after translation
     */
    public FigureEnumeration insertFigures(FigureEnumeration newFigures, int dx,
            int dy, boolean bCheckLinks) {
        // judge the param
        if (newFigures == null) {
            return FigureEnumerator.getEmptyEnumeration();
        }
        // define the essential variable
        Vector pastedFigures = new Vector();
        // Links are held back until all plain figures are placed, since each link is kept only if
        // both its ends exist in the graphic.
        Vector links = new Vector(10);
        Figure currentFigure = null;
        while (newFigures.hasMoreElements()) {
            currentFigure = newFigures.nextFigure();
            if (currentFigure instanceof Link) {
                links.addElement(currentFigure);
            } else if (currentFigure != null) {
                currentFigure.move(dx, dy);
                // A figure with a parent goes back into that parent; only top-level figures are
                // added to the graphic, and the figure returned by add is the one that gets
                // selected.
                if (currentFigure.getParentFigure() != null) {
                    currentFigure.getParentFigure().add(currentFigure);
                } else {
                    currentFigure = add(currentFigure);
                }
                addToSelection(currentFigure);
                pastedFigures.addElement(currentFigure);
            }
        }
        FigureEnumeration e = new FigureEnumerator(links);
        while (e.hasMoreElements()) {
            // Links are not moved by dx, dy; their position comes from the figures they join.
            Link link = (Link) e.nextFigure();
            Figure figureStart = link.getStartFigure();
            Figure figureEnd = link.getEndFigure();
            if (figureExists(figureStart, graphic().figures())
                    && figureExists(figureEnd, graphic().figures())) {
                // With bCheckLinks false every link whose ends exist is kept; with true the link
                // must also accept the pair.
                if (bCheckLinks == false
                        || (bCheckLinks && link.canConnect(figureStart,
                                figureEnd))) {
                    if (bCheckLinks) {
                        Point p1 = figureStart.center();
                        Point p2 = figureEnd.center();
                        // Each end uses the connector on its own figure nearest the other figure's
                        // center, for example start center (10,10) and end center (90,10) look up
                        // the start connector at (90,10). Connectors are replaced only if both are
                        // found, otherwise the old ones are kept.
                        Connector c1 = link.getStartFigure().connectorAt(p2.x,
                                p2.y);
                        Connector c2 = link.getEndFigure().connectorAt(p1.x,
                                p1.y);
                        if (c1 != null && c2 != null) {
                            link.setConnectStart(c1);
                            link.setConnectEnd(c2);
                        }
                    }
                    Figure addedFigure = add(link);
                    addToSelection(addedFigure);
                    pastedFigures.addElement(addedFigure);
                }
            }
        }
        return new FigureEnumerator(pastedFigures);
    }

    /*
     * get a Vector of all connecting lines which related to Figure
     * 
     * @param Figure
     * 
     * @return Vector
     */
    public Vector getLinks(Figure figure) {
        // Returns null, not an empty Vector, for a null figure or one that cannot connect; callers
        // must check for null.
        if (figure != null && figure.canConnect()) {
            Vector links = new Vector(5);
            FigureEnumeration fe = graphic().figures();
            while (fe.hasMoreElements()) {
                Figure currentFigure = fe.nextFigure();
                // Selected links are left out, so a selection moved or deleted as a group does not
                // list its own links twice.
                if (currentFigure instanceof Link && !isFigureSelected(currentFigure)) {
                    Link link = (Link) currentFigure;
                    if (link.getStartFigure().includes(figure)
                            || link.getEndFigure().includes(figure)) {
                        links.addElement(currentFigure);
                    }
                }
            }
            return links;
        }
        return null;
    }

    public void setDisplayUpdate(Painter newUpdateStrategy) {
        this.updateStrategy = newUpdateStrategy;
    }

    public Painter getDisplayUpdate() {
        return updateStrategy;
    }

    /*
     * get selected figures
     * 
     * @return a copy of Vector
     */
    public Vector selection() {
        // Returns a shallow copy, so callers can change the list without touching the selection;
        // the figures are shared.
        return (Vector) selectedFigures.clone();
    }

    /*
     * get a FigureEnumeration of all selected figures
     * 
     * @return FigureEnumeration of all selected figures
     */
    public FigureEnumeration selectionElements() {
        return new FigureEnumerator(selectedFigures);
    }

    /*
     * get a Vector of elements order to Z-axis
     * 
     * @return Vector consists of all selected Figures
     */
    public Vector selectionZOrdered() {
        // Walks the graphic instead of the selection so the result follows the graphic's drawing
        // order rather than the order of selection.
        Vector result = new Vector(selectionCount());
        FigureEnumeration fe = graphic().figures();
        while (fe.hasMoreElements()) {
            Figure currentFigure = fe.nextFigure();
            if (isFigureSelected(currentFigure)) {
                result.addElement(currentFigure);
            }
        }
        return result;
    }

    /*
     * get selected elements number
     * 
     * @return number
     */
    public int selectionCount() {
        return selectedFigures.size();
    }

    /*
     * decide whether a certain element is selected
     * 
     * @param Figure a certain graph
     * 
     * @return true indicates selected otherwise not
     */
    public boolean isFigureSelected(Figure f) {
        return selectedFigures.contains(f);
    }

    /*
     * add elements to selected graphs list choose styles for selected elements
     * 
     * @param Figure a certain graph
     */
    public void addToSelection(Figure figure) {
        if (figure != null && figure.isSelectable()
                && !isFigureSelected(figure) && graphic().includes(figure)) {
            selectedFigures.addElement(figure);
            // Any change to the selection drops the handle cache so selectionHandles rebuilds it
            // on next use.
            handleCache = null;
            figure.setStyleType("selected");
        }
        fireSelectionChanged();
    }

    /*
     * add a set of elements to selected graphs list
     * 
     * @param Vector the set of elements
     */
    public void addToSelectionAll(Vector figures) {
        addToSelectionAll(new FigureEnumerator(figures));
    }

    /*
     * add a set of elements to selected graphs list
     * 
     * @param FigureEnumeration the set of elements
     */
    public void addToSelectionAll(FigureEnumeration figures) {
        while (figures.hasMoreElements())
            addToSelection(figures.nextFigure());
    }

    /*
     * undo the status of a certain graph
     * 
     * @param Figure a certain graph
     */
    public void removeFromSelection(Figure figure) {
        if (isFigureSelected(figure)) {
            selectedFigures.removeElement(figure);
            handleCache = null;
            figure.setStyleType("");
            figure.invalidate();
            fireSelectionChanged();
        }
    }

    /*
     * reset the selection status of a certain element if it's selected otherwise choose it
     * 
     * @param Figure a certain element
     */
    public void toggleSelection(Figure figure) {
        if (isFigureSelected(figure)) {
            removeFromSelection(figure);
        } else {
            addToSelection(figure);
        }
        // Listeners are told twice for each toggle, once inside add or remove and once here.
        fireSelectionChanged();
    }

    /*
     * reset the sytle of all selected graphs,and clear the tempory list of selected elements
     */
    public void clearSelection() {
        // Returns early only when nothing is selected and no handles are cached.
        if (handleCache == null && selectedFigures.isEmpty()) {
            return;
        }
        FigureEnumeration fe = selectionElements();
        while (fe.hasMoreElements()) {
            Figure currentFigure = fe.nextFigure();
            currentFigure.setStyleType("");
        }
        selectedFigures.clear();
        handleCache = null;
        fireSelectionChanged();
    }

    /*
     * get handles of all the selected handles
     * 
     * @return handle set of selected graphs
     */
    private Enumeration selectionHandles() {
        // Built lazily from the current selection; only figures whose style uses handles
        // contribute.
        if (handleCache == null) {
            handleCache = new Vector();
            FigureEnumeration figures = selectionElements();
            while (figures.hasMoreElements()) {
                Figure figure = figures.nextFigure();
                if (figure.getStyleInfo().useHandle()) {
                    for (Enumeration e = figure.handles().elements(); e.hasMoreElements();) {
                        handleCache.addElement(e.nextElement());
                    }
                }
            }
        }
        return handleCache.elements();
    }

    public FigureSelection getFigureSelection() {
        return new DefaultFigureSelection(
                new FigureEnumerator(selectionZOrdered()), selectionCount());
    }

    /*
     * judge whether the coordinate is including in the graph if contained then return current handles else return
     * Null
     * 
     * @param int double coordinates
     * 
     * @return Handle included in the point
     */
    public Handle findHandle(int x, int y) {
        for (Enumeration k = selectionHandles(); k.hasMoreElements();) {
            Handle handle = (Handle) k.nextElement();
            if (handle.contains(x, y)) {
                return handle;
            }
        }
        return null;
    }

    protected void fireSelectionChanged() {
        if (selectionListeners != null) {
            // Indexed loop over the live Vector; a listener that adds or removes listeners during
            // notification changes what is visited.
            for (int i = 0; i < selectionListeners.size(); i++) {
                FigureSelectionListener listener = (FigureSelectionListener) selectionListeners
                        .elementAt(i);
                listener.figureSelectionChanged(this);
            }
        }
    }

    // judge if any damage of the graph and repaint its affected region
    public synchronized void checkDamage() {
        // Repairs every view listening to the graphic, not only this one.
        for (Enumeration views = graphic().graphicChangeListeners(); views
                .hasMoreElements();) {
            Object v = views.nextElement();
            if (v instanceof GraphicView) {
                ((GraphicView) v).repairDamage();
            }
        }
    }

    public void repairDamage() {
        if (fDamage != null) {
            repaint(fDamage.x, fDamage.y, fDamage.width, fDamage.height);
            fDamage = null;
        }
    }

    // 区域失效信息
    public void graphicInvalidated(GraphicChangeEvent event) {
        // The damaged rectangle is converted by this view's transform into screen space, then
        // merged with earlier damage until repairDamage repaints and resets it.
        Rectangle r = Algorithm.getTransformRect(event
                .getInvalidatedRectangle(), getTransform());
        if (fDamage == null) {
            fDamage = r;
        } else {
            // Grows the stored rectangle in place; fDamage must not be shared with anyone else.
            fDamage.add(r);
        }
    }

    public void graphicRequestUpdate(GraphicChangeEvent event) {
        repairDamage();
    }

    // draw method
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d
                .setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // The original transform is saved and restored after drawing so Swing's later painting of
        // borders and children is not scaled by the view transform.
        AffineTransform gTransform = g2d.getTransform();
        AffineTransform transform = AffineTransform.getTranslateInstance(0, 0);
        transform.concatenate(gTransform);
        // Order matters: the view transform is applied after the device transform, so figure
        // coordinates are in model space.
        transform.concatenate(this.transform);
        g2d.setTransform(transform);
        getDisplayUpdate().draw(g2d, this);
        g2d.setTransform(gTransform);
    }

    /*
     * draw all elements include the handles of selected elements
     * 
     * @param Graphics 画笔
     */
    public void drawAll(Graphics g) {
        // When printing, painters and handles are skipped so only the background and figures reach
        // the page.
        boolean bPrinting = (g instanceof PrintGraphics);
        drawBackground(g);
        if (backgroundPainters != null && !bPrinting) {
            paintPainters(g, backgroundPainters);
        }
        drawGraphic(g);
        if (foregroundPainters != null && !bPrinting) {
            paintPainters(g, foregroundPainters);
        }
        if (!bPrinting) {
            drawHandles(g);
        }
    }

    /*
     * draw all the elements included the handles
     * 
     * @param Graphics 画笔
     * 
     * @param 要绘制的元素
     */
    public void draw(Graphics g, FigureEnumeration figures) {
        boolean bPrinting = (g instanceof PrintGraphics);
        drawBackground(g);
        if (backgroundPainters != null && !bPrinting) {
            paintPainters(g, backgroundPainters);
        }
        fGraphic.draw(g, figures, getTransform());
        if (foregroundPainters != null && !bPrinting) {
            paintPainters(g, foregroundPainters);
        }
        if (!bPrinting) {
            drawHandles(g);
        }
    }

    /*
     * draw all the handles of selected elements
     * 
     * @param Graphics 画笔
     */
    public void drawHandles(Graphics g) {
        for (Enumeration k = selectionHandles(); k.hasMoreElements();) {
            Handle handle = (Handle) k.nextElement();
            handle.draw(g);
        }
    }

    /*
     * draw all the elements
     * 
     * @param Graphics 画笔
     */
    public void drawGraphic(Graphics g) {
        fGraphic.draw(g, getTransform());
    }

    public void drawBackground(Graphics g) {
    }

    private void paintPainters(Graphics g, Vector painters) {
        for (int i = 0; i < painters.size(); i++) {
            ((Painter) painters.elementAt(i)).draw(g, this);
        }
    }

    public void addBackground(Painter painter) {
        if (backgroundPainters == null) {
            backgroundPainters = new Vector(3);
        }
        backgroundPainters.addElement(painter);
        repaint();
    }

    public void removeBackground(Painter painter) {
        if (backgroundPainters != null) {
            backgroundPainters.removeElement(painter);
        }
        repaint();
    }

    public void removeForeground(Painter painter) {
        if (foregroundPainters != null) {
            foregroundPainters.removeElement(painter);
        }
        repaint();
    }

    public void addForeground(Painter painter) {
        if (foregroundPainters == null) {
            foregroundPainters = new Vector(3);
        }
        foregroundPainters.addElement(painter);
        repaint();
    }

    public void freezeView() {
        graphic().lock();
    }

    public void unfreezeView() {
        graphic().unlock();
    }

    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        // Selection, listeners and the damaged region are transient, so they are rebuilt empty and
        // the view registers with its graphic again; the editor and handle cache stay null.
        s.defaultReadObject();
        selectedFigures = new Vector();
        if (fGraphic != null) {
            fGraphic.addGraphicChangeListener(this);
        }
        selectionListeners = new Vector();
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean isInteractive() {
        return true;
    }

    /*
     * add a listenser of selection status changed
     * 
     * @param FigureSelectionListener
     */
    public void addFigureSelectionListener(FigureSelectionListener listener) {
        selectionListeners.add(listener);
    }

    /*
     * remove a listener of selection stauts changed
     * 
     * @param FigureSelectionListener
     */
    public void removeFigureSelectionListener(FigureSelectionListener listener) {
        selectionListeners.remove(listener);
    }

    /*
     * when the style sheet changed
     */
    public void styleSheetChanged(StyleSheetChangeEvent event) {
        // Each figure updates its own style first, then checkDamage repaints what they
        // invalidated.
        FigureEnumeration fe = this.graphic().figures();
        while (fe.hasMoreElements()) {
            Figure currentFigure = fe.nextFigure();
            currentFigure.styleSheetChanged(event);
        }
        checkDamage();
    }

    /**
     * Gets supported drag and drop actions for this component.
     */
    public int getDefaultDNDActions() {
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
        repaint();
    }

    public String toString() {
        return "GraphicView";
    }
}
