/*
 * Picks a cell renderer per row: rows registered with add use their own renderer, all others a
 * shared DefaultTableCellRenderer.
 */
package com.neusoft.graphics.inspector;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class EachRowRenderer implements TableCellRenderer {
    /**
     * Maps a row index, boxed as Integer, to its renderer; adding the same row again replaces the
     * earlier entry.
     */
    protected Hashtable renderers;
    protected TableCellRenderer renderer, defaultRenderer;

    public EachRowRenderer(){
	    renderers=new Hashtable();
        defaultRenderer= new DefaultTableCellRenderer();
    }

    public void add(int row,TableCellRenderer renderer){
        renderers.put(new Integer(row),renderer);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
       boolean isSelected, boolean hasFocus, int row, int column){
        // Keeps the renderer chosen last in a field, which is overwritten on each call.
        renderer=(TableCellRenderer)renderers.get(new Integer(row));
        if(renderer==null)
            renderer=defaultRenderer;
       	return renderer.getTableCellRendererComponent(
             table, value,isSelected, hasFocus, row, column);
    }
}
