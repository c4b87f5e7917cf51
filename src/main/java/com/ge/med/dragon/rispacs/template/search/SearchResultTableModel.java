/*
 * Holds search results in a list and shows them as a single column headed
 * SearchTemplatePanel.NAME, whose cells are the row objects themselves.
 */
package com.ge.med.dragon.rispacs.template.search;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The templates that a search found, one column of KnowbaseTreeNode.
 */
@SuppressWarnings("serial")
public class SearchResultTableModel<T> extends AbstractTableModel {

	private List<T> data = new ArrayList<T>();

	public void updateData(List<T> data) {
		// The given list is kept as it is, not copied, and every listener is told to reload the
		// whole table.
		this.data = data;
		fireTableDataChanged();
	}

	public T getValueAt(int row) {
		return data.get(row);
	}

	public int getRowCount() {
		return data.size();
	}

	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int column) {
		return SearchTemplatePanel.NAME;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return KnowbaseTreeNode.class;
	}

	public Object getValueAt(int row, int column) {
		return getValueAt(row);
	}
}
