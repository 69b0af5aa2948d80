/*
 * Acts as a top-level composite figure that holds the member figures of a drawing and relays their
 * change events to GraphicChangeListeners as GraphicChangeEvents. Its bounds are the union of its
 * members' bounds, and an optional Layout rearranges the members, after which the area both before
 * and after the layout is invalidated. Removal is request-driven: remove sends
 * figureRequestRemove, and figureRequestRemove detaches and releases the figure. lock and unlock
 * give one thread ownership, with other callers waiting on this object's monitor, and readObject
 * rebuilds the transient listener list.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.GraphicChangeEvent;
import com.neusoft.graphics.events.GraphicChangeListener;
import com.neusoft.graphics.figures.CompositeFigure;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.layout.Layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 继承自CompositeFigure。实现Graphic接口 由于本身为容器，所以，也需求监听子图形变化。
 * 
 * 同时本身变化，也提供监听器接口。
 * 
 */

public class SimpleGraphic extends CompositeFigure implements Graphic {

    /**
     * Kept non-null by both constructors and by readObject; the notify loops re-read size() on
     * each pass, so listeners appended during dispatch are also reached.
     */
    private transient Vector listeners;

    /**
     * Thread holding lock(), or null when free; it is not a count, so nested lock calls by the
     * owner are undone by a single unlock.
     */
    private transient Thread lockOwner = null;
    
    private String title;
    
    private transient Layout layout;
    
    public SimpleGraphic() {

        listeners = new Vector(2);

        // The initial area spans (-500,-500) to (1500,1500); initialize runs before propertyInfo
        // is set, so a subclass's initialize sees it unassigned by this constructor.
        init(new Rectangle(-500, -500, 2000, 2000));

        initialize();

        propertyInfo = new FigureProperties();

    }

    public SimpleGraphic(PropertyInfo info) {

        listeners = new Vector(2);

        init(new Rectangle(-500, -500, 2000, 2000));

        initialize();

        propertyInfo = info;

    }

    // 由子类实现此方法
    protected void initialize() {
    }

    /**
     * 重新布局子图形
     */

    public void layout() {

        // Does nothing unless a layout is set and isNeedLayout reports true.
        if (this.getLayout() != null)

            if (this.isNeedLayout()) {

                // Captured before layout so the union covers old and new positions, e.g.
                // (0,0,100,100) before and (50,50,100,100) after invalidates (0,0,150,150).
                Rectangle r = getUpdateRect();

                // Both layout arguments are the current top-left corner of the members' combined
                // bounds.
                this.getLayout().layout(this.getBounds().getLocation(), this.getBounds().getLocation());

                // 布局不发变化事件地改了连线的走线, 布局前后的区域都要重画
                r.add(getUpdateRect());

                fireGraphicInvalidatedEvent(new GraphicChangeEvent(this, r));
            }
    }

    /**
     * 设置布局管理器，并重新布局成员图形
     * 
     * @param l
     *            布局控制
     */

    public void setLayout(Layout l) {

        this.layout = l;

        // Re-lays out at once with the new layout; passing null only stores it, because layout()
        // then returns immediately.
        this.layout();
    }

    /**
     * 返回布局管理器
     * 
     * @return 布局控制
     */

    public Layout getLayout() {

        return this.layout;
    }

    /**
     * 添加监听器
     * 
     * @param gcl
     *            GraphicChangeEvent图形变化监听器
     */

    public void addGraphicChangeListener(GraphicChangeListener gcl) {

        if (listeners == null) listeners = new Vector(2);

        listeners.addElement(gcl);

    }

    /**
     * 移除监听器
     * 
     * @param gcl
     *            GraphicChangeEvent图形变化监听器
     */

    public void removeGraphicChangeListener(GraphicChangeListener gcl) {

        listeners.removeElement(gcl);

    }

    /**
     * 返回监听器枚举
     * 
     * @return Enumeration 监听列表
     */

    public Enumeration graphicChangeListeners() {

        // The enumeration reads the live listener Vector.
        return listeners.elements();

    }

    /**
     * 发送图形改变事件
     */

    protected void fireGraphicInvalidatedEvent(GraphicChangeEvent g) {

        if (listeners != null)

            for (int i = 0; i < listeners.size(); i++) {

                ((GraphicChangeListener) listeners.elementAt(i)).graphicInvalidated(g);

            }
    }

    /**
     * 发送图形改变事件
     */

    protected void fireGraphicRequestUpdate(GraphicChangeEvent g) {

        if (listeners != null)

            for (int i = 0; i < listeners.size(); i++) {

                ((GraphicChangeListener) listeners.elementAt(i)).graphicRequestUpdate(g);

            }
    }

    /**
     * 删除成员图形
     * 
     * @param figure
     *            参与删除的图形
     */

    public synchronized Figure remove(Figure figure) {

        // First notifies this graphic's own listener with a null rectangle, then asks the figure's
        // listener to remove it, passing its bounds; nothing is detached here. Returns null when
        // the figure has no listener, although this graphic's listener has already been notified.
        if (listener() != null)

            listener().figureRequestRemove(new FigureChangeEvent(figure, null));

        if (figure.listener() != null)

            figure.listener().figureRequestRemove(new FigureChangeEvent(figure, figure.getBounds()));

        else
            return null;

        return figure;
    }

    /**
     * 图形删除事件
     * 
     * @param e
     *            FigureChangeEvent要删除的图形
     */

    public void figureRequestRemove(FigureChangeEvent e) {

        Figure figure = e.getFigure();

        // 也传给图形变化监听器 (如流程元素树), 连同随另一图形删除的图形
        if (listener() != null)

            listener().figureRequestRemove(e);

        // Listeners are told before orphan and release, so they still see the figure attached.
        orphan(figure);

        figure.release();
    }

    // 图形无效事件
    public void figureInvalidated(FigureChangeEvent e) {

        // 也传给图形变化监听器 (如流程元素树)
        super.figureInvalidated(e);

        // Each listener receives a new GraphicChangeEvent carrying the figure's invalidated
        // rectangle and data-changed flag.
        if (listeners != null) {

            for (int i = 0; i < listeners.size(); i++) {

                ((GraphicChangeListener) listeners.elementAt(i)).graphicInvalidated(new GraphicChangeEvent(this, e
                        .getInvalidatedRectangle(), e.isDataChanged()));

            }
        }
    }

    //请求更新
    public void figureRequestUpdate(FigureChangeEvent e) {

        // Unlike figureInvalidated, no superclass call is made; the request goes only to graphic
        // listeners.
        if (listeners != null)

            for (int i = 0; i < listeners.size(); i++) {

                ((GraphicChangeListener) listeners.elementAt(i)).graphicRequestUpdate(new GraphicChangeEvent(this, e
                        .getInvalidatedRectangle(), e.isDataChanged()));
            }
    }

    // 计算热区矢量
    public Vector handles() {

        // Builds a fresh Vector on each call, holding the four corner handles.
        Vector handles = new Vector();

        handles.addElement(new DefaultHandle(this, com.neusoft.graphics.basic.SimpleLocator.northWest()));   //计算左上角热区

        handles.addElement(new DefaultHandle(this, com.neusoft.graphics.basic.SimpleLocator.northEast()));	//计算右上角热区

        handles.addElement(new DefaultHandle(this, com.neusoft.graphics.basic.SimpleLocator.southWest()));	//计算左下角热区

        handles.addElement(new DefaultHandle(this, com.neusoft.graphics.basic.SimpleLocator.southEast()));	//计算右下角热区

        return handles;

    }

    /**
     * 返回图形所在矩形区域<br>
     * <br>
     * 合并所有成员图形的区域<br>
     * <br>
     * 
     * @return Rectangle 图形所在矩形区域
     */

    public Rectangle getBounds() {

        // Union of member bounds, e.g. (0,0,10,10) and (20,5,10,10) give (0,0,30,15); with no
        // members, an empty rectangle at the origin is returned.
        if (fFigures.size() > 0) {

            FigureEnumeration fe = figures();

            Rectangle surrounding = ((Figure) fe.nextFigure()).getBounds();

            while (fe.hasMoreElements()) {

                surrounding.add(((Figure) fe.nextFigure()).getBounds());

            }

            return surrounding;

        }

        else {

            return new Rectangle(0, 0, 0, 0);

        }
    }

    /**
     * 尺寸控制
     */

    public void basicBounds(Point origin, Point corner) {
    }

    /**
     * 加锁
     */

    public synchronized void lock() {

        Thread current = Thread.currentThread();

        // Re-entry by the owning thread returns at once.
        if (lockOwner == current) return;

        // Interrupts are swallowed, and waiting continues until ownership is released.
        while (lockOwner != null) {

            try {

                wait();

            }

            catch (InterruptedException e) {

            }

        }

        lockOwner = current;

    }

    /**
     * 清除锁
     */

    public synchronized void unlock() {

        // Clears ownership whichever thread calls it and wakes every waiting thread; those threads
        // then compete to set lockOwner.
        if (lockOwner != null) {

            lockOwner = null;

            this.notifyAll();

        }

    }

    // 读取对象流
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {

        ois.defaultReadObject();

        // Listeners are transient and not restored, so the graphic starts with none; layout and
        // lockOwner also come back null.
        listeners = new Vector(2);

    }
    
    public String getTitle() {
    	return title;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }
}
