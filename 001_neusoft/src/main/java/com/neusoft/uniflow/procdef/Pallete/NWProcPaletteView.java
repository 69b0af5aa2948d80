/*
 * Builds the palette for the process editor and keeps the tool made for each kind of node
 * prototype so other code can fetch it by node kind. The base palette calls the create methods,
 * and each getter returns null until its matching tool has been made. After every layout, each
 * palette node is marked as having its required attributes filled. The view is also a drag source:
 * a move gesture that starts on a palette node drags that node out, and the cursor shows whether a
 * drop is possible.
 */
package com.neusoft.uniflow.procdef.Pallete;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.basic.PaletteView;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.uniflow.procdef.Node.NWProcAutoNode;
import com.neusoft.uniflow.procdef.Node.NWProcChoiceNode;
import com.neusoft.uniflow.procdef.Node.NWProcEndNode;
import com.neusoft.uniflow.procdef.Node.NWProcEventNode;
import com.neusoft.uniflow.procdef.Node.NWProcManualNode;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Node.NWProcParallelNode;
import com.neusoft.uniflow.procdef.Node.NWProcStartNode;
import com.neusoft.uniflow.procdef.Node.NWProcSubprocNode;
import com.neusoft.uniflow.procdef.Tool.NWProcConnectionTool;
import com.neusoft.uniflow.procdef.Tool.NWProcCreationTool;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public class NWProcPaletteView extends PaletteView implements DragSourceListener, DragGestureListener {

    /**
     * Made in the constructor and used by dragGestureRecognized to start each drag.
     */
    DragSource dragSource = null;
    ConnectionTool connectionTool;
    /**
     * One field per node kind, set by createCreationTool when a prototype of that kind passes
     * through it.
     */
    CreationTool defNodeCreationTool, parNodeCreationTool, startNodeCreationTool, endNodeCreationTool, choiceNodeCreationTool;
    CreationTool manualNodeCreationTool, autoNodeCreationTool, eventNodeCreationTool, subprocNodeCreationTool;


    public NWProcPaletteView(GraphicEditor editor, Graphic paletteGraphic, PaletteListener listener, Tool tool) {
        super(editor, paletteGraphic, listener, tool);

        dragSource = new DragSource();

        // This view is both the component watched for gestures and the listener told about them;
        // only the move action is recognized.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    }

    public void doLayout() {
        super.doLayout();
        // Runs after the base layout so that every palette node present at that point gets the
        // flag.
        ignoreNotFilledAttributes();
    }

    protected void ignoreNotFilledAttributes() {
        FigureEnumeration fe = graphic().figures();
        while (fe.hasMoreElements()) {
            Figure f = fe.nextFigure();
            // Only NWProcNode figures get the flag; links and other figures are skipped.
            if (f instanceof NWProcNode)
                ((NWProcNode) f).setRequiredAttributesFilled(true);
        }
    }

    protected Tool createCreationTool(Figure prototype) {
        // Every prototype gets an NWProcCreationTool, and the first instanceof branch that matches
        // picks the field to store it in. A prototype that matches no branch still gets a tool
        // returned, but no getter can find it.
        NWProcCreationTool ct = new NWProcCreationTool(editor(), prototype);
        if (prototype instanceof NWProcManualNode) {
            manualNodeCreationTool = ct;
            // The manual-node tool also serves as the default tool, so getDefNodeCreationTool
            // stays null if the palette has no manual node prototype.
            defNodeCreationTool = manualNodeCreationTool;
        } else if (prototype instanceof NWProcParallelNode)
            parNodeCreationTool = ct;
        else if (prototype instanceof NWProcStartNode)
            startNodeCreationTool = ct;
        else if (prototype instanceof NWProcEndNode)
            endNodeCreationTool = ct;
        else if (prototype instanceof NWProcChoiceNode)
            choiceNodeCreationTool = ct;
        else if (prototype instanceof NWProcAutoNode)
            autoNodeCreationTool = ct;
        else if (prototype instanceof NWProcEventNode)
            eventNodeCreationTool = ct;
        else if (prototype instanceof NWProcSubprocNode)
            subprocNodeCreationTool = ct;
        return ct;
    }

    protected Tool createConnectionTool(Link prototype) {
        // Each call replaces the stored tool, so getConnectionTool returns the most recent one.
        connectionTool = new NWProcConnectionTool(editor(), prototype);
        return connectionTool;
    }

    public ConnectionTool getConnectionTool() {
        return connectionTool;
    }

    public CreationTool getDefNodeCreationTool() {
        return defNodeCreationTool;
    }

    public CreationTool getParNodeCreationTool() {
        return parNodeCreationTool;
    }

    public CreationTool getStartNodeCreationTool() {
        return startNodeCreationTool;
    }

    public CreationTool getEndNodeCreationTool() {
        return endNodeCreationTool;
    }

    public CreationTool getChoiceNodeCreationTool() {
        return choiceNodeCreationTool;
    }

    public CreationTool getManualNodeCreationTool() {
        return manualNodeCreationTool;
    }

    public CreationTool getAutoNodeCreationTool() {
        return autoNodeCreationTool;
    }

    public CreationTool getEventNodeCreationTool() {
        return eventNodeCreationTool;
    }

    public CreationTool getSubprocNodeCreationTool() {
        return subprocNodeCreationTool;
    }

    /**
     * A finished drop needs no clean-up on the source side.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragEnter(DragSourceDragEvent dsde) {
        DragSourceContext ctx = dsde.getDragSourceContext();
        // While the drag is over a drop target, the cursor shows that a move drop is possible.
        ctx.setCursor(DragSource.DefaultMoveDrop);
    }

    public void dragExit(DragSourceEvent dse) {
        DragSourceContext ctx = dse.getDragSourceContext();
        // Leaving the target switches the cursor back to the no-drop form that startDrag began
        // with.
        ctx.setCursor(DragSource.DefaultMoveNoDrop);
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

public void dragGestureRecognized(DragGestureEvent dge) {
    Figure f;

    // Hit-tests the palette at the point where the gesture began.
    f = getAffectedFigure(dge.getDragOrigin().x, dge.getDragOrigin().y);

    if (f == null)
        return;

    if (f instanceof NWProcNode) {
        NWProcNode node = (NWProcNode) f;
        // The node is passed as the Transferable, so NWProcNode must implement Transferable. The
        // drag starts with the no-drop cursor until dragEnter changes it.
        dragSource.startDrag(dge, DragSource.DefaultMoveNoDrop, node, this);
    }
}

}
