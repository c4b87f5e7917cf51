package com.ge.med.dragon.rispacs.template.knowbasetree;

import com.ge.med.dragon.rispacs.template.data.KnowbaseDataProvider;
import com.ge.med.dragon.rispacs.template.search.SearchTemplatePanel;

import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("serial")
public class KnowbaseTree extends JTree {
	
	public KnowbaseTree() {
		initialize();
	}
	
	private void initialize() {
		// The root stays hidden, so the top-level rows are its children.
		this.setRootVisible(false);
		this.setCellRenderer(new KnowbaseTreeCellRenderer());
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public int getTreeLevel() {
		return KnowbaseDataProvider.getTreeLevel();
	}

	/**
	 * Example: with tree level 2, a path root/a/b/c has count 4 > 3, so it is editable; root/a/b
	 * is not.
	 */
	public boolean isSelectedEditableNode() {
		return this.getSelectionPath().getPathCount() > getTreeLevel() + 1;
	}
	
	/**
	 * Needs one fewer level than editing and a node that is not a leaf.
	 */
	public boolean isSelectedAddibleNode() {
	    return this.getSelectionPath().getPathCount() > getTreeLevel() && !getSelectedNode().isLeaf();
	}

	public KnowbaseTreeNode getSelectedNode() {
		if(this.getLastSelectedPathComponent() instanceof KnowbaseTreeNode) {return (KnowbaseTreeNode) this.getLastSelectedPathComponent();}
		else {return null;}
	}

	/**
	 * Load all leaf Nodes from this tree to memory.
	 * @return All leaf nodes.
	 */
	public Vector loadAllTemplate() {
		Vector vecAllTemplate = new Vector();
		// This leaves the root visible after the call.
		this.setRootVisible(true);
		TreePath path = this.getPathForRow(0);
		Object obj[] = path.getPath();
		// The first element of a row path is always the model root, whatever row 0 shows.
		KnowbaseTreeNode node = (KnowbaseTreeNode)obj[0];
	    doLoadAll(vecAllTemplate, node);
		
		return vecAllTemplate;
	}
	
	/**
	 * Recursively search all leaf node in this tree.
	 * @param vecAllTemplate 
	 * @param node
	 */
	private void doLoadAll(Vector vecAllTemplate, KnowbaseTreeNode node ) {
		
		int count = node.getChildCount();
		
		// A childless node is collected only when isLeaf() also holds.
		if (count != 0){
			for (int i = 0; i < count; i++) {
				
			KnowbaseTreeNode chilNode = (KnowbaseTreeNode)node.getChildAt(i); 
			doLoadAll(vecAllTemplate, chilNode);
		}
	}
	/* This is leaf node. */
		else if(node.isLeaf()){
			vecAllTemplate.add(node);
		}
		
	}

	/**
	 * Search leaf nodes that match the key words.<br>
	 * Depending on the type, the shortcut or the name of the template should satisfy the matching requirements of the keys.
	 * @param type SearchTemplatePanel.SHORTCUT or SearchTemplatePanel.NAME
	 * @param keys the key words to match
	 * @return the matching leaf nodes
	 */
	public Vector searchTemplate(String type, String[] keys) {
		Vector resultVector = new Vector();
		TreePath path = new TreePath(this.getModel().getRoot());	//No row 0 while the root is hidden and childless
		Object obj[] = path.getPath();
		// As in loadAllTemplate, obj[0] is the model root, so the whole tree is searched.
		KnowbaseTreeNode node = (KnowbaseTreeNode) obj[0];
		doSearch(node, type, keys, resultVector);
		return resultVector;
	}

	/**
	 * Search all leaf node of the tree.
	 * @param node
	 * @param type
	 * @param keys
	 * @param resultVector
	 */
	private void doSearch(KnowbaseTreeNode node, String type, String[] keys, Vector resultVector) {
		int count = node.getChildCount();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				KnowbaseTreeNode chilNode = (KnowbaseTreeNode) node.getChildAt(i);
				doSearch(chilNode, type,keys, resultVector);
			}
		} else {
			try {
				/*Search key into leaf node for template name or shortcut.*/
				if (node.isLeaf()) {
					if (type.equals(SearchTemplatePanel.SHORTCUT)){
						String mnemonicKey = node.getMnemonicKey();
						// Keys are lowercased and quoted, so regex characters in them match
						// themselves. Keys {"ab","c"} match "abbxc": keys in order, the first at
						// the start.
						StringBuilder builder = new StringBuilder("^");
						for (int i = 0; i < keys.length; i++) {
							builder.append(Pattern.quote(keys[i].toLowerCase()));
							builder.append("+.*");
						}
						if (Pattern.matches(builder.toString(), mnemonicKey.toLowerCase())) {
							resultVector.add(node);
						}
					} else if (type.equals(SearchTemplatePanel.NAME)) {
						String name = node.getTemplateName();
						StringBuilder builder = new StringBuilder("^");
						for (int i = 0; i < keys.length; i++) {
							builder.append(Pattern.quote(keys[i].toLowerCase())).append("+.*");
						}
						String regex = builder.toString();
						if (Pattern.matches(regex, name.toLowerCase())) {
							resultVector.add(node);
						}
					}
						
				}
			} catch (PatternSyntaxException e) {
				// An invalid pattern makes only this leaf a non-match; the search of its siblings
				// goes on.
				return;
			}
		}
	}
}
