package com.ge.med.dragon.rispacs.template.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the components of a SpringLayout container as a grid.
 */
public final class SpringUtilities {

	private SpringUtilities() {
	}

	/**
	 * Puts the container's components, row by row, in a grid whose columns are as wide as their
	 * widest component and whose rows are as high as their highest one.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad,
			int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, constraints(parent, r * cols + c).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				constraints(parent, r * cols + c).setX(x);
				constraints(parent, r * cols + c).setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, constraints(parent, r * cols + c).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				constraints(parent, r * cols + c).setY(y);
				constraints(parent, r * cols + c).setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
	}

	private static SpringLayout.Constraints constraints(Container parent, int index) {
		Component component = parent.getComponent(index);
		return ((SpringLayout) parent.getLayout()).getConstraints(component);
	}
}
