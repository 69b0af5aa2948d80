/*
 * Property inspector that shows the properties of the selected figure, or of the whole graphic
 * when zero or several figures are selected, in three collapsible sections for property levels 1,
 * 2 and 3. It listens to figure selection in the current view and to view switches in the
 * GraphicEditor, and on each change rebinds the three InspectorTables to the new PropertyInfo,
 * filtered by level. An edit in any table reaches valueChanged, which lays out the graphic again,
 * repaints it and pushes an undo record onto the editor's undo manager. Activating one section
 * ends editing and clears the selection in the other two, and the customized section's title bar
 * carries add/edit and remove commands.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.basic.SingleFigureEnumerator;
import com.neusoft.graphics.basic.NullGraphicView;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyEditor;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.graphics.inspector.ValueChangeEvent;
import com.neusoft.graphics.inspector.ValueChangeListener;
import com.neusoft.graphics.undo.UndoableAdapter;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.VerticalLayout;
import com.neusoft.uniflow.procdef.Property.NWProcInspectorTableModel;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 该类描述了:整个属性编辑器
 */

public class CollapsedProperyEditor extends JPanel
        implements PropertyEditor, FigureSelectionListener,
        GraphicViewChangeListener, PropertyChangeListener, ValueChangeListener {
    /**
     * Each section wraps the table at the matching index: 0 foundation, 1 advanced, 2 customized.
     */
    private CollapsedComponent foundationSection;
    private CollapsedComponent advancedSection;
    private CollapsedComponent customizedSection;
    protected GraphicEditor editor;
    /**
     * Index i holds the properties whose level is i + 1.
     */
    protected InspectorTable[] table;
    protected InspectorTableModel[] tableModel;
    /**
     * The PropertyInfo currently shown and listened to; null when there is nothing to show.
     */
    protected PropertyInfo currentInfo;
    public static Image actionIcon = Iconkit.instance().loadImageResource("com/neusoft/graphics/images/menuarrow.gif");

    public CollapsedProperyEditor(GraphicEditor editor) {
        super();
        table = new InspectorTable[3];
        tableModel = new InspectorTableModel[3];
        this.editor = editor;
        // initComponents builds the tables through initTables, which sets currentInfo, so the
        // listener added next attaches to that first selection.
        initComponents();
        addPropertyListener();
        // editor.view() must already exist when this panel is built.
        editor.view().addFigureSelectionListener(this);
        editor.addGraphicViewChangeListener(this);
    }

    public void initComponents() {
        setLayout(new BorderLayout());

        //初始化各个table
        initTables();
        //初始化foundationSection panel
        foundationSection = new CollapsedComponent();
        foundationSection.setContent(table[0]);
        foundationSection.setTitle(ResourceHandler.getResource("TAB_FOUNDAMENTAL"));
        // A section also fires when it is deactivated, but then isActive is false and nothing
        // happens; only the newly active section resets the other two tables.
        foundationSection.addActiveChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (((CollapsedComponent) evt.getSource()).isActive()) {
                    resetTable(1);
                    resetTable(2);
                }
            }
        });
        //初始化advancedSection panel
        advancedSection = new CollapsedComponent();
        advancedSection.setContent(table[1]);
        advancedSection.setTitle(ResourceHandler.getResource("TAB_ADVANCED"));
        advancedSection.addActiveChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (((CollapsedComponent) evt.getSource()).isActive()) {
                    resetTable(0);
                    resetTable(2);
                }
            }
        });
        //初始化customizedSection panel
        customizedSection = new CollapsedComponent();
        customizedSection.setContent(table[2]);
        customizedSection.setTitle(ResourceHandler.getResource("TAB_CUSTOMIZED"));
        customizedSection.addActiveChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (((CollapsedComponent) evt.getSource()).isActive()) {
                    resetTable(0);
                    resetTable(1);
                }
            }
        });
        // Only the customized section gets the add/edit and remove commands.
        addCommands(customizedSection);
        JPanel sectionPanel = new JPanel();
        sectionPanel.setLayout(new VerticalLayout(2));
        sectionPanel.add(foundationSection);
        sectionPanel.add(advancedSection);
        sectionPanel.add(customizedSection);

        JScrollPane scroll = new JScrollPane(sectionPanel);
        add(scroll, BorderLayout.CENTER);

        // Sections whose table has no rows are disabled, which also forces them open.
        checkEnabled();
    }

    //给属性面板标题加入工具栏按钮
    protected void addCommands(CollapsedComponent section) {
        AbstractCommand cmd = null;

        // The add/edit action copies the customized properties into the type's shared description;
        // the customized section carries these commands.
        cmd = new AbstractCommand(ResourceHandler.getResource("BUTTON_ADD") + "/" + ResourceHandler.getResource("BUTTON_EDIT"), editor) {
            public void execute() {
                syncCustomizedProperties();
            }
        };
        section.addExternalAction(cmd, "com/neusoft/graphics/images/transparent.gif");

        cmd = new AbstractCommand(ResourceHandler.getResource("BUTTON_REMOVE"), editor) {
            public void execute() {
                removeSelectedRow();
            }

            // Remove is offered only while at least one row of the customized table is selected.
            public boolean isExecutable() {
                if (table[2].getSelectedRowCount() > 0) {
                    return true;
                }
                return false;
            }
        };
        section.addExternalAction(cmd, "com/neusoft/graphics/images/edit_delete.gif");
    }

    protected void initTables() {

        currentInfo = getSelectedPropertyInfo(editor.view());
        if (currentInfo != null) {
            tableModel[0] = createInspectorTableModel(currentInfo, getPropertyies(currentInfo, 1));
            tableModel[1] = createInspectorTableModel(currentInfo, getPropertyies(currentInfo, 2));
            tableModel[2] = createInspectorTableModel(currentInfo, getPropertyies(currentInfo, 3));
        } else {
            // A null info with a null filter gives three empty models.
            tableModel[0] = createInspectorTableModel(null, null);
            tableModel[1] = createInspectorTableModel(null, null);
            tableModel[2] = createInspectorTableModel(null, null);
        }

        table[0] = createInspectorTable(tableModel[0]);
        table[1] = createInspectorTable(tableModel[1]);
        table[2] = createInspectorTable(tableModel[2]);

        // The listener reads foundationSection when the click happens, after initComponents has
        // assigned it; at this point the field is still null.
        table[0].addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                foundationSection.setActive(true);
            }
        });
        table[1].addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                advancedSection.setActive(true);
            }
        });
        table[2].addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                customizedSection.setActive(true);
            }
        });

        // Edits made in any of the three models reach valueChanged.
        tableModel[0].addValueChangeListener(this);
        tableModel[1].addValueChangeListener(this);
        tableModel[2].addValueChangeListener(this);
    }

    //属性标签是否可用
    protected void checkEnabled() {
        // Guards against a call made before initTables has built the tables.
        if (table[0] == null) {
            return;
        }
        foundationSection.setEnabled(table[0].getRowCount() > 0);
        advancedSection.setEnabled(table[1].getRowCount() > 0);
        customizedSection.setEnabled(table[2].getRowCount() > 0);
    }

    //返回唯一选中的图形,否则返回整个图形的属性信息
    protected PropertyInfo getSelectedPropertyInfo(GraphicView view) {
        Figure fig = null;
        if (view == null || (view instanceof NullGraphicView)) {
            fig = null;
        } else {
            // Exactly one selected figure gives that figure; zero or several give the graphic
            // itself, cast to Figure.
            if (view.selectionCount() == 1) {
                fig = view.selectionElements().nextFigure();
            } else {
                fig = (Figure) (view.graphic());
            }
        }
        return fig;
    }

    //根据type返回相应的Propertyies
    protected String[] getPropertyies(PropertyInfo info, int type) {
        ArrayList fonPropertyNameList = new ArrayList();  // 属性名列表
        String[] propertyNames = info.getPropertyNames();
        for (int i = 0; i < propertyNames.length; i++) {
            // Assumes info is an NWPropertyInfo; any other PropertyInfo throws ClassCastException
            // here.
            if ((((NWPropertyInfo) info).getLevel(propertyNames[i]) == type) && info.isVisible(propertyNames[i])) {
                fonPropertyNameList.add(propertyNames[i]);
            }
        }
        // Order follows getPropertyNames: with a (level 1), b (level 2) and c (level 1, hidden),
        // type 1 gives just [a].
        String[] fonPropertyNames = new String[fonPropertyNameList.size()];
        for (int i = 0; i < fonPropertyNameList.size(); i++) {
            fonPropertyNames[i] = (String) fonPropertyNameList.get(i);
        }
        return fonPropertyNames;

    }

    //初始化表格
    protected InspectorTable createInspectorTable(InspectorTableModel model) {
        return new com.neusoft.uniflow.procdef.Property.NWProcInspectorTable(model);
    }

    //初始化表格模块
    protected InspectorTableModel createInspectorTableModel(PropertyInfo info, String[] filterProperties) {
        return new NWProcInspectorTableModel(info, filterProperties);
    }

    public void figureSelectionChanged(GraphicView view) {
        // Ends any open cell edit first, so a pending value is written to the old info before the
        // tables are rebound.
        stopEditing();
        PropertyInfo info = getSelectedPropertyInfo(view);
        if (info != null) {
            // Reselecting the same info keeps the tables as they are.
            if (info.equals(currentInfo)) {
                return;
            }
            // Moves the property listener from the old info to the new one.
            removePropertyListener();
            currentInfo = info;
            addPropertyListener();

            table[0].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 1));
            table[1].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 2));
            table[2].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 3));

        } else {
            currentInfo = null;
            table[0].setPropertyInfo(null, null);
            table[1].setPropertyInfo(null, null);
            table[2].setPropertyInfo(null, null);
        }

    }

    public void viewSelectionChanged(GraphicView oldView, GraphicView newView) {
        if (oldView != null) {
            // Selection events now come from the new view instead of the old one.
            oldView.removeFigureSelectionListener(this);
        }
        if (newView != null) {
            newView.addFigureSelectionListener(this);

            // Detaches from the old view's info before currentInfo is replaced.
            removePropertyListener();
            currentInfo = getSelectedPropertyInfo(newView);
            if (currentInfo != null) {
                addPropertyListener();
                table[0].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 1));
                table[1].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 2));
                table[2].setPropertyInfo(currentInfo, getPropertyies(currentInfo, 3));

            }
        }
        // Section enablement follows the row counts of the newly bound tables.
        checkEnabled();
    }

    public void viewCreated(GraphicView view) {
        currentInfo = null;
        table[0].setPropertyInfo(null, null);
        table[1].setPropertyInfo(null, null);
        table[2].setPropertyInfo(null, null);
    }

    public void viewDestroying(GraphicView view) {
        currentInfo = null;
        // Stops listening to a view that is going away, then empties all three tables.
        view.removeFigureSelectionListener(this);
        table[0].setPropertyInfo(null, null);
        table[1].setPropertyInfo(null, null);
        table[2].setPropertyInfo(null, null);

    }

    protected void addPropertyListener() {
        if (currentInfo != null) {
            currentInfo.addPropertyChangeListener(this);
        }
    }

    protected void removePropertyListener() {
        if (currentInfo != null) {
            currentInfo.removePropertyChangeListener(this);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {

    }

    public void valueChanged(ValueChangeEvent e) {
        // A new name may shift the node (it stays centred under its label): its links are routed again.
        editor.view().graphic().layout();
        editor.view().repairDamage();
        // The change is recorded after it has already been applied to the figure.
        recordValueChange(e);
    }

    //记录属性的修改, 以便撤消和重做
    private void recordValueChange(final ValueChangeEvent e) {
        // Undo and redo first run the base behaviour and, only if that succeeds, write the old or
        // new value under the property name into each affected figure.
        UndoableAdapter undo = new UndoableAdapter(editor.view()) {
            public boolean undo() {
                return super.undo() && setValue(e.getOldValue());
            }

            public boolean redo() {
                return super.redo() && setValue(e.getNewValue());
            }

            private boolean setValue(Object value) {
                FigureEnumeration fe = getAffectedFigures();
                while (fe.hasMoreElements()) {
                    fe.nextFigure().setAttribute(e.getPropertyName(), value);
                }
                // Values set by undo or redo are laid out again, the same way valueChanged does
                // for a direct edit.
                getGraphicView().graphic().layout();
                CollapsedProperyEditor.this.repaint();
                return true;
            }
        };
        undo.setUndoable(true);
        undo.setRedoable(true);
        // The figure shown at edit time is captured here, so undo still reaches it after the
        // selection moves elsewhere.
        undo.setAffectedFigures(new SingleFigureEnumerator((Figure) currentInfo));
        editor.getUndoManager().pushUndo(undo);
    }

    public void show(int x, int y) {

    }

    public void close() {

    }

    //把类型描述中没有的自定义属性加入到该类型的属性描述中
    private void syncCustomizedProperties() {
        PropertyInfo info = tableModel[2].getPropertyInfo();
        PropertyInfo typeInfo;
        // The string concatenation turns a missing type value into the text "null", which is then
        // used as the key.
        String type = "" + info.getValue("type");
        typeInfo = NWPropertyDescription.getInstance().getPropertyInfo(type);
        String[] ppNames = info.getPropertyNames();
        for (int i = 0; i < ppNames.length; i++) {
            // Only names that the type description lacks are copied; properties it already has
            // keep their existing definitions.
            if (!typeInfo.containAttribute(ppNames[i])) {
                typeInfo.setProperty(ppNames[i], info.getProperty(ppNames[i]));
            }
        }
        // getPropertyInfo hands out a copy, so the extended description is stored back under its type.
        ((NWPropertyDescription) NWPropertyDescription.getInstance()).setPropertyInfo(type, typeInfo);
        table[2].revalidate();
        table[2].repaint();
    }

    private void removeSelectedRow() {
        // getSelectedRow returns -1 when no row is selected, so nothing is removed.
        int row = table[2].getSelectedRow();
        if (row >= 0) {
            tableModel[2].removeRow(row);
        }
    }

    private void resetTable(int cur) {
        // A pending edit is committed and focus moved out of the table before the selection is
        // cleared, so the typed value is not lost.
        if (table[cur].getCellEditor() != null) {
            table[cur].getCellEditor().stopCellEditing();
            table[cur].transferFocus();
        }
        table[cur].clearSelection();
        table[cur].invalidate();
        table[cur].repaint();
    }


    //停止属性面板的编辑状态
    protected void stopEditing() {
        for (int i = 0; i <= 2; i++) {
            // Only tables that are editing right now are stopped and repainted.
            if (table[i].getCellEditor() != null) {
                table[i].getCellEditor().stopCellEditing();
                table[i].transferFocus();
                table[i].invalidate();
                table[i].repaint();
            }
        }
    }
}
