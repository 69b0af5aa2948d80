/*
 * Inspector table for process properties that builds one editor and one renderer per row from the
 * model's visible property names. Components are pooled by renderer name plus property name, and
 * the name/value choices are reloaded from the inspected object on every lookup. setPropertyInfo
 * sets the order: end any edit, clear the selection, switch the model, then rebuild editors and
 * then renderers. A value edit on a program's location also refreshes the choices of its apptype
 * combo box.
 */
package com.neusoft.uniflow.procdef.Property;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.ColoredTableCellRenderer;
import com.neusoft.graphics.inspector.ComponentEditor;
import com.neusoft.graphics.inspector.EachRowEditor;
import com.neusoft.graphics.inspector.EachRowRenderer;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.graphics.inspector.RendererComponent;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.util.ButtonLabel;
import com.neusoft.uniflow.util.NWComboBox;
import com.neusoft.uniflow.util.NWComponentRenderer;
import com.neusoft.uniflow.util.NWNameValTextField;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWPropertyInfo;

import javax.swing.table.TableCellEditor;

public class NWProcInspectorTable extends InspectorTable {

    public NWProcInspectorTable(InspectorTableModel model) {
        super(model);
    }

    protected void initCellEditor() {
        // Row i gets the editor for pName[i], so row indices follow the order of the visible
        // names.
        rowEditor = new EachRowEditor(this);

        PropertyInfo info = ((InspectorTableModel) getModel()).getPropertyInfo();
        String[] pName = ((InspectorTableModel) getModel()).getVisiblePropertyNames();

        // With no visible names, rowEditor stays empty and the value column keeps its old editor.
        if (pName == null) return;

        // One exception ends the loop, so the rows after the failing property get no editor; the
        // trace is printed and setup goes on.
        try {
            for (int i = 0; i < pName.length; i++) {
                RendererComponent rc = getPooledCompomemt((info.getRenderer(pName[i])), pName[i]);
                // Seeds the pooled component with the property's current value before it is
                // wrapped.
                rc.setValue(info.getValue(pName[i]));
                rowEditor.setEditorAt(i, new ComponentEditor(rc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row editor is attached only when the table has exactly two columns, names and
        // values.
        if (getColumnCount() == 2) {
            getColumn(getColumnName(1)).setCellEditor(rowEditor);
        }
    }

    protected void initCellRenderer() {

        // A fresh per-row renderer is made on every call; the pooled components inside it are
        // shared with the editors.
        EachRowRenderer rowRenderer = new EachRowRenderer();
        PropertyInfo info = ((InspectorTableModel) getModel()).getPropertyInfo();
        String[] pName = ((InspectorTableModel) getModel()).getVisiblePropertyNames();

        if (pName == null) return;

        try {
            for (int i = 0; i < pName.length; i++) {
                RendererComponent rc = getPooledCompomemt((info.getRenderer(pName[i])), pName[i]);
                rc.setValue(info.getValue(pName[i]));
                rowRenderer.add(i, new NWComponentRenderer(rc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Column 0 shows names with the colored renderer, and column 1 uses the per-row renderer.
        getColumn(getColumnName(0)).setCellRenderer(new ColoredTableCellRenderer());
        getColumn(getColumnName(1)).setCellRenderer(rowRenderer);
    }

    public void setPropertyInfo(PropertyInfo propertyInfo, String[] visibleAttributes) {
        TableCellEditor tce = getCellEditor();
        if (tce != null) {
            // Ends any edit in progress while the table still points at the old property info,
            // before the model switches.
            tce.stopCellEditing();
        }

        // Selected rows refer to the old name list, so the selection is dropped before the model
        // changes.
        this.clearSelection();

        ((InspectorTableModel) getModel()).updateModel(propertyInfo, visibleAttributes);

        // Both rebuilds read the updated visible names; the renderer step runs even when the
        // editor step ended early.
        initCellEditor();
        initCellRenderer();
    }


    /**
     * Joins the short renderer names of the property definitions to their editors: "String" and
     * "NWNameValTextField" to NWNameValTextField, "ComboBox" and "EditComboBox" to NWComboBox,
     * "ButtonLabel..." to ButtonLabel; any other name is a class name. The name/value choices are
     * taken from the inspected object on every lookup.
     */
    protected RendererComponent getPooledCompomemt(String rendererClass, String propertyName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The key joins renderer and property name, for example "ComboBox" with "apptype" gives
        // "ComboBoxapptype", so two properties with the same renderer get separate components.
        String key = rendererClass + propertyName;
        // A component is made once per key and reused on later lookups.
        if (!componentPool.containsKey(key)) {
            RendererComponent component;
            if (rendererClass.equalsIgnoreCase("String") || rendererClass.equals("NWNameValTextField")) {
                component = new NWNameValTextField();
            } else if (rendererClass.endsWith("ComboBox")) {
                component = new NWComboBox(this);
                ((NWComboBox) component).setEditable(rendererClass.equals("EditComboBox"));
            } else if (rendererClass.startsWith("ButtonLabel")) {
                // The text after the prefix goes to the constructor: "ButtonLabelX" gives "X", and
                // plain "ButtonLabel" gives an empty string.
                component = new ButtonLabel(rendererClass.substring("ButtonLabel".length()));
            } else {
                // Other names are handled by the base class, and the name/value refresh below is
                // skipped for them.
                return super.getPooledCompomemt(rendererClass, propertyName);
            }
            componentPool.put(key, component);
        }
        RendererComponent component = (RendererComponent) componentPool.get(key);
        PropertyInfo info = ((InspectorTableModel) getModel()).getPropertyInfo();
        // The refresh runs for new and pooled components alike, but only when the inspected object
        // is an NWPropertyInfo.
        if (info instanceof NWPropertyInfo) {
            if (component instanceof NWNameValTextField) {
                initNameValTextField((NWNameValTextField) component, (NWPropertyInfo) info, propertyName);
            } else if (component instanceof NWComboBox) {
                ((NWComboBox) component).initNameValues(((NWPropertyInfo) info).getNameValuePairs(propertyName));
            }
        }
        return component;
    }

    protected void initNameValTextField(
            NWNameValTextField componentNameVal,
            NWPropertyInfo properts,
            String propertyName) {
        NWNameValuePair[] pairs = properts.getNameValuePairs(propertyName);
        Object value = properts.getValue(propertyName);

        componentNameVal.initNameValues(pairs);
        componentNameVal.setValue(value);
    }

    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);

        // The model must be an NWProcInspectorTableModel; any other model type throws
        // ClassCastException here.
        NWProcInspectorTableModel model = (NWProcInspectorTableModel) this.getModel();
        String[] pName = model.getVisiblePropertyNames();
        NWPropertyInfo info = (NWPropertyInfo) model.getPropertyInfo();


        // Runs only for the value column and only after the base class has stored the value.
        if (column == 1 && pName != null) {
            if (info instanceof NWProcProgram) {
                // Looking up the "EditComboBox"/"apptype" component reloads its choices from the
                // program, so the new location is reflected there; the returned component is not
                // needed.
                if (pName[row].equals("location")) {
                    try {
                        getPooledCompomemt("EditComboBox", "apptype");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
