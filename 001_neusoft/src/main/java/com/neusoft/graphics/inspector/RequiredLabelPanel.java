/*
 * Panel showing a red asterisk to the left of a text label, marking a field as required.
 */
package com.neusoft.graphics.inspector;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

class RequiredLabelPanel extends JPanel {
	JLabel textLabel;
	public RequiredLabelPanel(String text) {
		this.setLayout(new BorderLayout(0, 0));
		JLabel requiredLabel = new JLabel("*");
		requiredLabel.setForeground(Color.red);
		textLabel = new JLabel(text);
		this.add(requiredLabel, BorderLayout.WEST);
		this.add(textLabel, BorderLayout.CENTER);
	}
	/**
	 * Only the text label is recoloured, so the asterisk stays red. The null check is needed
	 * because Swing can call setForeground while JPanel is constructing, before textLabel exists.
	 */
	public void setForeground (Color parm1) {
		if (textLabel != null) {
			textLabel.setForeground(parm1);
			textLabel.repaint();
		}
	}
	public void setLabelText(String s) {
		textLabel.setText(s);
	}
}
