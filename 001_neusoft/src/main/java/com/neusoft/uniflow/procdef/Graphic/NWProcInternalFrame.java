package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.FWInternalFrame;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NWProcInternalFrame extends FWInternalFrame
        implements PropertyChangeListener {

    // Empty constructor
    public NWProcInternalFrame() {
        super();
    }

    /**
     * Constructor is called
     *
     * @param title title of the frame
     */
    public NWProcInternalFrame(String title) {
        super(title);
    }


    /**
     * Constructor is called
     *
     * @param title     title of the frame
     * @param resizable boolean property is current frame resizable readable/writeable
     */
    public NWProcInternalFrame(String title, boolean resizable) {
        super(title, resizable);
    }


    /**
     * Constructor is called
     *
     * @param title     title of the frame
     * @param resizable boolean property is current frame resizable
     * @param closable  boolean property is current frame closable
     */
    public NWProcInternalFrame(String title, boolean resizable, boolean closable) {
        super(title, resizable, closable);
    }


    /**
     * Constructor is called
     *
     * @param title       title of the frame
     * @param resizable   boolean property is current frame resizable
     * @param closable    boolean property is current frame closable
     * @param maximizable boolean property is current frame maxiable
     */
    public NWProcInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
        super(title, resizable, closable, maximizable);
    }


    /**
     * Constructor is called
     *
     * @param title       title of the frame
     * @param resizable   boolean property is current frame resizable
     * @param closable    boolean property is current frame closable
     * @param maximizable boolean property is current frame maxiable
     * @param iconifiable boolean property is current frame iconifiable
     */
    public NWProcInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }


    /**
     * return graphic interface
     *
     * @return Graphic
     */
    public Graphic getGraphic() {
        // getGraphicView comes from the base frame; the null check lets callers ask for the
        // graphic before any view is attached, returning null instead of throwing.
        GraphicView view = getGraphicView();
        if (view != null) {
            return view.graphic();
        }
        return null;
    }


    /**
     * Invoked when objects Propertys are changed
     *
     * @param evt PropertyChangeEvent
     */
    @Override
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        // The title is rebuilt when the "name" property changes, or when the new value is null or
        // equal to the old one; other changes leave the title untouched.
        if (evt.getPropertyName().equals("name")
                || evt.getNewValue() == null
                || evt.getNewValue().equals(evt.getOldValue())) {
            // The graphic's title is taken from its "name" attribute through String.valueOf, so a
            // missing name shows as the text "null" rather than throwing.
            internalGraphicView.graphic().setTitle(
                    (String.valueOf(internalGraphicView.graphic().getAttribute("name"))));
            // The frame title is copied from the graphic only after the graphic's own title is
            // updated, so both always show the same text.
            this.setTitle(internalGraphicView.graphic().getTitle());
        }
    }


    /**
     * Sets the graphicView attribute of the NWProcInternalFrame object
     *
     * @param graphicView The new graphicView value
     */
    public void setGraphicView(GraphicView graphicView) {
        // The listener is unregistered from the previous graphic first, so a replaced view no
        // longer drives this frame's title.
        if (internalGraphicView != null) {
            if (internalGraphicView.isInteractive()) {
                internalGraphicView.graphic().removePropertyChangeListener(this);
            }
        }
        internalGraphicView = graphicView;
        if (internalGraphicView != null) {
            // Only interactive views are listened to; a non-interactive view never updates the
            // title, and removal above uses the same test so add and remove stay paired.
            if (internalGraphicView.isInteractive()) {
                internalGraphicView.graphic().addPropertyChangeListener(this);
            }
        }
    }


    /**
     * Releases the graphic form.
     */
    @Override
    public void dispose() {
        super.dispose();
        // A garbage collection is requested after the frame is disposed, so the released graphic
        // can be reclaimed sooner.
        System.gc();
    }


}
