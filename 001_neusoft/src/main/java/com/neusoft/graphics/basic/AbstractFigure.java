package com.neusoft.graphics.basic;

import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.FigureChangeEventMulticaster;
import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureContainer;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.HandleStyleInfo;
import com.neusoft.graphics.gui.Locator;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.Algorithm;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * any instances of AbstractFigure class are two-dimensional elements used by 
 * a drawing package. figures are placed in a graphic view, a figure(Figure) 
 * representing a graphical element which supports drawing, location tests 
 * and some changes.
 */
public abstract class AbstractFigure implements Figure {
    // changeListener maintains a list of components that should be notified of
    // the changes.it can be system listener or figure listener.
    private transient FigureChangeListener changeListener;

    // propertyInfo maintains a FigureProperty class.
    // it stores some figure properties and their values.
    protected PropertyInfo propertyInfo;

    // styleType...the style type.
    protected String styleType = "";

    // parent (graphics container)
    protected transient FigureContainer parent;

    // zOrder of the figure.
    private int zOrder;

    // connectorVisible is true when the connectors of the figure are shown.
    private transient boolean connectorVisible = false;

    // visible: on.off
    private boolean visible = true;

    // needLayout is true when the figure needs to be laid out.
    private boolean needLayout = true;

    /**
     * constructor.
     */
    protected AbstractFigure() {
    }

    /**
     * a function interface: move.
     * 
     * @param x
     *                x of the distance
     * @param y
     *                y of the distance
     */
    public void move(int x, int y) {
        // Each public transform follows the same order. willChange invalidates the old area, then
        // the basic method mutates, then changed invalidates the new area and notifies. Dropping
        // either call leaves stale pixels or unnotified listeners.
        willChange();
        basicMove(x, y);
        changed();
    }

    /**
     * moving a figure.
     * 
     * @param xDis
     *                x of the moving distance.
     * @param yDis
     *                y of the moving distance.
     */
    protected void basicMove(int xDis, int yDis) {
    }

    /**
     * a function interface; rotate.
     * 
     * @param angle
     *                the angle rotating
     * @param x
     *                x coordinate of a fixed point
     * @param y
     *                y coordinate of a fixed point
     */
    public void rotate(double angle, double x, double y) {
        willChange();
        basicRotate(angle, x, y);
        changed();
    }

    /**
     * rotating a figure.
     * 
     * @param angle
     *                the angle rotating
     * @param x
     *                x coordinate of a fixed point.
     * @param y
     *                y coordinate of a fixed point.
     */
    protected void basicRotate(double angle, double x, double y) {
    }

    /**
     * a function interface: scale.
     * 
     * @param xScale
     *                the scale at x direction
     * @param yScale
     *                the scale at y direction
     */
    public void scale(double xScale, double yScale) {
        willChange();
        basicScale(xScale, yScale);
        changed();
    }

    /**
     * scaling a figure.
     * 
     * @param xScale
     *                the scale at x direction
     * @param yScale
     *                the scale at y direction
     */
    protected void basicScale(double xScale, double yScale) {
    }

    /**
     * a function interface: translate.
     * 
     * @param x
     *                the x coordinate of a point
     * @param y
     *                the y coordinate of a point
     */
    public void translate(float x, float y) {
        willChange();
        basicTranslate(x, y);
        changed();
    }

    /**
     * translating a figure.
     * 
     * @param x
     *                the x coordinate of a point
     * @param y
     *                the y coordinate of a point
     */
    protected void basicTranslate(float x, float y) {
    }

    /**
     * draw figure.
     * 
     * @param g
     *                Graphics.
     * @param tran
     *                AffineTransform.
     */
    public abstract void draw(Graphics g, AffineTransform tran);

    /**
     * modify a figure's bounds.
     * 
     * @param origin
     *                of appellant.
     * @param corner
     *                of appellant.
     */
    public void setBounds(Point origin, Point corner) {
        // Views repaint both the old and the new bounds because invalidate runs before and after
        // basicBounds.
        willChange();
        basicBounds(origin, corner);
        changed();
    }

    /**
     * it is abstract method,the real methods of reseting bounds will
     * be implemented by subClass.
     * 
     * @param origin
     *                of appellant.
     * @param corner
     *                of appellant.
     */
    public abstract void basicBounds(Point origin, Point corner);

    /**
     * return the diplay box that surround figure.
     * 
     * @return a rectangle surround the figure.
     */
    public Rectangle getDisplayBox() {
        return getBounds();
    }

    /**
     * get the smallist rectangle that can surround the figure. it should
     * include figure and the related split line.
     * 
     * @return a rectangle surround the figure and the related split line.
     */
    public abstract Rectangle getBounds();

    /**
     * return the handles.
     * 
     * @return a Vector consisting of handles.
     */
    public abstract Vector handles();

    /**
     * return all figures in figure.
     * 
     * @return an enumration of all children figures.
     */
    public FigureEnumeration figures() {
        Vector v = new Vector();
        return new FigureEnumerator(v);
    }

    /**
     * return the dimension of the component.
     * 
     * @return a Dimension object indicating the size of this component.
     */
    public Dimension size() {
        // getBounds is called twice. Subclasses that compute bounds pay for it twice, and a null
        // result throws here.
        return new Dimension(getBounds().width, getBounds().height);
    }

    /**
     * the maximum size is null.
     */
    public Dimension getMaximumSize() {
        // Callers must treat null as "no maximum".
        return null;
    }

    /**
     * the minimum size of component,default is (3,3).
     */
    public Dimension getMinimumSize() {
        return new Dimension(3, 3);
    }

    /**
     * the preferred size of component.
     */
    public Dimension getPreferredSize() {
        // With a font set, the preferred size is 100 wide and the line height plus 6 pixels tall.
        // For example, a 14-pixel line gives 100x20. Without a font, it falls back to the 3x3
        // minimum.
        if (containAttribute("font"))
            return new Dimension(100, getPreferredHeight() + 6);
        else
            return getMinimumSize();
    }

    /**
     * the preferred height of component.
     */
    protected int getPreferredHeight() {
        if (containAttribute("font")) {
            Font font = (Font) getAttribute("font");
            // "Lg" holds both an ascender and a descender, so the measured height covers a full
            // text line. The FontRenderContext uses the identity transform with antialiasing and
            // fractional metrics on.
            LineMetrics metrics = font.getLineMetrics("Lg", new FontRenderContext(new AffineTransform(), true, true));
            return (int) (metrics.getHeight());
        } else
            return 3;
    }

    /**
     * return the boolean value that indicate definitly,namely ture or false.
     * 
     * @return ture if the size of the component can be modified or false else.
     */
    public boolean isResizable() {
        return true;
    }

    /**
     * figure set whether to be zoomed in/out or not.
     */
    public boolean zoomable() {
        return true;
    }

    /**
     * judge whether the figure is empty. empty figures should not be added to a
     * drawing and should be removed, if they are part of a drawing. this method
     * allows a figure to be created by a presentation's tool and to decide
     * later whether it is empty and therefore should be removed.
     * 
     * @return true if the figure is considered empty.
     */
    public boolean isEmpty() {
        // A figure narrower or shorter than 5 pixels counts as empty. The 3x3 minimum size is
        // therefore always empty.
        return size().width < 5 || size().height < 5;
    }

    /**
     * find the subordinate figure.
     * 
     * @param x
     *                the x coordinate of a point
     * @param y
     *                the y coordinate of a point
     * @return Figure object if it is found or null else.
     */
    public Figure findFigure(int x, int y) {
        if (contains(x, y)) {
            return this;
        }
        return null;
    }

    /**
     * return true if the point is contained in a figure.
     * 
     * @param x
     *                an int,x coordinate.
     * @param y
     *                an int,y coordinate.
     * @return true if this component's bounds contain the specified point.
     */
    public boolean contains(int x, int y) {
        Rectangle r = getBounds();
        // A subclass may return null bounds, and that counts as containing no point.
        return r == null ? false : r.contains(x, y);
    }

    /**
     * change the bounds.
     * 
     * @param theRectangle
     *                the new area that figure should occupy.
     */
    public void setBounds(Rectangle theRectangle) {
        // The rectangle is turned into origin and corner points, corner = (x+width, y+height), so
        // that setBounds handles the change notification.
        setBounds(new Point(theRectangle.x, theRectangle.y), new Point(
            theRectangle.x + theRectangle.width, theRectangle.y
                + theRectangle.height));
    }

    /**
     * a composite figure can return its children. A non-composite figure only
     * includes itself.
     * 
     * @param figure
     *                an object.
     * @return True if the figure is in parameter <code>Figure</code>,or false
     *         if the figure isn't.
     */
    public boolean includes(Figure figure) {
        if (figure == this) {
            return true;
        }
        return false;
    }

    /**
     * return the child figure.
     * 
     * @return a Figure enumeration including all displeyd child figures.
     */
    public FigureEnumeration decompose() {
        Vector figures = new Vector(1);
        figures.addElement(this);
        return new FigureEnumerator(figures);
    }

    /**
     * possibility add figure the display.
     * 
     * @param container
     *                the listener of the container.
     */
    public void addToContainer(FigureChangeListener container) {
        // The listener is registered first, so the invalidate that follows reaches the new
        // container.
        addFigureChangeListener(container);
        invalidate();
    }

    /**
     * Removes the figure from a graphics container(view).
     * 
     * @param newContainer
     *                the container to remove from.
     */
    public void removeFromContainer(FigureChangeListener newContainer) {
        // This invalidates while the container is still listening, so it can repaint the vacated
        // area, and only then unregisters it.
        invalidate();
        removeFigureChangeListener(newContainer);
    }

    /**
     * add event listener.
     * 
     * @param fcl
     *                FigureChangeListener
     */
    public void addFigureChangeListener(FigureChangeListener fcl) {
        // The multicaster chains listeners, so changeListener may stand for several listeners or
        // be null when none are left.
        changeListener = FigureChangeEventMulticaster.add(changeListener, fcl);
    }

    /**
     * remove event listener.
     * 
     * @param fcl
     *                FigureChangeListener.
     */
    public void removeFigureChangeListener(FigureChangeListener fcl) {
        changeListener = FigureChangeEventMulticaster.remove(changeListener,
            fcl);
    }

    /**
     * add propertyChange Listener.
     * 
     * @param l
     *                the propertyChange Listener
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // propertyInfo is only assigned in read() here. Before that, or after reading
        // "no_attributes", these property calls throw NullPointerException.
        propertyInfo.addPropertyChangeListener(l);
    }

    /**
     * remove propertyChange Listener.
     * 
     * @param l
     *                the propertyChange Listener
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyInfo.removePropertyChangeListener(l);
    }

    /**
     * return FigureChangeListener.
     * 
     * @return the FigureChangeListener of the elmnt.
     */
    public FigureChangeListener listener() {
        return changeListener;
    }

    /**
     * before release, we must tell its container that this figure was removed.
     */
    public void release() {
        if (changeListener != null) {
            // Listeners are not removed here. Callers that want to detach must call
            // removeFromContainer as well.
            changeListener.figureRemoved(new FigureChangeEvent(this));
        }
    }

    /**
     * The Figure signals a damaged (dirty) area, namely its update rectangle.
     * If the appearance of the figure changed without involving a call to
     * basicMove() or basicBounds() this method must be used manually to
     * notify the related views.
     */
    public void invalidate() {
        if (changeListener != null) {
            // The dirty area includes the handle margin from getUpdateRect, so selection handles
            // get repainted too.
            changeListener.figureInvalidated(new FigureChangeEvent(this, getUpdateRect()));
        }
    }

    /**
     * send update event.
     */
    public void update() {
        if (listener() != null) {
            listener().figureRequestUpdate(new FigureChangeEvent(this));
        }
    }

    /**
     * Area that must change if the state of the figure changes: the bounds
     * grown by the handle size, so that selection handles are included.
     * 
     * @return rectangle of the change
     */
    protected Rectangle getUpdateRect() {
        Rectangle r = getBounds();
        // The handle size comes from the style handler for the empty style type. For example, a
        // size of 4 turns bounds (10,10,50,40) into (6,6,58,48).
        int handleSize = getHandleStyleInfo("").getHandleSize();

        // Null bounds are passed through, so events may carry a null rectangle.
        if (r != null) {
            r.grow(handleSize, handleSize);
        }
        return r;
    }

    /**
     * FireFigureWillChangeEvent, namely hava not finished
     * transforming.
     */
    public void willChange() {
        invalidate();
    }

    /**
     * FireFigureChangedEvent, namely finish transforming.
     */
    public void changed() {
        invalidate();
        if (changeListener != null) {
            changeListener.figureChanged(new FigureChangeEvent(this));
        }
    }

    /**
     * send figureWillChange event.
     * 
     * @param isResize
     *                is resizing the figure.
     */
    protected void willChange(boolean isResize) {
        // This overload reports through figureInvalidated, not a separate will-change callback,
        // and it carries the resize flag.
        if (changeListener != null) {
            changeListener.figureInvalidated(new FigureChangeEvent(this,
                getUpdateRect(), isResize));
        }
    }

    /**
     * send figureChanged event.
     * 
     * @param isResize
     *                is resizing the figure.
     */
    protected void changed(boolean isResize) {
        if (changeListener != null) {
            // The update rect is computed twice, and both times after the state change. Unlike the
            // no-argument pair, the area from before the change is only repainted if
            // willChange(boolean) was called first.
            changeListener.figureInvalidated(new FigureChangeEvent(this,
                getUpdateRect(), isResize));
            changeListener.figureChanged(new FigureChangeEvent(this,
                getUpdateRect(), isResize));
        }
    }

    /**
     * return the center of the figure.
     * 
     * @return the center of a figure.
     */
    public Point center() {
        return Algorithm.center(getBounds());
    }

    /**
     * return a boolean indicating if a connection can be started or ended at
     * this figure.
     * 
     * @return true if connections can be started or ended.
     */
    public boolean canConnect() {
        return true;
    }

    /**
     * Insets define the area in which connections can be started or ended. The
     * inserts return are in the coordinates of the figure and not of the
     * displaybox.
     * 
     * @return the inserts.
     */
    public Insets connectionInsets() {
        return new Insets(0, 0, 0, 0);
    }

    /**
     * find the connection point relatived to the point.
     * 
     * @param x
     *                the x coordinate of a point
     * @param y
     *                the y coordinate of a point
     * @return the connecting point
     */
    public Connector connectorAt(int x, int y) {
        // Every call returns a new connector for the whole figure, whatever point is asked for.
        return new SimpleConnector(this);
    }

    /**
     * set connector visible or invisible.
     * 
     * @param connectorVisible
     *                visible if true.
     */
    public void setConnectorVisible(boolean connectorVisible) {
        // Toggling connectors repaints the figure and notifies listeners, just like a geometry
        // change.
        willChange();
        this.connectorVisible = connectorVisible;
        changed();
    }

    /**
     * return connector status.
     * 
     * @return true if the connector is visible.
     */
    public boolean isConnectorVisible() {
        return connectorVisible;
    }

    /**
     * tell if the figure is visible.
     * 
     * @return visble if true.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * set visible or invisible.
     * 
     * @param on
     *                visible if true.
     */
    public void setVisible(boolean on) {
        // Only changed() is called, so the old area is invalidated with the current bounds alone.
        visible = on;
        changed();
    }

    /**
     * indicate whether the figure is selectable or not.
     * 
     * @return selectable if true.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * indicate whether the figure is draggable or not.
     * 
     * @return draggable if true.
     */
    public boolean isDraggable() {
        return true;
    }

    /**
     * set ID for the figure.
     * 
     * @param id
     *                the ID assigned to the figure.
     */
    public void setID(String id) {
        setAttribute("id", id);
    }

    /**
     * get ID of the figure.
     * 
     * @return the ID assigned to the figure.
     */
    public String getID() {
        return (String) getAttribute("id");
    }

    /**
     * return the locator for the text of a connected figure.
     * 
     * @param connectedFigure
     *                the connected figure.
     * @return the locator of the connected text
     */
    public Locator connectedTextLocator(Figure connectedFigure) {
        return SimpleLocator.center();
    }

    /**
     * return a attribute.
     * 
     * @param attributeName
     *                String
     * @return Object
     */
    public Object getAttribute(String attributeName) {
        return propertyInfo.getValue(attributeName);
    }

    /**
     * set attribute.
     * 
     * @param attributeName
     *                String the attribute name.
     * @param value
     *                Object the attribute value.
     */
    public void setAttribute(String attributeName, Object value) {
        // Every attribute write, including setID, sends a full invalidate and changed cycle and
        // needs propertyInfo to be non-null.
        willChange();
        propertyInfo.setValue(attributeName, value);
        changed();
    }

    /**
     * return a deep copy of the figure, made by serialization.
     * 
     * @return the copy, or null if it could not be made.
     */
    public Object clone() {
        // The deep copy comes from Java serialization. Fields marked transient (listeners, parent,
        // connector visibility) are not copied and come back null or false. On failure, null is
        // returned instead of throwing.
        Object o = null;
        ByteArrayOutputStream ot = new ByteArrayOutputStream(200);
        ObjectOutput out = null;

        try {
            out = new ObjectOutputStream(ot);

            out.writeObject(this);
            out.close();
        } catch (IOException e) {
            // If writing fails, the stream may be partial or empty, and the read below then fails
            // and returns null.
            System.err.println("Class not found: " + e);
            e.printStackTrace();
        }
        ByteArrayInputStream in = new ByteArrayInputStream(ot.toByteArray());

        try {
            ObjectInput no = new ObjectInputStream(in);

            o = no.readObject();
        } catch (IOException e) {
            System.err.println(e.toString());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            System.err.println("Class not found: " + e);
            e.printStackTrace();
        }
        return o;
    }

    /**
     * write all attributes.
     */
    public void write(StorableOutput dw) {
        // The format is a marker string, then the properties, then the literal "String" and the
        // style type. read() depends on this exact order.
        if (propertyInfo == null) {
            dw.writeString("no_attributes");
        } else {
            dw.writeString("attributes");
            propertyInfo.write(dw);
            dw.writeString("String");
            dw.writeString(styleType);
        }
    }

    /**
     * read all attributes.
     * 
     * @param dr
     *                a StorableInput.
     */
    public void read(StorableInput dr) throws IOException {
        String token = dr.readString();
        // The marker is matched ignoring case. Any other token, such as "no_attributes", leaves
        // propertyInfo and styleType as they were.
        token = token.toLowerCase();
        if (token.equals("attributes")) {
            // read attributes.
            propertyInfo = createFigureProperties();
            propertyInfo.read(dr);
            // read style type.
            token = dr.readString();
            styleType = dr.readString();
        }
    }
    
    /**
     * create a FigureProperties.
     * 
     * @return a FigureProperties.
     */
    protected FigureProperties createFigureProperties() {
        // This is an override point, so subclasses can read into their own property class.
        return new FigureProperties();
    }

    /**
     * return the figure's Z order
     * 
     * @return the Z order.
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * set the figure's Z order.
     * 
     * @param zOrder
     *                the Z order.
     */
    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    /**
     * return the property info of a graph.
     * 
     * @return return the property info of a graph.
     */
    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    /**
     * get the figure style.
     * 
     * @return FigureStyleInfo.
     */
    public FigureStyleInfo getStyleInfo() {
        return null;
    }

    /**
     * set the style type.
     * 
     * @param type
     *                styleType.
     */
    public void setStyleType(String type) {
        // A style change is reported with the resize flag false, so listeners can tell it apart
        // from a resize.
        willChange(false);
        styleType = type;
        changed(false);
    }

    /**
     * return the style type.
     * 
     * @return styleType.
     */
    public String getStyleType() {
        return styleType;
    }

    /**
     * return the style of the handle.
     * 
     * @param type
     *                the style type.
     * @return HandleStyle.
     */
    protected HandleStyleInfo getHandleStyleInfo(String type) {
        return StyleHandler.getInstance()
            .getHandleStyleInfo(type);
    }
    
    /**
     * add a property if no property of that name exists yet.
     * 
     * @return true if the property was added.
     */
    protected boolean addNecessaryProperty(Property p) {
        // An existing property with the same name is kept and never overwritten.
        if (propertyInfo.getProperty(p.getName()) == null) {
            propertyInfo.setProperty(p.getName(), p);
            return true;
        }
        return false;
    }

    /**
     * the figure responses to style sheet changed event.
     * 
     * @param event
     *                StyleSheetChangeEvent
     */
    public void styleSheetChanged(StyleSheetChangeEvent event) {
    }

    /**
     * set need layout status.
     * 
     * @param need
     *                need layout set true.
     */

    public void setNeedLayout(boolean need) {
        needLayout = need;
    }

    /**
     * test if the figure need to layout.
     * 
     * @return need layout return true.
     */
    public boolean isNeedLayout() {
        return needLayout;
    }

    /**
     * Return the parent figure container. namely , the parent figure
     * container is container that this figure lies in.
     * 
     * @return FigureContainer the parent container object
     */
    public FigureContainer getParentFigure() {
        return parent;
    }

    /**
     * Set parent container.
     * 
     * @param parentFigure the container to be set.
     */
    public void setParentFigure(FigureContainer parentFigure) {
        parent = parentFigure;
    }
    
    public String[] getPropertyNames() {
        return propertyInfo.getPropertyNames();
    }

    public String[] getVisiblePropertyNames() {
        return propertyInfo.getVisiblePropertyNames();
    }

    public String getRenderer(String propertyName) {
        return propertyInfo.getRenderer(propertyName);
    }

    public boolean isReadOnly(String propertyName) {
        return propertyInfo.isReadOnly(propertyName);
    }

    public boolean isRequired(String propertyName) {
        return propertyInfo.isRequired(propertyName);
    }

    public boolean isVisible(String propertyName) {
        return propertyInfo.isVisible(propertyName);
    }

    public int getType(String propertyName) {
        return propertyInfo.getType(propertyName);
    }

    public String getPropertyDisplayName(String propertyName) {
        return propertyInfo.getPropertyDisplayName(propertyName);
    }

    public Property getProperty(String propertyName) {
        return propertyInfo.getProperty(propertyName);
    }

    public void setProperty(String propertyName, Property property) {
        propertyInfo.setProperty(propertyName, property);
    }

    public void setValue(String propertyName, Object newValue) {
        setAttribute(propertyName, newValue);
        // A value set through the property interface sends an extra update request after the
        // change events that setAttribute already sent.
        if (listener() != null) {
            listener().figureRequestUpdate(new FigureChangeEvent(this));
        }
    }

    public Object getValue(String propertyName) {
        return propertyInfo.getValue(propertyName);
    }

    public boolean containAttribute(String propertyName) {
        return propertyInfo.containAttribute(propertyName);
    }
}
