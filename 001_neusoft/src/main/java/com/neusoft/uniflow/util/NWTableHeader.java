/*
 * A table header whose default renderer draws each column title centred, in the header's own
 * colours, font and cell border. When the table model is an NWTableSorter, it also marks the
 * sorting column with an ascending or descending arrow icon.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.util.Iconkit;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NWTableHeader extends JTableHeader{
	
    public NWTableHeader(){
    	super();
    }
    
    public NWTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }    
    
    /**
     * <p>
     * Description:显示时增加排序符号
     * </p>
     * @return
     */
    protected TableCellRenderer createDefaultRenderer(){
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				if (table!=null){
					JTableHeader header = table.getTableHeader();
					if(header!=null){
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}
				
				setText((value == null) ? "" : value.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				
				// Any other model returns before the icon code, so plain tables show titles only.
				TableModel tm = (table == null) ? null : table.getModel();
				if (!(tm instanceof NWTableSorter))
					return this;
				
				NWTableSorter sorter = (NWTableSorter)tm;
				// Checking the sorting column on every call clears the icon from columns that are
				// no longer sorted, since one renderer instance draws all of them.
				if (column==sorter.getSortingColumn()){
					// The arrow image is loaded anew each time the sorted column is drawn; the
					// text is placed to the left of the icon.
					if(sorter.isAscending()) 
						setIcon(new ImageIcon(Iconkit.instance().loadImageResource(
								"/com/neusoft/graphics/images/ascend.gif")));  
					else
						setIcon(new ImageIcon(Iconkit.instance().loadImageResource(
								"/com/neusoft/graphics/images/descend.gif")));
					setHorizontalTextPosition(SwingConstants.LEFT);
				}else
					setIcon(null);			
				
				return this;
			}
		};
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		return renderer;
    }
}
