/*
 * Mirrors the figures of the editor's current Graphic in a three-level JTree: a root, one node per
 * distinct "type" attribute, and one leaf per figure labelled by its "name". The leaves table,
 * keyed by the figure's "id", links editor events to tree nodes for selection sync, renaming and
 * removal. setGraphic rebuilds the tree and registers as figure change listener on the new
 * graphic; the figure callbacks then update the tree one node at a time. Selection flows both
 * ways, and the mirroringEditorSelection flag stops the tree's own event from being fed back to
 * the editor.
 */
package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.beans.IconNode;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.events.FigureChangeListener;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.events.StyleSheetChangeEvent;
import com.neusoft.graphics.events.StyleSheetChangeListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 以树的显示方式显示流程对象Figure
 */
public class NWProcIconTreeView extends JPanel implements
		FigureSelectionListener, TreeSelectionListener,
		GraphicViewChangeListener, FigureChangeListener,
		StyleSheetChangeListener {
	/**
	 * Distinct type values that currently have a second-level node. Because it is a HashSet,
	 * setGraphic creates the type nodes in hash iteration order, not figure order.
	 */
	protected HashSet typeSet = new HashSet();

	/**
	 * Maps a figure's "id" attribute to its leaf IconNode.
	 */
	protected Hashtable leaves = new Hashtable();

	/**
	 * Figures of the current graphic in enumeration order, refilled by each setGraphic.
	 */
	protected Vector figureSet = new Vector();

	protected IconNode rootNode = new IconNode(ResourceHandler
			.getResource("WORKFLOW_TREE_ROOT"), null, true);

	protected JTree tree;

	protected GraphicEditor editor;

	/**
	 * The graphic this view is registered on as figure change listener, kept so setGraphic can
	 * detach from it before switching.
	 */
	protected Graphic oldGraphic = null;

	/**
	 * True only while figureSelectionChanged pushes the editor's selection into the tree, so
	 * valueChanged ignores the resulting event.
	 */
	private boolean mirroringEditorSelection = false;

	public NWProcIconTreeView(GraphicEditor editor) {
		this.editor = editor;
		editor.addGraphicViewChangeListener(this);

		tree = new JTree(new DefaultTreeModel(rootNode));
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.addTreeSelectionListener(this);

		if (editor.view() != null)
			setGraphic(editor.view().graphic());
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(tree), BorderLayout.CENTER);

	}

	public void setGraphic(Graphic g) {
		IconNode in;
		FigureEnumeration figures;
		Figure f;
		DefaultTreeModel m;
		if (oldGraphic != null)
			oldGraphic.removeFigureChangeListener(this);
		oldGraphic = g;
		g.addFigureChangeListener(this);
		// Requires a non-null editor.view(). The selection listener is detached here and
		// re-attached only after the rebuild.
		editor.view().removeFigureSelectionListener(this);
		m = (DefaultTreeModel) tree.getModel();
		rootNode.removeAllChildren();
		m.setRoot(rootNode);
		typeSet.clear();
		figureSet.clear();
		for (figures = g.figures(); figures.hasMoreElements();) {
			f = figures.nextFigure();
			figureSet.addElement(f);
			Object attr = f.getAttribute("type");
			typeSet.add(attr);
		}

		IconNode[] nodes = new IconNode[typeSet.size()];
		Iterator it = typeSet.iterator();
		// 图形的类型作第二级节点
		for (int i = 0; i < nodes.length; i++) {
			Object item = it.next();
			// 图形的类型作节点类型
			nodes[i] = new IconNode((String) item, null, true);
			Icon icon = MetalIconFactory.getTreeFloppyDriveIcon();
			nodes[i].setIcon(icon);
			rootNode.add(nodes[i]);
			for (int j = 0; j < figureSet.size(); j++) {
				f = (Figure) figureSet.get(j);// 取出每一条记录的数据
				// 如果某个类型下面有记录，则在类型下面添加记录信息
				if (item.equals(f.getAttribute("type"))) {
					// 每一条记录作第三级节点
					in = new IconNode((String) f.getAttribute("name"), f, false);
					leaves.put(f.getAttribute("id"), in);
					nodes[i].add(in);
				}
			}
		}
		editor.view().addFigureSelectionListener(this);
	}

	protected IconNode addSecondLevelNode(String type) {
		IconNode secondLevel;
		DefaultTreeModel m;
		// typeSet matches exactly, so an existing node is reused only for the identical type
		// string. Otherwise a new node is appended through the model so the tree is notified.
		if (typeSet.contains(type)) {
			secondLevel = getSecondLevelNode(type);
			return secondLevel;
		} else {
			typeSet.add(type);
			secondLevel = new IconNode(type, null, true);
			secondLevel.setIcon(MetalIconFactory.getTreeFloppyDriveIcon());
			m = (DefaultTreeModel) tree.getModel();
			m.insertNodeInto(secondLevel, rootNode, rootNode.getChildCount());
			return secondLevel;
		}

	}

	/**
	 * Linear search of the root's children, comparing case-insensitively. It returns null when no
	 * type node matches, because secondLevel is reset to null after each miss.
	 */
	protected IconNode getSecondLevelNode(String type) {
		int i, cnt;
		IconNode secondLevel = null;
		cnt = rootNode.getChildCount();
		for (i = 0; i < cnt; i++) {
			secondLevel = (IconNode) rootNode.getChildAt(i);
			if (secondLevel.getIconName().equalsIgnoreCase(type))
				break;
			else
				secondLevel = null;
		}
		return secondLevel;
	}

	// 以下3个方法是选择效果随着编辑器的改变而变化显示的效果

	// 编辑器中选中的图形改变，则树
	// 中的选中节点也要同步改变
	public void figureSelectionChanged(GraphicView view) {
		int best, i;
		IconNode in;
		Figure f;
		TreePath paths[] = null;
		FigureEnumeration figures;
		best = view.selectionCount();
		// best is the number of selected figures; paths is sized to it and filled in selection
		// order through the leaves table.
		if (best != 0) {
			paths = new TreePath[best];
			for (figures = view.selectionElements(), i = 0; figures
					.hasMoreElements(); i++) {
				f = figures.nextFigure();
				in = (IconNode) leaves.get(f.getAttribute("id"));
				if (in != null) {
					paths[i] = new TreePath(in.getPath());
				}
			}
		} else {
			// 没有选中的图形时，若树中选中的是叶节点则改为选中根节点
			TreeNode selected = (TreeNode) tree.getLastSelectedPathComponent();
			if (selected != null && selected.isLeaf()) {
				paths = new TreePath[1];
				paths[0] = new TreePath(rootNode);
			}
		}
		if (paths != null) {
			// The flag is cleared in finally, so an exception from setSelectionPaths cannot leave
			// valueChanged ignoring later clicks.
			mirroringEditorSelection = true;
			try {
				tree.getSelectionModel().setSelectionPaths(paths);
			} finally {
				mirroringEditorSelection = false;
			}
		}
	}

	// 点击树中的某个节点，则相应的Figure被选中
	public void valueChanged(TreeSelectionEvent e) {
		if (mirroringEditorSelection)
			return;
		IconNode in = (IconNode) tree.getLastSelectedPathComponent();
		if (in == null)
			return;
		Figure f = in.getFigure();
		if (f != null) {
			// If that figure is already the only selection, nothing changes; otherwise the editor
			// selection is replaced with f alone.
			if (editor.view().selectionCount() == 1) {
				FigureEnumeration fe = editor.view().selectionElements();
				if (!f.equals(fe.nextFigure())) {
					editor.view().clearSelection();
					editor.view().addToSelection(f);
				}
			} else {
				editor.view().clearSelection();
				editor.view().addToSelection(f);
			}
		} else {
			// Root and type nodes carry no figure, so choosing one clears the editor selection.
			if (editor.view().selectionCount() > 0)
				editor.view().clearSelection();
		}
	}

	public void viewSelectionChanged(GraphicView oldView, GraphicView newView) {
		GraphicView[] views = editor.views();
		// 如果当前编辑器只有一个活动窗口
		if (views.length == 1) {
			// 如果没有活动的图形窗口
			if (!editor.view().isInteractive()) {
				// With a single non-interactive view, setActive(false) detaches the tree from all
				// its event sources.
				setActive(false);
			} else {
				setGraphic(newView.graphic());
			}
		} else {// 如果有多个活动窗口
			// 如果当前活动窗口的图形可以重新设置
			if (newView.isInteractive()) {
				setGraphic(newView.graphic());
			}
		}
	}

	public void viewCreated(GraphicView view) {
	}

	public void viewDestroying(GraphicView view) {
	}

	// *****************以下实现了图形变化的监听*****************
	// 图形失效时同步更新对应节点的名称
	public void figureInvalidated(FigureChangeEvent e) {
		Figure f = e.getFigure();
		IconNode in = (IconNode) leaves.get(f.getAttribute("id"));
		if (in != null) {
			// nodeChanged makes the model fire an event so the JTree re-renders the row with the
			// new label.
			in.setIconName((String) f.getAttribute("name"));
			((DefaultTreeModel) tree.getModel()).nodeChanged(in);
		}
	}

	public void figureChanged(FigureChangeEvent e) {

	}

	public void figureRemoved(FigureChangeEvent e) {

	}

	public void figureRequestRemove(FigureChangeEvent e) {
		Figure f = e.getFigure();
		IconNode in = (IconNode) leaves.get(f.getAttribute("id"));
		if (in != null) {
			leaves.remove(f.getAttribute("id"));
			DefaultTreeModel m = (DefaultTreeModel) tree.getModel();
			// The type node is captured before the leaf is removed, so it can be checked for
			// emptiness afterwards.
			IconNode secondLevel = (IconNode) in.getParent();
			m.removeNodeFromParent(in);
			// 如果第二级节点没有子节点的话
			if (secondLevel.getChildCount() == 0) {
				// Removing the type from typeSet lets a later figure of the same type recreate the
				// node through addSecondLevelNode.
				typeSet.remove(secondLevel.getIconName());
				m.removeNodeFromParent(getSecondLevelNode(secondLevel
						.getIconName()));
			}

		}
	}

	public void figureAdded(FigureChangeEvent e) {
		Figure f = e.getFigure();
		IconNode in = new IconNode((String) f.getAttribute("name"), f, false);
		in = new IconNode((String) f.getAttribute("name"), f, false);
		// insertNodeInto at the current child count appends the leaf and notifies the tree. The
		// leaf is then registered in leaves so later events can find it.
		IconNode secondLevel = addSecondLevelNode((String) f.getAttribute("type"));
		DefaultTreeModel m = (DefaultTreeModel) tree.getModel();

		m.insertNodeInto(in, secondLevel, secondLevel.getChildCount());

		leaves.put(f.getAttribute("id"), in);
	}

	public void figureRequestUpdate(FigureChangeEvent e) {
	}

	// 图形的风格发生变化，重绘所有叶节点
	public void styleSheetChanged(StyleSheetChangeEvent e) {
		// Only leaves are marked for redraw, not the root or type nodes; one repaint then covers
		// the whole tree.
		Enumeration enumeration = leaves.elements();
		while (enumeration.hasMoreElements()) {
			IconNode in = (IconNode) enumeration.nextElement();
			in.needRedraw();
		}
		tree.repaint();
	}

	public void setActive(boolean active) {
		// This needs a non-null editor.view(). All four registrations are removed first, and they
		// are re-added only when active is true.
		editor.removeGraphicViewChangeListener(this);
		editor.view().graphic().removeFigureChangeListener(this);
		editor.view().removeFigureSelectionListener(this);
		StyleHandler.getInstance().removeStyleSheetChangeListener(this);

		if (active) {
			editor.addGraphicViewChangeListener(this);
			editor.view().graphic().addFigureChangeListener(this);
			editor.view().addFigureSelectionListener(this);
			StyleHandler.getInstance().addStyleSheetChangeListener(this);
		}
	}

}
