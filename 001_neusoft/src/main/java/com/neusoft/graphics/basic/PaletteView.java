/*
 * Lays out the figures of a palette graphic in centered columns and maps each figure to a
 * PaletteItem that carries a tool for it. A mouse press selects the figure under the pointer and
 * gives its tool to the editor, or gives the selection tool when no figure is hit. Mouse moves
 * report hovering to the palette listener. computeColumnWidths measures the columns and zeroes the
 * preferred size, and doLayout then places the figures and sets that size again.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Line;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PaletteComponent;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.undo.UndoManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class PaletteView extends SimpleGraphicView {
    protected static final int VGAP = 16;
	protected static final int HGAP = 10;

	protected Hashtable palettes;
	protected Tool selectionTool;
	protected PaletteListener paletteListener;
	protected PaletteComponent defaultPaletteComponent;
	/**
	 * preWidth and preHeight feed getPreferredSize; computeColumnWidths zeroes them and the end of
	 * doLayout sets them again.
	 */
	protected int preWidth;
	protected int preHeight;

	public PaletteView(GraphicEditor editor, Graphic palette, PaletteListener paletteListener, Tool selectionTool)
	{
		super(editor);
		setDisplayUpdate(new SimpleUpdateStrategy());
		// Must be set before initGraphic, because createTools builds the default item from tool(),
		// which returns this field.
		this.selectionTool = selectionTool;
		this.paletteListener = paletteListener;
		initGraphic(palette);
		registerStyleListeners();
	}

	protected void initGraphic(Graphic palette)
	{
		palette.setLayout(null);
		setGraphic(palette);
		createTools();
		doLayout();
	}

	/**
	 * Only the figures present at construction are registered with the style handler.
	 */
	private void registerStyleListeners()
	{
		FigureEnumeration fe = graphic().figures();
		while (fe.hasMoreElements()) {
			StyleHandler.getInstance().addStyleSheetChangeListener(fe.nextFigure());
		}
	}

	public Insets getInsets()
	{
		return new Insets(8, 8, 8, 8);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(preWidth, preHeight);
	}

	public void doLayout()
	{
		// Stops here when there is nothing to place, which also keeps computeColumnWidths from
		// copying slot 0 of an empty array.
		if (graphic().figureCount() == 0) return;
		
		Dimension d = getSize();
		Insets insets = getInsets();
		int x = 0, y = insets.top, rowHeight = 0;
		int columnWidths[] = computeColumnWidths();
		int col = 0;
		Rectangle r;
		int totalSize = 0;
		for (int i = 0; i < columnWidths.length; i++) {
			totalSize += columnWidths[i];
		}
		totalSize += (columnWidths.length - 1) * HGAP;
		// The row width is the sum of the column widths plus one HGAP between each pair, centered
		// in the view. Columns {30, 50} in a 200-wide view give 80 + 10 = 90 and x0 = (200 - 90) /
		// 2 = 55. x0 goes negative when the view is narrower than the row.
		int x0 = (d.width - totalSize) / 2;
		x = x0;

		Vector lines = new Vector(1);
		Figure fig;
		FigureEnumeration fe = graphic().figures();
		while (fe.hasMoreElements()) {
			fig = fe.nextFigure();
			if (fig instanceof Line) {
				lines.add(fig);
				continue;
			}
			r = fig.getBounds();
			// Add some horizontal space;
			if (col > 0)
				x += HGAP;
			// Wrap centered rows of components
			if (col > columnWidths.length - 1) {
				// The gap just added is dropped when the row wraps, because x restarts at x0.
				x = x0;
				y += rowHeight + VGAP;
				col = 0;
				rowHeight = r.height;
			} else {
				rowHeight = Math.max(rowHeight, r.height);
			}
			// Centers the figure in its column at the current row top. With x = 55 and a column 30
			// wide, a figure 20 wide gets x = 55 + (30 - 20) / 2 = 60.
			fig.setBounds(new Rectangle(x + (columnWidths[col] - r.width) / 2, y, r.width, r.height));
			x += columnWidths[col];
			col ++;
		}

		for (int i = 0; i < lines.size(); i ++) {
			Line line = (Line) lines.get(i);
			// Line cells are at least 40 high, to fit the 40 by 40 shape drawn below.
			int lineHeight = Math.max(rowHeight, 40);
			// Add some horizontal space;
			if (col > 0)
				x += HGAP;
			// Wrap centered rows of components
			if (col > columnWidths.length - 1) {
				x = x0;
				y += lineHeight + VGAP;
				col = 0;
				rowHeight = 40;
			} else {
				rowHeight = Math.max(lineHeight, 40);;
			}
			int x1 = x + (columnWidths[col] - 40)/2;
			// Replaces the line's points with a six-point zigzag in a 40 by 40 box centered in its
			// column: across the top, down to the middle, back, down to the bottom, then across
			// again.
			line.getPoints().removeAllElements();
			line.getPoints().add(new Point(x1, y)); 
			line.getPoints().add(new Point(x1 + 40, y)); 
			line.getPoints().add(new Point(x1 + 40, y + 20)); 
			line.getPoints().add(new Point(x1, y + 20)); 
			line.getPoints().add(new Point(x1, y + 40)); 
			line.getPoints().add(new Point(x1 + 40, y + 40)); 
			x += columnWidths[col];
			col ++;
		}

		// preWidth becomes the widest single column plus the side insets, so the preferred width
		// fits one column and not a whole row.
		for (int i = 0;i < columnWidths.length;i ++) {
			columnWidths[i] = columnWidths[i];
			preWidth = Math.max(columnWidths[i], preWidth);
		}
		preWidth += insets.left + insets.right;
		preHeight = graphic().getBounds().height + insets.top + insets.bottom;
	}

	/**
	 * Runs a left-to-right flow inside the current width to find how many columns fit and how wide
	 * each must be. Non-line figures are measured first and lines after them, in the same order
	 * doLayout places them.
	 */
	private int[] computeColumnWidths()
	{
		Dimension d = getSize();
		Insets insets = getInsets();
		int x = 0, y = 0;
		preWidth = 0;
		preHeight = 0;
		x += insets.left;
		y += insets.top;
		int rowHeight = 0, col = 0, maxcol = 0;
		Rectangle r;
		int columnWidths[] = new int[graphic().figureCount()];

		ArrayList lines = new ArrayList(1);
		Figure fig;
		FigureEnumeration fe = graphic().figures();
		while (fe.hasMoreElements()) {
			fig = fe.nextFigure();
			if (fig instanceof Line) {
				lines.add(fig);
				continue;
			}
			r = fig.getBounds();
			rowHeight = Math.max(rowHeight, r.height);
			// Add some horizontal space;
			if (col > 0)
				x += HGAP;
			columnWidths[col] = Math.max(columnWidths[col], r.width);
			// A figure that would pass the right inset wraps the flow to column 0 without
			// advancing, after it has already widened the column it was tested at. Example: width
			// 100, insets 8, figures 30 wide. 8 + 30 = 38 and 48 + 30 = 78 fit, but 88 + 30 = 118
			// > 92, so two columns of 30 are returned.
			if (x + columnWidths[col] > d.width - insets.right) {
				x = insets.left;
				y += rowHeight + VGAP;
				col = 0;
				rowHeight = r.height;
			} else {
				x += columnWidths[col];
				col ++;
			}
			maxcol = Math.max(maxcol, col);
		}

		for (int i = 0; i < lines.size(); i ++) {
			Line line = (Line) lines.get(i);
			rowHeight = Math.max(rowHeight, 40);
			// Add some horizontal space;
			if (col > 0)
				x += HGAP;
			columnWidths[col] = Math.max(columnWidths[col], 40);
			if (x + columnWidths[col] > d.width - insets.right) {
				x = insets.left;
				y += rowHeight + VGAP;
				col = 0;
				rowHeight = 40;
			} else {
				x += columnWidths[col];
				col ++;
			}
			maxcol = Math.max(maxcol, col);
		}

		// The array is cut to the largest column count reached, so doLayout wraps after that many
		// columns; a view narrower than its figures (such as one not yet sized) keeps one column.
		maxcol = Math.max(maxcol, 1);
		int maxWidths[] = new int[maxcol];
		for (int i = 0;i < maxcol; i ++)
			maxWidths[i] = columnWidths[i];
		return maxWidths;
	}

	protected void createTools() {
		palettes = new Hashtable();

		FigureEnumeration fe = graphic().figures();
		while(fe.hasMoreElements()) {
			Figure fig = fe.nextFigure();
			// StringBuffer.append writes the text "null" when the figure has no name attribute.
			String name = new StringBuffer().append(fig.getAttribute("name")).toString();
			boolean isConnector = fig instanceof Link;
			// Each palette figure gets its own tool: a link its connection tool, any other figure
			// its creation tool.
			Tool tool = isConnector ? createConnectionTool((Link) fig) : createCreationTool(fig);
			palettes.put(fig, new PaletteItem(paletteListener, this, name, tool));
		}

		// The fallback item for a press or move that hits no figure; its tool is the selection
		// tool.
		defaultPaletteComponent = new PaletteItem(paletteListener, this, "", tool());
	}

	public void addTool(Figure fig) 
	{
	}

	public void removeTool(Figure fig) 
	{	
		palettes.remove(fig);
	}

	protected Tool createConnectionTool(Link l) {
		return new ConnectionTool(editor(),l);
	}

	protected Tool createCreationTool(Figure f) {
		return new CreationTool(editor(),f);
	}

	/**
	 * Returns the selection tool given at construction in place of the inherited tool.
	 */
	public Tool tool() {
		return selectionTool;
	}

	public void styleSheetChanged(StyleSheetChangeEvent event)
	{
		// Lays the figures out again after the inherited handling, so positions follow the
		// figures' bounds under the new style.
		super.styleSheetChanged(event);
		doLayout();
	}

	//
	// -- MouseListener interface --------------------------------------
	//

	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
		clearSelection();
		Figure figure = getAffectedFigure(e.getX(),e.getY());
		if (figure != null) {
			// The figure's tooltip text is passed to the editor together with its tool.
			String pcc = figure.getStyleInfo().getToolTip();
			addToSelection(figure);
			PaletteItem pc = (PaletteItem)palettes.get(figure);
			paletteListener.paletteUserSelected(pc);
			editor().setTool(pc.tool(),pcc);
		} else {
			// A press on empty space gives the editor the selection tool with an empty tooltip.
			paletteListener.paletteUserSelected(defaultPaletteComponent);
			editor().setTool(defaultPaletteComponent.tool(),"");
		}
		checkDamage();
	}
	public void mouseReleased(MouseEvent e) {
	}

	//
	// -- MouseMotion interface ------------------------------------------
	//

	public void mouseDragged(MouseEvent e) {
	}
	/**
	 * Reports hovering on every move, passing the default item when no figure is under the
	 * pointer.
	 */
	public void mouseMoved(MouseEvent e) {
		Figure figure = getAffectedFigure(e.getX(),e.getY());
		if (figure != null) {
			PaletteItem pcc = (PaletteItem)palettes.get(figure);
			paletteListener.paletteUserOver(pcc,true);
		} else {
			paletteListener.paletteUserOver(getDefaultPaletteComponent(),true);
		}
	}

	//
	// -- KeyListener interface --------------------------
	//
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Returns the first figure in enumeration order whose untransformed bounds contain the point,
	 * lines included, or null when none does.
	 */
	public Figure getAffectedFigure(int x, int y){
		Figure affectedFigure = null;
		FigureEnumeration fe = graphic().figures();
		while(fe.hasMoreElements()) {
			Figure figure = fe.nextFigure();
			Rectangle r = figure.getBounds();
			if(r.contains(x,y)) {
				affectedFigure = figure;
				break;
			}
		}
		return affectedFigure;
	}
	//
	// -- PaletteView -----------------------------------------
	//

	public PaletteComponent getDefaultPaletteComponent(){
		return defaultPaletteComponent;
	}

	public UndoManager getUndoManager()
	{
		return null;
	}
}
