/*
 * Shows the figure tree of NWProcIconTreeView but groups figures under a fixed, ordered list of
 * ten type names, so each of those type nodes appears even when no figure has that type. It
 * overrides setGraphic, addSecondLevelNode, figureAdded and figureRequestRemove to use the ordered
 * typeVector in place of the parent's typeSet. Selection sync and the leaves map come from the
 * parent.
 */
package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.beans.IconNode;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultTreeModel;

// 流程图形树视图，按照图形类型显示

public class NWProcFigureTreeView extends NWProcIconTreeView {
	/**
	 * The order of entries fixes the order of the second-level nodes. The field has no
	 * initializer, so a value assigned while the parent constructor runs is kept.
	 */
	protected Vector typeVector;

	public NWProcFigureTreeView(GraphicEditor editor) {
		super(editor);
		tree.setShowsRootHandles(true);
	}

	public void setGraphic(Graphic g) {
		// Built lazily because the parent constructor calls this override before this class's
		// constructor body runs, while typeVector is still null.
		if (typeVector == null) {
			typeVector = new Vector();
			typeVector.add("STARTNODE");
			typeVector.add("ENDNODE");
			typeVector.add("CHOICENODE");
			typeVector.add("PARALLELSTARTNODE");
			typeVector.add("PARALLELENDNODE");
			typeVector.add("MANUALNODE");
			typeVector.add("AUTONODE");
			typeVector.add("SUBPROCNODE");
			typeVector.add("EVENTNODE");
			typeVector.add("TRANSITION");
		}
		if (oldGraphic != null)
			oldGraphic.removeFigureChangeListener(this);
		oldGraphic = g;
		g.addFigureChangeListener(this);
		editor.view().removeFigureSelectionListener(this);

		FigureEnumeration figures;
		Figure f;
		IconNode in;
		DefaultTreeModel m = (DefaultTreeModel) tree.getModel();
		rootNode.removeAllChildren();
		m.setRoot(rootNode);
		figureSet.clear();
		for (figures = g.figures(); figures.hasMoreElements();) {
			f = figures.nextFigure();
			figureSet.addElement(f);
			f.getAttribute("type");
		}

		int typeset_len = typeVector.size();
		IconNode[] nodes = new IconNode[typeset_len];
		// One node is made per listed type in list order, then all figures are scanned to attach
		// those whose "type" equals it. A figure whose type is not in the list gets no node here.
		for (int i = 0; i < typeset_len; i++) {
			Object item = typeVector.elementAt(i);
			nodes[i] = new IconNode((String) item, null, true);
			Icon icon = MetalIconFactory.getTreeFloppyDriveIcon();
			nodes[i].setIcon(icon);
			rootNode.add(nodes[i]);
			for (int j = 0; j < figureSet.size(); j++) {
				f = (Figure) figureSet.get(j);
				if (item.equals(f.getAttribute("type"))) {
					in = new IconNode((String) f.getAttribute("name"), f, false);
					leaves.put(f.getAttribute("id"), in);
					nodes[i].add(in);
				}
			}
		}
		editor.view().addFigureSelectionListener(this);
	}

	public void figureRequestRemove(FigureChangeEvent e) {
		Figure f = e.getFigure();
		IconNode in = (IconNode) leaves.get(f.getAttribute("id"));
		if (in != null) {
			leaves.remove(f.getAttribute("id"));
			DefaultTreeModel m = (DefaultTreeModel) tree.getModel();
			IconNode secondLevel = (IconNode) in.getParent();
			// Unlike the parent, the type node stays in place when it becomes empty, which matches
			// the fixed list.
			m.removeNodeFromParent(in);
		}
	}

	public void figureAdded(FigureChangeEvent e) {
		Figure f = e.getFigure();
		IconNode in = new IconNode((String) f.getAttribute("name"), f, false);
		in = new IconNode((String) f.getAttribute("name"), f, false);
		IconNode secondLevel = addSecondLevelNode((String) f.getAttribute("type"));
		DefaultTreeModel m = (DefaultTreeModel) tree.getModel();

		m.insertNodeInto(in, secondLevel, secondLevel.getChildCount());

		leaves.put(f.getAttribute("id"), in);
	}

	protected IconNode addSecondLevelNode(String type) {
		IconNode secondLevel;
		DefaultTreeModel m;
		// A type not yet listed is appended to typeVector and gets a new node at the end of the
		// root's children.
		if (typeVector.contains(type)) {
			secondLevel = getSecondLevelNode(type);
			return secondLevel;
		} else {
			typeVector.add(type);
			secondLevel = new IconNode(type, null, true);
			secondLevel.setIcon(MetalIconFactory.getTreeFloppyDriveIcon());
			m = (DefaultTreeModel) tree.getModel();
			m.insertNodeInto(secondLevel, rootNode, rootNode.getChildCount());
			return secondLevel;
		}

	}
}
