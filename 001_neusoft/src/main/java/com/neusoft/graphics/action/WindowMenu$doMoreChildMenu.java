package com.neusoft.graphics.action;

import com.neusoft.graphics.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dialog showing active windows list
 */
public class WindowMenu$doMoreChildMenu extends JDialog {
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
	final WindowMenu windowMenu;

	/**
	 * All components are created before initComponent lays them out and fills the list.
	 */
	public WindowMenu$doMoreChildMenu(WindowMenu menu) {
		windowMenu = menu;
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
		// Value 2 is JDialog's DISPOSE_ON_CLOSE, so closing the window releases the dialog.
		setDefaultCloseOperation(2);
		// Modal, so the menu command's show call blocks until the dialog is dismissed.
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
		// The frames are read once here; the list and the open action both index this same array,
		// so positions match as long as the dialog is open.
		final JInternalFrame allFrames[] = windowMenu.desktop.getAllFrames();
		jButton1.addActionListener(new ActionListener() {

			private final JInternalFrame frames[];
			{
				frames = allFrames;
			}

			public void actionPerformed(ActionEvent event) {
				try {
					// With no selection getSelectedIndex returns -1 and the array access throws;
					// the catch then leaves the dialog open with nothing activated.
					frame = frames[jList1.getSelectedIndex()];
					frame.moveToFront();
					frame.setSelected(true);
					frame.setMaximum(true);
					// Disposing only after the frame is activated keeps the dialog open if a veto
					// or error occurs.
					dispose();
				} catch (Exception e) {
					System.out.println("error");
				}
			}

		});
		// Enter triggers the open button.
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
		// The first entry is preselected so the open button works right away; with no frames this
		// selects nothing.
		jList1.setSelectedIndex(0);
	}
}
