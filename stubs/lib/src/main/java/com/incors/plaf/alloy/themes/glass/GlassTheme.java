/*
 * Stand-in for the commercial Alloy look and feel's "glass" theme, which can't be had: a plain
 * Metal theme.
 */
package com.incors.plaf.alloy.themes.glass;

import javax.swing.plaf.metal.DefaultMetalTheme;

public class GlassTheme extends DefaultMetalTheme {
}
