// Stand-in for the product toolkit's look and feel: the plain Metal look and feel.
package com.ge.med.ptk.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

@SuppressWarnings("serial")
public class CuiLookAndFeel extends MetalLookAndFeel {
}
