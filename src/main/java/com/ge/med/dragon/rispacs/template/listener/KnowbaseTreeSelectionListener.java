package com.ge.med.dragon.rispacs.template.listener;

import com.ge.med.dragon.rispacs.template.gui.ManagerMainFrame;
import com.ge.med.dragon.rispacs.template.gui.TemplateEditPanel;
import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Follows selection in a knowbase tree. If the edit panel holds an unsaved add or edit, it asks
 * whether to save before showing the newly selected node.
 */
public class KnowbaseTreeSelectionListener implements TreeSelectionListener{
	
	private KnowbaseTree tree;
	private KnowbaseTreeNode node;
	
	private KnowbaseTreeNode nodeFromPanel;
	
	private static final String ADD = "add";
	private static final String EDIT = "edit";
	private static final String ADD_TMP = "addTmp";
	
	private TreePath oldPath;
	/**
	 * Set when Cancel puts the old path back. The selection event caused by that call is then
	 * skipped once.
	 */
	private boolean restoringOldPath;
	
	private TemplateEditPanel editPanel = ManagerMainFrame.editPanel;
	
	static KnowbaseTree knowbaseTree;	//Tree of the previous selection or menu edit, shared by the trees' listeners
	
	/**
	 * The given tree starts out as the tree of the previous selection.
	 */
	public KnowbaseTreeSelectionListener(KnowbaseTree tree) {

		if(knowbaseTree == null){
			knowbaseTree = tree;
		}
	}
		
	public void valueChanged(TreeSelectionEvent e) {
			
		if(restoringOldPath){
			restoringOldPath = false;
			return;
		}
	
		tree = (KnowbaseTree)e.getSource();
		
		KnowbaseTreeModel oldTreeModel = (KnowbaseTreeModel) knowbaseTree.getModel();
		KnowbaseTreeModel treeModel = (KnowbaseTreeModel) tree.getModel();
		
		// Matching owner ID and type means the selection moved within one tree, so the node being
		// left is the old lead path. Otherwise it is the node still selected in the previous tree.
		if(oldTreeModel.getKnowbaseOwner().getOwnerID()
				== treeModel.getKnowbaseOwner().getOwnerID()
				&& oldTreeModel.getKnowbaseOwner().getOwnerType()
				.equals(treeModel.getKnowbaseOwner().getOwnerType())){
			oldPath = e.getOldLeadSelectionPath();
			// With no old lead path there is no node to leave: unless nothing is being edited,
			// the method returns before the previous tree is updated.
			if(oldPath == null && !"".equals(editPanel.getStatus())) return;
			if(oldPath != null) node = (KnowbaseTreeNode) oldPath.getLastPathComponent();	//Old node
		}else{
			oldPath = e.getOldLeadSelectionPath();	//What Cancel puts back in this tree
			node = knowbaseTree.getSelectedNode();
		}
		
		TemplateEditPanel panel = ManagerMainFrame.editPanel;
		nodeFromPanel = panel.getCurrentNode();		//Node shown in the edit panel
		
		String status = panel.getStatus();
		// Empty status means nothing is being edited, so the new selection is shown at once.
		if("".equals(status)){   //not edit
			TreePath treePath = tree.getSelectionPath();
			if(treePath == null) return;	
			node = (KnowbaseTreeNode) treePath.getLastPathComponent();
			setNewInfo();
		}else if(ADD_TMP.equals(status)){
			saveInfo("是否保存新增的模板？",ADD);
		}else if("addfolder".equals(status)){
			// A new folder is saved the same way as a new template.
			saveInfo("是否保存新增的目录？",ADD);
		}else if(status.startsWith(EDIT)){
			saveInfo("是否保存修改？",EDIT);
		}
		
		// This must run after saveInfo, so that save() inserts into the tree where the edit
		// started. After Cancel the edit is still pending, so that tree stays.
		if(!"".equals(editPanel.getStatus())) return;
		knowbaseTree = tree;	
		editPanel.setTree(knowbaseTree);
		
	}

	private void setNewInfo() {
		
		TreePath treePath = tree.getSelectionPath();	//The newly selected node is shown
		if(treePath != null) node = (KnowbaseTreeNode) treePath.getLastPathComponent();
		editPanel.setStatus(""); 
		editPanel.setEditPanelBySelectedNode(node);
		editPanel.setAllEditable(false);
		
		if(node.isLeaf()){
			ManagerMainFrame.updateSplitPaneDividerLocation(true);
			editPanel.showTemplateEditView(true);	
		}else{
			ManagerMainFrame.updateSplitPaneDividerLocation(false);
			editPanel.showTemplateEditView(false);
		}
	}
	
	/**
	 * Appends the new template or folder as the last child of the node being left, then selects
	 * it.
	 */
	private void save(){
		
		int orgID = ((KnowbaseTreeModel)knowbaseTree.getModel())
				.getKnowbaseOwner().getOwnerID();
		String type = ((KnowbaseTreeModel)knowbaseTree.getModel())
				.getKnowbaseOwner().getOwnerType();
		
		KnowbaseTreeNode nodeChild;
		if(ADD_TMP.equals(editPanel.getStatus())) {
			nodeChild = new KnowbaseTreeNode(
					editPanel.getTemplateNameText(), 
						new KnowbaseOwner(orgID,type), 
							nodeFromPanel.getID(), 
								nodeFromPanel.getType(),
									editPanel.getDiagnoseText(),
										editPanel.getResultText(),
											editPanel.getMnemonicKey(),false);
		}else{		//Add folder
			nodeChild = new KnowbaseTreeNode(
					editPanel.getTemplateNameText(), 
						new KnowbaseOwner(orgID,type), 
							node.getID(), node.getType());
		}
		
		((KnowbaseTreeModel)knowbaseTree.getModel()).
			insertNodeInto(nodeChild,node, node.getChildCount());
		
		editPanel.setStatus("");
		
		// The last child is the one just inserted.
		TreeNode[] pathToRoot = ((DefaultMutableTreeNode)node.
				getChildAt(node.getChildCount()-1)).getPath();
		TreePath treePath = new TreePath(pathToRoot);
		knowbaseTree.setSelectionPath(treePath);
		knowbaseTree.scrollPathToVisible(treePath);
	
	}
	
	/**
	 * Yes saves and then shows the new node. No drops the changes. Cancel, or closing the dialog,
	 * puts back the selection this tree had before.
	 */
	private void saveInfo(String msg,String action){
		int yn = JOptionPane.showConfirmDialog(
				null, msg, "提示", JOptionPane.YES_NO_CANCEL_OPTION);
		
		if(EDIT.equals(action)){
			
			if(yn == JOptionPane.YES_OPTION){
				modify();
				setNewInfo();
			}else if(yn == JOptionPane.NO_OPTION){
				setNewInfo();
			}else{	//Cancel
				restoringOldPath = true;
				tree.setSelectionPath(oldPath);	//A null path clears the selection
			}
		
		}else if(ADD.equals(action)){
			
			if(yn == JOptionPane.YES_OPTION){
				save();
				setNewInfo();
			}else if(yn == JOptionPane.NO_OPTION){
				setNewInfo();
			}else{	//Cancel			
				restoringOldPath = true;
				tree.setSelectionPath(oldPath);	//A null path clears the selection
			}
		}
		
	}
	
	/**
	 * Copies the panel text into the node shown in the panel. Leaves take name, diagnosis,
	 * result and mnemonic key; folders take only the name.
	 */
	private void modify(){
		
		editPanel.setStatus("");
		
		if(nodeFromPanel.isLeaf()){
			nodeFromPanel.setTemplateName(editPanel.getTemplateNameText());
			nodeFromPanel.setRadiologyDiagnose(editPanel.getDiagnoseText());
			nodeFromPanel.setRadiologyResult(editPanel.getResultText());
			nodeFromPanel.setMnemonicKey(editPanel.getMnemonicKey());

			((KnowbaseTreeModel)knowbaseTree.getModel()).
				nodeChanged(nodeFromPanel);
		}else{
			nodeFromPanel.setTemplateName(editPanel.getTemplateNameText());
			((KnowbaseTreeModel)knowbaseTree.getModel()).
				nodeChanged(nodeFromPanel);
		}
	}
	
}
