/*
 * Palette entry that pairs a display name with a Tool, which both tool and attributeValue return.
 * It reacts to tool events for one GraphicView: when the tool becomes unusable or disabled, and on
 * reset, it clears the view's selection and then calls checkDamage on it, while activation,
 * deactivation, enabling, usable and select do nothing.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PaletteComponent;

import java.util.EventObject;

class PaletteItem implements PaletteComponent {
    private String name;
    private Tool tool;
    private PaletteListener listener;
    private GraphicView view;

    public PaletteItem(PaletteListener listener, GraphicView view, String name, Tool tool) {
        this.listener = listener;
        this.view = view;
        this.name = name;
        this.tool = tool;
    }

    public Tool tool() {
        return tool;
    }

    public String getName() {
        return name;
    }

    public Object attributeValue() {
        return tool();
    }

    public void toolUsable(EventObject e) {
    }

    public void toolUnusable(EventObject e) {
        view.clearSelection();
        view.checkDamage();
    }

    public void toolActivated(EventObject e) {
    }

    public void toolDeactivated(EventObject e) {
    }

    public void toolEnabled(EventObject e) {
    }

    public void toolDisabled(EventObject e) {
        view.clearSelection();
        view.checkDamage();
    }

    /**
     * Runs the same two steps as toolUnusable and toolDisabled.
     */
    public void reset() {
        view.clearSelection();
        view.checkDamage();
    }

    public void select() {
    }

}
