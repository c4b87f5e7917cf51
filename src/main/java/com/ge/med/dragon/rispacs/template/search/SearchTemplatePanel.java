/*
 * Searches the templates of a KnowbaseTree: a combo box picks the search type, a text field takes
 * space-separated keys, and a KnowbaseTable below lists the matches. Each caret update in the key
 * field and each change reported by the tree model reruns the search; a blank key lists every
 * template from loadAllTemplate instead. The table model is filled once when the table is built
 * and is then refreshed through SearchResultTableModel.updateData. Selecting a table row passes
 * that row's node to the table's setSelectedNode.
 */
package com.ge.med.dragon.rispacs.template.search;

import com.ge.med.dragon.rispacs.template.knowbasetable.KnowbaseTable;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

public class SearchTemplatePanel extends JPanel{
	
	/**
	 * The selected combo item's text is the type passed to searchTemplate.
	 */
	public static final String NAME = Messages.getString("SearchTemplatePanel.NAME"); //$NON-NLS-1$
	public static final String SHORTCUT = Messages.getString("SearchTemplatePanel.SHORTCUT"); //$NON-NLS-1$

	private static final long serialVersionUID = -4112945295703519549L;
	
	private JPanel panelCondition;
	private KnowbaseTable tableResults;
	private JScrollPane jScrollPane;

	private JComboBox jComboBoxType;
	private JTextField jTextFieldKey;

	private KnowbaseTree knowbaseTree;
	private SearchResultTableModel tableModel;
	
	
	/**
	 * For any other JTree, initialize is skipped and no components are added.
	 */
	public SearchTemplatePanel(JTree knowbaseTree){
		if (knowbaseTree instanceof KnowbaseTree) {
			this.knowbaseTree = (KnowbaseTree) knowbaseTree;

			initialize();
		}
	}
	
	private void initialize(){
		// The two getters create the combo box, key field, table and table model, which the later
		// steps use.
		this.setLayout(new BorderLayout());
		this.add(getJPanelSearchCondition(), BorderLayout.NORTH);
		this.add(getJScrollPane(), BorderLayout.CENTER);
		
		// Adding the first item selects it, so SHORTCUT is the starting type; the ItemListener
		// fired by this clears the key field, which already exists because
		// getJPanelSearchCondition built it.
		jComboBoxType.addItem(SHORTCUT);
		jComboBoxType.addItem(NAME);

		TreeModel knowbaseTreeModel = knowbaseTree.getModel();
		// Inserts, removals, changes and restructures in the tree model all rerun the current
		// search, so the table follows edits made in the tree.
		knowbaseTreeModel.addTreeModelListener(new TreeModelListener() {

			public void treeStructureChanged(TreeModelEvent treeModelEvent) {
				updateResultTable();
			}

			public void treeNodesChanged(TreeModelEvent treeModelEvent) {
				updateResultTable();
			}

			public void treeNodesInserted(TreeModelEvent treeModelEvent) {
				updateResultTable();
			}

			public void treeNodesRemoved(TreeModelEvent treeModelEvent) {
				updateResultTable();
			}
		});
	}
	
	private JPanel getJPanelSearchCondition(){
		if (panelCondition == null) {
			panelCondition = new JPanel();
			panelCondition.setLayout(new BorderLayout());
			panelCondition.add(getJComboBoxType(), BorderLayout.WEST);
			panelCondition.add(getJTextFieldKey(), BorderLayout.CENTER);
		}
		return panelCondition;
	}
	
	public JTable getJTableSearchResult() {
		if(tableResults == null){
			tableModel = new SearchResultTableModel();
			// The table starts with all templates, matching the empty key field.
			List vecTemplate = knowbaseTree.loadAllTemplate();
			tableModel.updateData(vecTemplate);
			tableResults = new KnowbaseTable(tableModel,knowbaseTree);
			ListSelectionModel tableSelectionModel = tableResults.getSelectionModel();
			tableSelectionModel.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					// An event with no selected row gives null and is skipped.
					KnowbaseTreeNode tmpNode = tableResults.getSelectedNode();
					if(tmpNode != null){
						tableResults.setSelectedNode(tmpNode);
					}
				}
			});
		}
		return tableResults;
	}
	
	private JScrollPane getJScrollPane(){
		if(jScrollPane == null){
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTableSearchResult());
		}
		return jScrollPane;
	}
	
	private JComboBox getJComboBoxType(){
		if(jComboBoxType == null){
			jComboBoxType = new JComboBox();
			jComboBoxType.setPreferredSize(new Dimension(100, 10));
			jComboBoxType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					// Changing the search type clears the key; if the field held text, the caret
					// moves and the caret listener then lists all templates.
					jTextFieldKey.setText("");
				}
			});
		}
		return jComboBoxType;
	}
	
	public JTextField  getJTextFieldKey(){
		if(jTextFieldKey == null){
			jTextFieldKey = new JTextField ();
			jTextFieldKey.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent caretEvent) {
					// Caret updates also come from clicks and arrow keys, so the search can rerun
					// on unchanged text. It runs the same search as updateResultTable and then
					// selects the first row.
					String type = jComboBoxType.getSelectedItem().toString();
					String keyText = jTextFieldKey.getText();
					if ("".equals(keyText.trim())) {
						List templateList = knowbaseTree.loadAllTemplate();
						tableModel.updateData(templateList);
					} else {
						// Splitting on a single space keeps empty keys between repeated spaces:
						// "chest  ct" gives "chest", "" and "ct".
						String[] keys = keyText.split(" ");
						List templateList = knowbaseTree.searchTemplate(type, keys);
						tableModel.updateData(templateList);
					}
					// Selecting row 0 fires the table's selection listener, so the first match
					// becomes the selected node; an empty result leaves the selection as it was.
					if (tableResults.getRowCount() != 0) {
						tableResults.getSelectionModel().setSelectionInterval(0, 0);
					}
				}
			});
			jTextFieldKey.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent focusEvent) {
					// Focusing the field selects all of its text, so typing replaces the previous
					// search.
					jTextFieldKey.selectAll();
				}
			});
		}
		return jTextFieldKey;
	}
	
	public KnowbaseTreeNode getSelectedNode() {
		// Builds the table on first use, then asks it for the selected node.
		return ((KnowbaseTable)getJTableSearchResult()).getSelectedNode();
	}
	
	/**
	 * Reruns the current search with the current type and key, but unlike the caret listener it
	 * does not select a row.
	 */
	public void updateResultTable(){

		String type = jComboBoxType.getSelectedItem().toString();
		String keyText = jTextFieldKey.getText();
		
		// Keys made only of spaces, such as "   ", list every template instead of searching.
		if("".equals(keyText.trim())){
			List templateList = knowbaseTree.loadAllTemplate();
			tableModel.updateData(templateList);
		}else{
			String[] keys = keyText.split(" ");	
			List templateList = knowbaseTree.searchTemplate(type, keys);
			tableModel.updateData(templateList);
		}
	}	
}
