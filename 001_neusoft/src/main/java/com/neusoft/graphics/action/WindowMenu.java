/*
 * Rebuilds the editor's Window menu each time it opens. It adds cascade and tile entries, which
 * are enabled only while the desktop holds frames, then one numbered check item for each internal
 * frame. Choosing a frame item brings that frame forward, selects it and maximizes it. When there
 * are more than ten frames, the list stops after the tenth and an extra entry opens a modal dialog
 * that lists every frame title. The dialog's Open button activates the chosen frame, and the
 * dialog is kept in moreChildMenu between openings.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.FWDesktopPane;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This class creates the Window Menu of the applicatin.
 */
public class WindowMenu extends CommandMenu {

	protected FWDesktopPane desktop;
	private Command cascadeCommand;
	private Command tileCommand;
	/**
	 * Dialog opened by the overflow entry; it is reset to null during a rebuild that lists one to
	 * ten frames.
	 */
	private doMoreChildMenu moreChildMenu = null;
	GraphicEditor editor;

	public WindowMenu(String title, FWDesktopPane desktop, GraphicEditor editor) {
		super(title);
		this.editor = editor;
		this.desktop = desktop;
		setMnemonic('w');
		cascadeCommand = new AbstractCommand(ResourceHandler
				.getResource("WINDOW_CASCADE"), editor) {

			public void execute() {
				WindowMenu.this.desktop.cascadeFrames();
			}

			// Cascading needs at least one frame, so with an empty desktop the command reports
			// itself as not executable.
			public boolean isExecutable() {
				if (WindowMenu.this.desktop.getAllFrames().length > 0)
					return true;
				return false;
			}
		};
		tileCommand = new AbstractCommand(ResourceHandler
				.getResource("WINDOW_TILE"), editor) {

			public void execute() {
				WindowMenu.this.desktop.tileFrames();
			}

			public boolean isExecutable() {
				if (WindowMenu.this.desktop.getAllFrames().length > 0)
					return true;
				return false;
			}
		};
		addMenuListener(new MenuListener() {

			public void menuCanceled(MenuEvent event) {
			}

			public void menuDeselected(MenuEvent event) {
			}

			public void menuSelected(MenuEvent event) {
				// addWindowItems only appends, so the old entries must be cleared first or every
				// opening would add a duplicate set.
				removeAll();
				refreshWindowMenu(WindowMenu.this);
			}
		});
	}

	private void addWindowItems() {
		add(cascadeCommand, "com/neusoft/graphics/images/win_cascade.gif",
				new MenuShortcut('c'));
		add(tileCommand, "com/neusoft/graphics/images/win_tile.gif",
				new MenuShortcut('t'));
		JInternalFrame frames[] = desktop.getAllFrames();
		if (frames.length > 0)
			addSeparator();
		for (int i = 0; i < frames.length; i++) {
			ChildMenuItem item = new ChildMenuItem(frames[i]);
			// Only the item at index 0 starts checked; the other items start unchecked.
			item.setState(i == 0);
			item.setIcon(frames[i].getFrameIcon());
			// Prefixes the zero-based index, so a third frame titled Sheet becomes "2. Sheet".
			// Because the loop stops at index 9, each mnemonic is a single distinct digit from 0
			// to 9.
			item.setText((new StringBuffer(String.valueOf(i)))
					.append(". ").append(item.getText()).toString());
			item
					.setMnemonic((new Integer(i)).toString().charAt(0));
			// The command's label is the numbered text, and the initializer keeps a reference to
			// this loop's item so the command acts on its own frame.
			addCheckItem(new AbstractCommand(item.getText(), editor,
					false) {
				ChildMenuItem childItem;
				{
					childItem = item;
				}

				public void execute() {
					JInternalFrame frame = childItem.getFrame();
					frame.moveToFront();
					try {
						frame.setSelected(true);
						frame.setMaximum(true);
						frame.setVisible(true);
					} catch (PropertyVetoException e) {
						e.printStackTrace();
					}
				}

				public boolean isExecutable() {
					return true;
				}
			}, item);
			// After the tenth item, extra frames get a single overflow entry and the loop ends.
			// For example, 12 frames give items 0 to 9 plus this entry, while exactly 10 frames
			// give no entry.
			if (i == 9 && frames.length > 10) {
				add(new AbstractCommand(ResourceHandler
						.getResource("MENU_OTHER_PROCESS_WINDOWS"), editor) {

					public void execute() {
						// A new dialog is built on each use, so its list matches the frames open
						// at that moment.
						setMoreChildMenu(WindowMenu.this, new doMoreChildMenu());
						getMoreChildMenu(WindowMenu.this).show();
					}
				}, 'O', "");
				break;
			}
			if (frames.length <= 10 && moreChildMenu != null)
				moreChildMenu = null;
		}

	}

	static void refreshWindowMenu(WindowMenu menu) {
		menu.addWindowItems();
	}

	static void setMoreChildMenu(WindowMenu menu, doMoreChildMenu dialog) {
		menu.moreChildMenu = dialog;
	}

	static doMoreChildMenu getMoreChildMenu(WindowMenu menu) {
		return menu.moreChildMenu;
	}

	/**
	 * This class creates the corresponding menu items for the child windows. Which shows in the Window menu and help user to access the child windows.
	 @see WindowMenu
	 */
	public class ChildMenuItem extends JCheckBoxMenuItem {

		private JInternalFrame frame;

		public ChildMenuItem(JInternalFrame frame) {
			super(frame.getTitle());
			this.frame = frame;
		}

		public JInternalFrame getFrame() {
			return frame;
		}
	}

	/**
	 * The dialog showing active windows list
	 */
	public class doMoreChildMenu extends JDialog {
		protected JInternalFrame frame;
		private JPanel contentPanel;
		private JPanel listPanel;
		private BorderLayout listPanelLayout;
		private JPanel buttonPanel;
		protected JLabel jLabel1;
		protected JScrollPane jScrollPane1;
		protected JList jList1;
		protected JButton jButton1;
		protected JButton jButton2;
		private GridBagLayout contentLayout;
		private GridBagLayout buttonLayout;

		public doMoreChildMenu() {
			contentPanel = new JPanel();
			listPanel = new JPanel();
			listPanelLayout = new BorderLayout();
			buttonPanel = new JPanel();
			jLabel1 = new JLabel();
			jScrollPane1 = new JScrollPane();
			jList1 = new JList();
			jButton1 = new JButton();
			jButton2 = new JButton();
			contentLayout = new GridBagLayout();
			buttonLayout = new GridBagLayout();
			initComponent();
			setSize(400, 260);
			setTitle(ResourceHandler
					.getResource("DIALOG_CHOOSE_PROCESS_WINDOW_TITLE"));
			// The value 2 is WindowConstants.DISPOSE_ON_CLOSE. Because the dialog is modal, show()
			// blocks until it is disposed.
			setDefaultCloseOperation(2);
			setModal(true);
			setLocationRelativeTo(null);
			setResizable(false);
		}

		public void initComponent() {
			contentPanel.setLayout(contentLayout);
			contentPanel.setPreferredSize(new Dimension(308, 200));
			contentPanel.setInputVerifier(null);
			listPanel.setLayout(listPanelLayout);
			buttonPanel.setPreferredSize(new Dimension(10, 40));
			buttonPanel.setLayout(buttonLayout);
			jLabel1.setPreferredSize(new Dimension(34, 22));
			jLabel1.setText(ResourceHandler.getResource("LABEL_ACTIVATE"));
			jButton1.setText(ResourceHandler.getResource("BUTTON_OPEN"));
			jButton2.setText(ResourceHandler.getResource("BUTTON_CANCEL"));
			jLabel1.setDisplayedMnemonic('A');
			jLabel1.setLabelFor(jList1);
			jButton1.setMnemonic('O');
			jScrollPane1.setOpaque(true);
			jScrollPane1.setPreferredSize(new Dimension(260, 100));
			getContentPane().add(contentPanel, "Center");
			contentPanel.add(listPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D,
					1.0D, 10, 1, new Insets(4, 16, 4, 15), 30, 49));
			listPanel.add(buttonPanel, "South");
			buttonPanel.add(jButton1, new GridBagConstraints(0, 0, 1, 1, 0.0D,
					0.0D, 10, 0, new Insets(8, 227, 7, 0), 10, 0));
			buttonPanel.add(jButton2, new GridBagConstraints(1, 0, 1, 1, 0.0D,
					0.0D, 10, 0, new Insets(8, 4, 7, 0), 10, 0));
			listPanel.add(jLabel1, "North");
			listPanel.add(jScrollPane1, "Center");
			jScrollPane1.getViewport().add(jList1, null);
			// The snapshot is filled into the list model in the same order, so the selected row
			// index is also the index of its frame in this array.
			final JInternalFrame allFrames[] = desktop.getAllFrames();
			jButton1.addActionListener(new ActionListener() {

				private final JInternalFrame frames[];
				{
					frames = allFrames;
				}

				public void actionPerformed(ActionEvent event) {
					try {
						// With no row selected the index is -1, so the array access throws; the
						// handler prints "error" and the dialog stays open.
						frame = frames[jList1.getSelectedIndex()];
						frame.moveToFront();
						frame.setSelected(true);
						frame.setMaximum(true);
						dispose();
					} catch (Exception e) {
						System.out.println("error");
					}
				}

			});
			// Pressing Enter triggers Open.
			getRootPane().setDefaultButton(jButton1);
			jButton2.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					dispose();
				}

			});
			DefaultListModel model = new DefaultListModel();
			model.clear();
			for (int i = 0; i < allFrames.length; i++)
				model.addElement(allFrames[i].getTitle());

			jList1.setModel(model);
			// The first row is preselected so Open works at once; the dialog is only built when
			// there are more than ten frames, so row 0 exists.
			jList1.setSelectedIndex(0);
		}
	}
}
