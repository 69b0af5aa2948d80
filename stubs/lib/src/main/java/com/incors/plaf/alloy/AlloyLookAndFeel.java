/*
 * Stand-in for the commercial Alloy look and feel, which can't be had: the JDK's Metal look and
 * feel with the given theme.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class AlloyLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	public AlloyLookAndFeel(MetalTheme theme) {
		setCurrentTheme(theme);
	}
}
