/*
 * Table model that checks every value-column edit before writing it into the inspected object.
 * When a check fails it shows a message dialog and drops the edit. The checks depend on the
 * inspected type: names and keys must not be empty and must not already be in use, a link cannot
 * take transtype "1" if its start node already has what getNodeDefExit reports, and priorities
 * must be unique among transtype "0" links that leave the same node. A stored change fires an
 * event only when the value really differs. removeRow deletes the property and rebuilds the
 * visible list without it.
 */
package com.neusoft.uniflow.procdef.Property;

import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.Data.NWProcRelevantData;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphicView;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Res.NWProcEvent;
import com.neusoft.uniflow.procdef.Res.NWProcEventVar;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.util.NWPropertyInfo;

import javax.swing.JOptionPane;


public class NWProcInspectorTableModel extends InspectorTableModel {

    public NWProcInspectorTableModel(PropertyInfo propertyInfo, String[] visibleAttributes) {
        super(propertyInfo, visibleAttributes);
    }

    public void setValueAt(Object value, int row, int column) {

        Object newValue;
        Object oldValue;

        String[] pName = getVisiblePropertyNames();
        NWPropertyInfo info = (NWPropertyInfo) getPropertyInfo();

        // Only the value column is written; a null from validateValue means the edit was rejected,
        // so nothing is stored and no event fires.
        if (column == 1 && pName != null) {
            newValue = validateValue(pName[row], value);
            if (newValue != null) {
                oldValue = info.getValue(pName[row]);
                info.setAttribute(pName[row], newValue);
                // newValue is non-null here, so equals is safe; a null old value always counts as
                // a change.
                if (!newValue.equals(oldValue))
                    fireValueChangeEvent(pName[row], oldValue, newValue);
            }
        }
    }

    public void removeRow(int index) {
        String[] visibleAttributes = getVisiblePropertyNames();
        NWPropertyInfo propertyInfo = (NWPropertyInfo) getPropertyInfo();

        // The property is removed from the inspected object before the name list is rebuilt.
        propertyInfo.removeProperty(visibleAttributes[index]);

        // For the names [a, b, c] and index 1, the first copy takes [a], the second copies 2 - 1 =
        // 1 name starting at c, which gives [a, c]. An index outside the array throws.
        String[] tmp = new String[visibleAttributes.length - 1];
        System.arraycopy(visibleAttributes, 0, tmp, 0, index);
        System.arraycopy(visibleAttributes, index + 1, tmp, index, tmp.length - index);

        updateModel(propertyInfo, tmp);
    }

    protected Object validateValue(String name, Object value) {
        // Base validation runs first; if it rejects the value, null is returned and none of the
        // checks below run.
        Object v = super.validateValue(name, value);
        if (v != null) {
            NWProcMain rootframe = NWProcMain.getInstance();
            NWProcGraphic graphic = null;
            GraphicView view = rootframe.view();
            // The graphic is known only when the main window's current view is an
            // NWProcGraphicView; otherwise the checks that need it are skipped.
            if (view != null && view instanceof NWProcGraphicView)
                graphic = (NWProcGraphic) view.graphic();

            // The first matching instanceof branch picks the checks, and only the named attribute
            // of each type is tested. The tests use the raw value, while the base-validated one is
            // what gets returned.
            if (propertyInfo instanceof NWProcGraphic) {
                if (name.equals("name") && (value == null || value.equals(""))) {
                    JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("PROC_NAME_CANT_NULL"));
                    return null;
                }
            } else if (propertyInfo instanceof NWProcEvent) {
                NWProcEvent event = (NWProcEvent) propertyInfo;
                // The else-if belongs to the inner if, so both the empty test and the in-use test
                // apply only to "key". The event's own ID goes along with the key.
                if (name.equals("key"))
                    if (value == null || value.equals("")) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("EVENT_KEY_CANT_NULL"));
                        return null;
                    } else if (rootframe.isEventKeyExists(event.getID(), (String) value)) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("EVENT_KEY_USED"));
                        return null;
                    }
            } else if (propertyInfo instanceof NWProcEventVar) {
                NWProcEventVar var = (NWProcEventVar) propertyInfo;
                if (name.equals("name"))
                    if (value == null || value.equals("")) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("EVENT_VAR_NAME_CANT_NULL"));
                        return null;
                    } else if (rootframe.isEventVarNameExists(var.getID(), (String) value)) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("EVENT_VAR_NAME_USED"));
                        return null;
                    }
            }
            else if (propertyInfo instanceof NWProcProgram) {
                NWProcProgram app = (NWProcProgram) propertyInfo;
                if (name.equals("name"))
                    if (value == null || value.equals("")) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("APP_NAME_CANT_NULL"));
                        return null;
                    } else if (rootframe.getProgram(app.getID()) != null) {
                        if (rootframe.isAppNameExists(app.getID(), (String) value)) {
                            JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("APP_NAME_USED"));
                            return null;
                        }
                    } else if (graphic != null) {
                        if (graphic.getApp(app.getID()) != null)
                            if (graphic.isAppNameExists(app.getID(), (String) value)) {
                                JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("APP_NAME_USED"));
                                return null;
                            }
                    }
            } else if (propertyInfo instanceof NWProcRelevantData) {
                NWProcRelevantData data = (NWProcRelevantData) propertyInfo;
                if (name.equals("name"))
                    if (value == null || value.equals("")) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("DATA_NAME_CANT_NULL"));
                        return null;
                    } else if (graphic != null && graphic.isDataNameExists(data.getID(), (String) value)) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("DATA_NAME_USED"));
                        return null;
                    }
            } else if (propertyInfo instanceof NWProcNode) {
                NWProcNode node = (NWProcNode) propertyInfo;
                if (name.equals("name"))
                    if (value == null || value.equals("")) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("ACT_NAME_CANT_NULL"));
                        return null;
                    } else if (graphic != null && graphic.isActNameExists(node.getID(), (String) value)) {
                        JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("ACT_NAME_USED"));
                        return null;
                    }
            } else if (propertyInfo instanceof NWProcLink) {
                NWProcLink link = (NWProcLink) propertyInfo;
                if (name.equals("transtype")) {
                    // Only a change to "1" from another value is tested, so a link that is already
                    // "1" can be set to "1" again without a check.
                    if (value.equals("1") && !link.getAttribute("transtype").equals("1")) {
                        NWProcNode node = (NWProcNode) link.getStartFigure();
                        if (node != null && graphic != null && graphic.getNodeDefExit(node) != null) {
                            JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("ACT_HAS_DEF_EXIT"));
                            return null;
                        }
                    }
                }
                else if(name.equals("priority")&&link.getAttribute("transtype").equals("0")) {
                    NWProcLink templink;
                    int priority=((Integer)value).intValue();
                    NWProcNode node=(NWProcNode)link.getStartFigure();
                    FigureEnumeration f=null;
                    if (graphic != null)
                        f=graphic.getNodeExitLinks(node);
                    if(f!=null)
                    while(f.hasMoreElements()) {
                        templink=(NWProcLink)f.nextFigure();
                        // The edited link is skipped, so setting it to its own current priority
                        // passes.
                        if(link==templink)
                            continue;
                        // Example: links A and B leave the same node, both with transtype "0", and
                        // B has priority 2. Setting A to 2 is rejected; setting A to 3 is
                        // accepted.
                        if(templink.getAttribute("transtype").equals("0")
                            &&priority==((Integer)templink.getAttribute("priority")).intValue()) {
                            JOptionPane.showMessageDialog(rootframe, ResourceHandler.getResource("LINK_PRIORITY_USED"));
                            return null;
                        }
                    }
                }
            }

        }
        // The base-validated value is returned, not the raw input.
        return v;
    }
}
