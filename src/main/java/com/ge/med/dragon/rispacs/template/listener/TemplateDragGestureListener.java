/*
 * Starts dragging a knowbase tree node when a drag gesture is recognized on the tree. It selects
 * the path closest to the drag origin, refuses nodes in the top tree levels with a message dialog,
 * and otherwise hands the node, wrapped in a KnowbaseTreeNodeTransfer, to the DragSource with a
 * TemplateDragSourceListener.
 */
package com.ge.med.dragon.rispacs.template.listener;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class TemplateDragGestureListener implements DragGestureListener {

	private DragSource dragSource;

	private Logger log = Logger.getLogger(TemplateDragGestureListener.class);
	
	public TemplateDragGestureListener(DragSource dragSource) {
		this.dragSource = dragSource;
	}

	public void dragGestureRecognized(DragGestureEvent dge) {

		Point clickPoint = dge.getDragOrigin();
		KnowbaseTree tree = (KnowbaseTree) dge.getComponent();
		TreePath clickPath = tree.getClosestPathForLocation(
				(int) clickPoint.getX(), (int) clickPoint.getY());
		tree.setSelectionPath(clickPath);
		log.debug("path.getPathCount():" + clickPath.getPathCount());
		log.debug("tree.getTreeLevel():" + tree.getTreeLevel());

		// The path count includes the root, so with getTreeLevel() 2 a path of count 3 (root plus
		// two levels) is refused and count 4 is the first draggable depth.
		if(clickPath.getPathCount()<=tree.getTreeLevel()+1){
			JOptionPane.showMessageDialog(null, "前"+tree.getTreeLevel()+"层无法被拖放！");
			return;
		}

		KnowbaseTreeNode clickNode = (KnowbaseTreeNode) clickPath
				.getLastPathComponent();
		try {
			// A null cursor leaves the cursor to the DragSource's default handling; any failure to
			// start the drag is only logged.
			dragSource.startDrag(dge, null, new KnowbaseTreeNodeTransfer(clickNode),
					new TemplateDragSourceListener());
		} catch (Exception e) {
			log.error(e.toString());
		}

	}

}
