/*
 * Stands in as a graphic view that keeps an editor, a graphic, a display-update painter, a tool
 * and a background color, but ignores figure, selection, drawing and layout requests. Its query
 * methods return empty vectors, empty enumerations, zero sizes, identity transforms, null or their
 * own argument. getManagedGraphicView keeps one view per editor in a static table, and reuses it
 * for later requests from that editor.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicChangeEvent;
import com.neusoft.graphics.gui.Constrainer;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureSelection;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Handle;
import com.neusoft.graphics.gui.Painter;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.graphics.undo.UndoManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The graphic view that does nothing. All operations are no-ops
 * or return empty results.
 * <p>
 * getManagedGraphicView returns one shared view per editor.
 */
public class NullGraphicView extends JPanel implements GraphicView {
	/** The editor that is the container for this view. */
	private GraphicEditor editor;
	/** The graphic that is the model for this view. */
	private Graphic graphic;
	/** The strategy used for fast update. */
	private Painter displayUpdate;
	/** The default initialized tool. */
	private Tool tool;
	/**
	 * Backs the overridden background accessors in place of the panel's own background field.
	 */
	private Color fillColor;
	
	
	/**
	 * The managed views.
	 */
	private static Hashtable<GraphicEditor,GraphicView>managedViews = 
		new Hashtable<GraphicEditor,GraphicView>();
	/**
	 * Construct a NullGraphicView with the given editor initialized.
	 * By default, the null tool is allocated and used.
	 * @param editor The editor that will be data bound to this view.
	 */
	public NullGraphicView(GraphicEditor editor){
		// The editor is stored first because the NullTool below is built from editor(), which
		// reads this field.
		this.setEditor(editor);
		this.tool = new NullTool(editor());
		// Gives the view a fresh empty model so graphic() does not return null after construction.
		this.setGraphic(new SimpleGraphic());
	}
	
	
	public void setEditor(GraphicEditor newValue) {
		editor = newValue;
	}
	
	public Tool tool() {
		return tool;
	}
	

	public Graphic graphic() {
		return graphic;
	}
	

	public void setGraphic(Graphic newValue) {
		graphic = newValue;
	}
	

	public GraphicEditor editor() {
		return editor;
	}
	

	/**
	 * Hands the figure back unchanged without storing it, so the view never holds figures.
	 */
	public Figure add(Figure newFigure) {
		return newFigure;
	}
	
	
	public Figure remove(Figure oldFigure) {
		return oldFigure;
	}
	
	
	public void addAll(Vector newContents){}
	
	
	/**
	 * Reports a zero size whatever the panel's real bounds, so layouts give this view no space.
	 */
	public Dimension getSize() {
		return new Dimension();
	}
	
	public Dimension getMinimumSize(){
		return new Dimension();
	}
	
	public Dimension getPreferredSize(){
		return new Dimension();
	}
	
	public void setDisplayUpdate(Painter newValue) {
		displayUpdate = newValue;
	}
	

	public Painter getDisplayUpdate() {
		return displayUpdate;
	}

	
	/**
	 * Each call builds a new empty vector, so a caller that changes it affects nothing else.
	 */
	public Vector selection() {
		return new Vector(0);
	}
	
	
	public FigureEnumeration selectionElements() {
		return FigureEnumerator.getEmptyEnumeration();
	}

	
	public Vector selectionZOrdered() {
		return new Vector(0);
	}
	
	
	public int selectionCount() {
		return 0;
	}

	
	public boolean isFigureSelected(Figure checkFigure) {
		return false;
	}
	
	
	public boolean isFigureSelectionAdjusting(){
		return false;
	}
	
	
	public void setFigureSelectionAdjusting(boolean selectionAdjusting){}
	

	public void addToSelection(Figure aFigure){}
	

	public void addToSelectionAll(Vector aVector){}
	

	public void addToSelectionAll(FigureEnumeration fe){}
	

	public void removeFromSelection(Figure aFigure){}
	

	public void toggleSelection(Figure aFigure){}
	

	public void clearSelection(){}
	

	/**
	 * Wraps the empty enumeration with a count of 0.
	 */
	public FigureSelection getFigureSelection() {
		return new DefaultFigureSelection(selectionElements(),0);
	}
	

	/**
	 * No handle is ever found at any point.
	 */
	public Handle findHandle(int x, int y) {
		return null;
	}
	

	public Point lastClick(){
		return new Point();
	}
	

	public void setConstrainer(Constrainer constrainer){}
	

	public Constrainer getConstrainer() {
		return null;
	}
	

	public void checkDamage(){}
	

	public void repairDamage(){}
	

	public void paint(Graphics g){}
	

	/**
	 * Returns null, so any caller that wants to draw offscreen has to handle a missing image.
	 */
	public Image createImage(int width, int height){
		return null;
	}
	
	
	public Graphics getGraphics() {
		return null;
	}
	
	
	public Color getBackground() {
		return fillColor;
	}
	

	public void setBackground(Color c) {
		fillColor = c;
	}
	
	
	public void drawAll(Graphics g){}
	

	public void draw(Graphics g, FigureEnumeration fe){}
	

	public void drawHandles(Graphics g){}
	

	public void drawGraphic(Graphics g){}
	

	public void drawBackground(Graphics g){}
	

	public void setCursor(Cursor c){}
	

	public void freezeView(){}
	
	
	public void unfreezeView(){}
	

	public void addFigureSelectionListener(FigureSelectionListener fsl){}
	

	public void removeFigureSelectionListener(FigureSelectionListener fsl){}
	

	public Vector getConnectionFigures(Figure figure){
		return new Vector(0);
	}
	

	public FigureEnumeration insertFigures(FigureEnumeration fe,
										   int dx,
										   int dy,
										   boolean justOnePoint){
		// Ignores the offsets and the figures and adds nothing to the view.
		return FigureEnumerator.getEmptyEnumeration();
	}
	
	
	public void graphicInvalidated(GraphicChangeEvent event){}
	
	
	public void graphicRequestUpdate(GraphicChangeEvent event){}
	
	
	/**
	 * Marks the view as one that does not take user interaction.
	 */
	public boolean isInteractive() {
		return false;
	}
	
	
	/**
	 * Synchronized on the class so that two threads asking for the same editor at once cannot each
	 * create and store a view. Lookup uses the editor's equals and hashCode as the table key.
	 * Nothing in this class removes an entry, so each view stays in the table once it has been
	 * created.
	 */
	public static synchronized GraphicView getManagedGraphicView(GraphicEditor editor){
		if (managedViews.containsKey(editor))
			return managedViews.get(editor);
		else {
			NullGraphicView n = new NullGraphicView(editor);
			managedViews.put(editor, n);
			return n;
		}
	}


	public void setGraphLayout(Layout graphLayout)
	{
	}

	public void doGraphLayout()
	{
	}
	

	public void doLayout(Figure figure)
	{
	}

	public void setTransform(java.awt.geom.AffineTransform transform)
	{
	}


	public java.awt.geom.AffineTransform getTransform()
	{
		// A new identity transform on each call; setTransform discards its argument, so the scale
		// stays 1:1.
		return new java.awt.geom.AffineTransform();
	}


	public UndoManager getUndoManager()
	{
		// No undo manager, so callers get null.
		return null;
	}
}
