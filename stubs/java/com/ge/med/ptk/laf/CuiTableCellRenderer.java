// Stand-in for the product toolkit's table cell renderer: the table's usual colours and font.
package com.ge.med.ptk.laf;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class CuiTableCellRenderer extends DefaultTableCellRenderer {

	protected void prepareComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
