/*
 * Single shared property editor for process diagrams. It is built on the first call to
 * createPropertyEditor and returned by every later call. show fills three inspector tables with
 * the level 1, 2 and 3 properties of the one selected figure, but only while the diagram view has
 * focus. The tables and models it creates are the process-specific versions that check edits and
 * link renderer names to editors.
 */
package com.neusoft.uniflow.procdef.Property;

import com.neusoft.graphics.basic.NullGraphicView;
import com.neusoft.graphics.basic.SimpleGraphicView;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyEditor;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.uniflow.util.NWPropertyEditor;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;


public class NWProcPropertyEditor extends NWPropertyEditor
        implements FocusListener, TreeSelectionListener{

    /**
     * Static, so every caller shares one editor for the whole run.
     */
    private static PropertyEditor sharedEditor = null;

    protected NWProcPropertyEditor(GraphicEditor editor) {
        super(editor);
    }

    public static PropertyEditor createPropertyEditor(GraphicEditor editor) {
        // The editor given on the first call is kept, and later arguments are ignored.
        if (sharedEditor == null) {
            sharedEditor = new NWProcPropertyEditor(editor);
        }
        return sharedEditor;
    }
    protected void init(){}

    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e) {}

    public void valueChanged(TreeSelectionEvent e) {
        JTree tree=(JTree)e.getSource();
        TreePath p=e.getNewLeadSelectionPath();
        if(p != null) {
            DefaultMutableTreeNode m=(DefaultMutableTreeNode)p.getLastPathComponent();
        }

        // A tree selection change only leads to a recheck of the enabled state.
        checkEnabled();
    }

    protected PropertyInfo getSelectedPropertyInfo(GraphicView view) {
        PropertyInfo info = null;

        // Needs exactly one selected figure in a real view; no selection, several selected figures
        // or a NullGraphicView all give null.
        if (view != null
                && !(view instanceof NullGraphicView)
                && view.selectionCount() == 1) {
            info =(Figure)view.selectionElements().nextFigure();
        }
        return info;
    }

    /** The process tables check each edit (NWProcInspectorTableModel) and join renderer names to editors. */
    protected InspectorTable createInspectorTable(InspectorTableModel model) {
        return new NWProcInspectorTable(model);
    }

    protected InspectorTableModel createInspectorTableModel(PropertyInfo propertyInfo, String[] createProps) {
        return new NWProcInspectorTableModel(propertyInfo, createProps);
    }

    public PropertyInfo getCurrentPropertyInfo(){return currentInfo;}
    public GraphicEditor getGraphicEditor(){return editor;}

    public void show(int dx, int dy) {
        super.show(dx, dy);

        GraphicView view = editor.view();
        // The view must be a SimpleGraphicView. Without focus, currentInfo keeps its earlier value
        // and the tables are left unchanged.
        if (((SimpleGraphicView) view).hasFocus()) {
            currentInfo = getSelectedPropertyInfo(view);
            if (currentInfo != null){
                // Table i shows the level i + 1 properties, so tables 0, 1 and 2 show levels 1, 2
                // and 3.
                table[0].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 1));
                table[1].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 2));
                table[2].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 3));
            }
        }
        checkEnabled();
    }
    public void close() {
        super.close();
    }
    protected String[] getPropertyies(PropertyInfo propertyInfo,int level) {
        ArrayList newList = new ArrayList();
        String[] properties=propertyInfo.getPropertyNames();
        for(int i=0;i<properties.length;i++){
            // Keeps the names that are both at the given level and visible, in getPropertyNames
            // order; the property info must be an NWPropertyInfo. Example: name at level 1, desc
            // at level 2, and id hidden at level 1 give [name] for level 1.
            if(((NWPropertyInfo)propertyInfo).getLevel(properties[i])==level&& propertyInfo.isVisible(properties[i])){
                newList.add(properties[i]);
            }
        }

        String[] newProperties=new String[newList.size()];
        for(int i=0;i<newList.size();i++){
            newProperties[i]=(String)newList.get(i);
        }
        return newProperties;
    }
}
