/*
 * A property inspector that splits the properties of the current selection across three tables:
 * index 0 for reserved, 1 for application and 2 for user level. Only visible properties are shown.
 * Selection and view events pick the PropertyInfo to show, move the property listener onto it and
 * refill the tables. When there is nothing to show, they clear the tables instead, then update the
 * enabled state.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.InspectorTable;
import com.neusoft.graphics.inspector.InspectorTableModel;
import com.neusoft.uniflow.procdef.Inspector.CollapsedProperyEditor;

import java.util.ArrayList;
import java.util.List;

public class NWPropertyEditor extends CollapsedProperyEditor {

	public NWPropertyEditor(GraphicEditor editor) {
		super(editor);
	}

	/**
	 * <p>
	 * Description:获取选择的图元，返回PropertyInfo
	 * </p>
	 * 
	 * @param view
	 * @return
	 */
	protected PropertyInfo getSelectedPropertyInfo(GraphicView view) {
		PropertyInfo info = null;
		// One selected figure shows that figure's properties; no selection, or several selected
		// figures, falls back to the properties of the view's whole graphic.
		if (view.selectionCount() == 1)
			info = (Figure) view.selectionElements().nextFigure();
		else
			info = (PropertyInfo) view.graphic();
		return info;
	}

	/**
	 * <p>
	 * Description:获取属性Level对应的属性
	 * </p>
	 * 
	 * @param propertyInfo
	 * @param LEVEL
	 * @return
	 */
	protected String[] getPropertyies(PropertyInfo propertyInfo,int LEVEL){
        List result = new ArrayList();
        String[] names = propertyInfo.getPropertyNames();
        for (int i=0;i<names.length;i++){
            // The cast requires every shown info to implement NWPropertyInfo; names keep
            // getPropertyNames order, and an info with no matching visible names gives an empty
            // array.
            if (((NWPropertyInfo)propertyInfo).getLevel(names[i])==LEVEL &&
            		propertyInfo.isVisible(names[i]))
                result.add(names[i]);
        }
        String ret[] = new String[result.size()];
        for (int i=0;i<result.size();i++)
        	ret[i] = (String)result.get(i);
        return ret;		
	}
	
	protected InspectorTable createInspectorTable(InspectorTableModel model) {
		return new InspectorTable(model);
	}

	protected InspectorTableModel createInspectorTableModel(
			PropertyInfo propertyInfo, String[] createProps) {
		return new InspectorTableModel(propertyInfo, createProps);
	}

	/*
	 * @see FigureSelectionListener#figureSelectionChanged(GraphicView)
	 */
	public void figureSelectionChanged(GraphicView graphicView) {
		// stopEditing runs before the shown info changes, even when the selection turns out to be
		// the same.
		stopEditing();
		PropertyInfo figure = getSelectedPropertyInfo(graphicView);
		if (figure != null) {
			// Reselecting the info already shown returns early, without rebuilding the tables or
			// calling checkEnabled.
			if (figure.equals(currentInfo))
				return;
			// The listener is removed while currentInfo still holds the old info, and added once
			// it holds the new one.
			removePropertyListener();
			currentInfo = figure;
			addPropertyListener();
			
			this.table[0].setPropertyInfo(currentInfo, getPropertyies(currentInfo, NWProperty.RESERVED));
			this.table[1].setPropertyInfo(currentInfo, getPropertyies(currentInfo, NWProperty.APPLICATION));
			this.table[2].setPropertyInfo(currentInfo, getPropertyies(currentInfo, NWProperty.USER));
		} else {
			currentInfo = null;
			this.table[0].setPropertyInfo(null, null);
			this.table[1].setPropertyInfo(null, null);
			this.table[2].setPropertyInfo(null, null);
		}
		checkEnabled();
	}

	public void viewSelectionChanged(GraphicView oldView, GraphicView newView) {
		if (oldView != null)
			oldView.removeFigureSelectionListener(this);
		if (newView != null) {
			newView.addFigureSelectionListener(this);
			// The property listener moves from the old info to the new one, as in
			// figureSelectionChanged; when it is null the tables keep their old contents.
			removePropertyListener();
			currentInfo = this.getSelectedPropertyInfo(newView);
			if (currentInfo != null) {
				addPropertyListener();
				this.table[0].setPropertyInfo(currentInfo, getPropertyies(currentInfo, NWProperty.RESERVED));
				this.table[1].setPropertyInfo(currentInfo, getPropertyies(currentInfo, NWProperty.APPLICATION));
				this.table[2].setPropertyInfo(currentInfo, getPropertyies(currentInfo, NWProperty.USER));
			}
			checkEnabled();
		}
	}

	public void viewCreated(GraphicView view) {
		// A newly created view starts with nothing shown in any of the three tables.
		currentInfo = null;
		this.table[0].setPropertyInfo(null, null);
		this.table[1].setPropertyInfo(null, null);
		this.table[2].setPropertyInfo(null, null);
	}

	public void viewDestroying(GraphicView view) {
		// The view stops sending selection events before the tables and the current info are
		// cleared.
		view.removeFigureSelectionListener(this);
		this.table[0].setPropertyInfo(null, null);
		this.table[1].setPropertyInfo(null, null);
		this.table[2].setPropertyInfo(null, null);
		currentInfo = null;
		checkEnabled();
	}

}
