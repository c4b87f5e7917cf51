/*
 * Accepts drops onto a JTree whose model is a KnowbaseTreeModel. The node carried in the
 * KnowbaseTreeNodeTransfer flavor is appended as the last child of the non-leaf node closest to
 * the drop point, then selected and scrolled into view. Only drop does any work; the other four
 * callbacks are empty, so no drag is refused before the drop itself.
 */
package com.ge.med.dragon.rispacs.template.listener;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class TemplateDropTargetListener implements DropTargetListener {
	
	private Logger log = Logger.getLogger(TemplateDropTargetListener.class);
	
	/**
	 * Tree that receives drops; drop casts its model to KnowbaseTreeModel and its nodes to
	 * KnowbaseTreeNode.
	 */
	JTree tree;
	
	public TemplateDropTargetListener(JTree tree) {
		this.tree = tree;
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	public void dragEnter(DropTargetDragEvent dtde) {

	}

	public void dragOver(DropTargetDragEvent dtde) {

	}

	public void dragExit(DropTargetEvent dte) {

	}

	public void drop(DropTargetDropEvent dtde) {

		Point dropPoint = dtde.getLocation();

		TreePath dropPath = tree.getClosestPathForLocation(
				(int) dropPoint.getX(), (int) dropPoint.getY());
		KnowbaseTreeNode dropNode = (KnowbaseTreeNode) dropPath
				.getLastPathComponent();
		// Leaves take no children, so a drop on a leaf is rejected and adds nothing.
		if(dropNode.isLeaf()){
			dtde.rejectDrop();
			return;
		}
		Transferable tr = dtde.getTransferable();

		try {
			// Transfers of any other flavor are rejected.
			if (tr.isDataFlavorSupported(KnowbaseTreeNodeTransfer.compDataFlavor)) {
				// The drop is accepted as a copy before the data is read, because a drop event's
				// transfer data may be read only after acceptDrop.
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				KnowbaseTreeNode compNode = (KnowbaseTreeNode) tr
						.getTransferData(KnowbaseTreeNodeTransfer.compDataFlavor);

				((KnowbaseTreeModel) tree.getModel()).insertNodeInto(compNode,
						dropNode, dropNode.getChildCount());

				
				// insertNodeInto used the old child count as the index, so the new node is now the
				// last child: with three children before, it goes in at index 3, and
				// getChildCount()-1 is 3 afterwards.
				TreeNode[] pathToRoot = ((DefaultMutableTreeNode)dropNode.
						getChildAt(dropNode.getChildCount()-1)).getPath();
				TreePath treePath = new TreePath(pathToRoot);
				tree.setSelectionPath(treePath);
				tree.scrollPathToVisible(treePath);
				dtde.dropComplete(true);
			} else {
				dtde.rejectDrop();
			}

		} catch (Exception e) {
			// A failure while reading the data or inserting the node marks the drop as not
			// completed and is logged.
			dtde.dropComplete(false);
			dtde.rejectDrop();
			e.printStackTrace();
			log.error(e.toString());
		}
	}
}
