package com.ge.med.dragon.rispacs.template.knowbasetree;

import com.ge.med.ServException;
import com.ge.med.dragon.rispacs.template.data.KnowbaseDataArchiver;
import com.ge.med.dragon.rispacs.template.data.KnowbaseDataProvider;
import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * @describe The logic of every oprerator is : <br>
 *           If the data operated successfully in data source,we can refresh the TreeModel at the same time. <br>
 * 
 * */
public class KnowbaseTreeModel extends DefaultTreeModel {

    private KnowbaseOwner knowbaseOwner = null;

	/**
	 * Construct a new KnowbaseTreeModel with specified KnowbaseOwner .<br>
	 * It will get the specified knowbase data from KnowbaseDataProvider of knowbaseOwner.
	 *
	 */
    public KnowbaseTreeModel(KnowbaseOwner knowbaseOwner) {
	    // The root is loaded from the data provider at construction, and the model does not reload
	    // it.
	    super(KnowbaseDataProvider.getKnowBaseRoot(knowbaseOwner), true);
		// nodes are asked whether they allow children to decide if they are leaves

		this.knowbaseOwner = knowbaseOwner;
	}

	/**
	 * Insert one node to tree model if this add operation was successful in data source.<br>
	 * At the same time, this node was inserted in parent node's children list.
	 * @param newChild 
	 * @param parent 
	 * @param index 
	 */
    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
		// Nodes of other types are ignored. The parent is cast to KnowbaseTreeNode.
		if(newChild instanceof KnowbaseTreeNode){
			
			((KnowbaseTreeNode)newChild).setOwner(knowbaseOwner);
			((KnowbaseTreeNode)newChild).setParentID(((KnowbaseTreeNode)parent).getID());
			((KnowbaseTreeNode)newChild).setParentType(((KnowbaseTreeNode)parent).getType());
			
			// The data source insert comes first. On a ServException the user sees the message and
			// the tree is left unchanged.
			try {
				newChild = KnowbaseDataArchiver.insert((KnowbaseTreeNode)newChild);
			} catch (ServException e) {
				JOptionPane.showMessageDialog(null, e.message);
				return;
			}
			
			// Only the node the archiver returns is built and attached. A null result leaves the
			// tree unchanged.
			if(newChild != null){
				
				KnowbaseTreeNode.bulidTreeNode((KnowbaseTreeNode)newChild);
				
				((KnowbaseTreeNode) parent).insertKnowbaseNode((KnowbaseTreeNode) newChild, index);
				// The parent's knowbase list is updated before the Swing model fires its insert
				// event.
				super.insertNodeInto(newChild, parent, index);
			}
			
		}
	}

	/**
	 *Remove the specified node's data and itself from tree model, just only remove the current selected node. <br>
	 *If this remove operation was successful in data source.
	 */
    public void removeNodeFromParent(MutableTreeNode node) {

		if(node instanceof KnowbaseTreeNode){
			
				// The tree changes only when the data source removal reports success.
				if(KnowbaseDataArchiver.remove((KnowbaseTreeNode) node)){
					
					((KnowbaseTreeNode) node.getParent()).getKnowbaseNode().removeKnowbaseNode(node.getParent().getIndex(node));
					super.removeNodeFromParent(node);
					super.nodeStructureChanged(node.getParent());
				}
		
		}

	}
    
	/**
	 * If this modify operation was successful in data source.
	 * 
	 * @param node node
	 */
    public void nodeChanged(TreeNode node) {
		if(node instanceof KnowbaseTreeNode){
			try {
				// A false result changes neither the flag nor the tree. Only a ServException sets
				// the flag to false.
				if(KnowbaseDataArchiver.nodeChanged((KnowbaseTreeNode)node)){
					((KnowbaseTreeNode) node).setModifySuccess(true);
					super.nodeChanged(node);
					// The parent's structure event makes JTree reload that subtree.
					super.nodeStructureChanged(node.getParent());
					
				}
			} catch (ServException e) {
				((KnowbaseTreeNode) node).setModifySuccess(false);
				JOptionPane.showMessageDialog(null, e.message);
			}
		}
		
	
	}

	/**
	 * If ascend database table index successfully, then this node will be inserted before it's previous node.
	 * 
	 * @param previousNode 
	 * @param selectedNode 
	 */
    public void ascendKnowbaseNodeIndex(TreeNode previousNode, TreeNode selectedNode) {
		if(previousNode instanceof KnowbaseTreeNode && selectedNode instanceof KnowbaseTreeNode){
			/*If the index of database changed successfully, then I must append this node to this node's parent.*/
			KnowbaseTreeNode parentNode = (KnowbaseTreeNode)selectedNode.getParent();
			
			if(KnowbaseDataArchiver.ascendKnowbaseNodeIndex(parentNode.getID(), ((KnowbaseTreeNode) previousNode).getID(), ((KnowbaseTreeNode) selectedNode).getID())){
				// The node moves to the index the previous node had before the move. Children
				// [A,B,C] with C selected and B at 1 become [A,C,B].
				int previousNodeIndex = parentNode.getIndex(previousNode);
				parentNode.insertKnowbaseNode((KnowbaseTreeNode)selectedNode, previousNodeIndex);
				// Inserting a node that is already attached first removes it from its parent. Only
				// an insert event is fired, so nodeStructureChanged follows to resync the view.
				super.insertNodeInto((KnowbaseTreeNode)selectedNode, parentNode, previousNodeIndex);
				super.nodeStructureChanged(selectedNode.getParent());
			}
		}
		
	}

	/**
	 * If descend database table index successfully, then this node will be inserted after it's next node.
	 * 
	 * @param nextNode 
	 * @param selectedNode 
	 */
    public void descendKnowbaseNodeIndex(TreeNode nextNode, TreeNode selectedNode) {
		if(nextNode instanceof KnowbaseTreeNode && selectedNode instanceof KnowbaseTreeNode){
			KnowbaseTreeNode parentNode = (KnowbaseTreeNode)selectedNode.getParent();
			
			if(KnowbaseDataArchiver.descendKnowbaseNodeIndex(parentNode.getID(), ((KnowbaseTreeNode) nextNode).getID(), ((KnowbaseTreeNode) selectedNode).getID())){
				// Removing the selected node shifts the next node down one place, so this index
				// puts the selected node after it. [A,B,C] with A selected and B at 1 becomes
				// [B,A,C].
				int nextNodeIndex = parentNode.getIndex(nextNode);
				parentNode.insertKnowbaseNode((KnowbaseTreeNode)selectedNode, nextNodeIndex);
				super.insertNodeInto((KnowbaseTreeNode)selectedNode, parentNode, nextNodeIndex);
				super.nodeStructureChanged(selectedNode.getParent());
			}
		}
		
	}
    
	/**
	 * Stand-alone window showing the tree of owner 0 of type "UserManagement".
	 */
	public static void main(String[] args) {
    	
    	
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         
        KnowbaseTree tree = new KnowbaseTree();
        int userID = 0;
		tree.setModel(new KnowbaseTreeModel(new KnowbaseOwner(userID, "UserManagement")));
        
        frame.getContentPane().add(tree);
         
        frame.pack();
        frame.setVisible(true);
		
	}

	public KnowbaseOwner getKnowbaseOwner() {
		return knowbaseOwner;
	}
	
	
}
