/*
 * Undo step for one property change: undo writes the old value to every affected figure and redo
 * writes the new one, after which the owner's table is repainted. The affected figures are set by
 * the caller after construction.
 */
package com.neusoft.graphics.inspector;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.undo.UndoableAdapter;

class PropertyUndoable extends UndoableAdapter
{
    private Object oldValue, newValue;
    private String propertyName;
    final DefaultPropertyEditor owner;
    public PropertyUndoable(DefaultPropertyEditor owner,GraphicView view, String changedProperty,
        Object oldValue, Object newValue)
    {
        super(view);
        this.owner=owner;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.propertyName = changedProperty;
        setUndoable(true);
        setRedoable(true);
    }
    public boolean undo()
    {
        // When the base class refuses the undo, no figure is touched and false is returned.
        if (!super.undo()) return false;
        FigureEnumeration fe = getAffectedFigures();
        while (fe.hasMoreElements())
        {
            Figure f = fe.nextFigure();
            f.setAttribute(propertyName, oldValue);
        }
		owner.table.revalidate();
		owner.table.repaint();
        return true;
    }
    public boolean redo()
    {
        if (!super.redo()) return false;
        changeProperty();
		owner.table.revalidate();
		owner.table.repaint();
        return true;
    }
    /**
     * Replaces the value that redo and changeProperty write.
     */
    public void setBackupValue(Object sourceValue)
    {
        this.newValue = sourceValue;
    }
    public void changeProperty()
    {
        FigureEnumeration fe = getAffectedFigures();
        while (fe.hasMoreElements())
        {
            Figure f = fe.nextFigure();
            f.setAttribute(propertyName, newValue);
        }
    }
}
