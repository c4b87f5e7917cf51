/*
 * Builds and shows a context menu when a mouse press or release on a KnowbaseTree is the
 * platform's popup trigger. The clicked row is selected first, and the tree then decides which
 * items appear: adds and paste for nodes it reports addible, and edit, delete, moves and copy for
 * nodes it reports editable. Copy and paste meet through the shared Clipboard. Add and edit hand
 * the node, model, owner and tree to the shared edit panel through edit.
 */
package com.ge.med.dragon.rispacs.template.listener;

import com.ge.med.dragon.rispacs.template.data.Clipboard;
import com.ge.med.dragon.rispacs.template.gui.ManagerMainFrame;
import com.ge.med.dragon.rispacs.template.gui.TemplateEditPanel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The right-click menu of a knowbase tree. Adding and editing go through the edit panel, whose
 * Save stores them; the other items act on the tree's model at once.
 */
public class KnowbaseTreeMouseResponse extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		// Both press and release are checked, because platforms differ in which of the two is the
		// popup trigger.
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		final KnowbaseTree tree = (KnowbaseTree) e.getComponent();
		// A click outside every row gives no path, and then no menu is shown.
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		tree.requestFocusInWindow();
		// Selecting the clicked row first makes getSelectedNode and the isSelected checks below
		// refer to that node rather than to an older selection.
		tree.setSelectionPath(path);
		final KnowbaseTreeNode node = tree.getSelectedNode();
		final KnowbaseTreeModel model = (KnowbaseTreeModel) tree.getModel();
		JPopupMenu menu = new JPopupMenu();
		if (tree.isSelectedAddibleNode()) {
			addItem(menu, "新增模板", ev -> edit(tree, node, "addTmp", true));
			addItem(menu, "新增目录", ev -> edit(tree, node, "addfolder", false));
			if (Clipboard.hasContent()) {
				addItem(menu, "粘贴", ev -> {
					// Paste appends after the node's last child, then expands the node so the
					// pasted entry is visible.
					model.insertNodeInto(Clipboard.getNode(), node, node.getChildCount());
					tree.expandPath(new TreePath(node.getPath()));
				});
			}
		}
		if (tree.isSelectedEditableNode()) {
			addItem(menu, "编辑", ev -> edit(tree, node, node.isLeaf() ? "editTmp" : "editfolder", node.isLeaf()));
			addItem(menu, "删除", ev -> {
				model.removeNodeFromParent(node);
				ManagerMainFrame.editPanel.clearContent();
			});
			final TreeNode parent = node.getParent();
			// The index is taken once, when the menu is built; the move items use it to pick the
			// sibling directly above or below.
			final int index = parent.getIndex(node);
			// The first child gets no up item and the last no down item; an only child gets
			// neither.
			if (index > 0) {
				addItem(menu, "上移", ev -> {
					model.ascendKnowbaseNodeIndex(parent.getChildAt(index - 1), node);
					tree.setSelectionPath(new TreePath(node.getPath()));
				});
			}
			if (index < parent.getChildCount() - 1) {
				addItem(menu, "下移", ev -> {
					model.descendKnowbaseNodeIndex(parent.getChildAt(index + 1), node);
					tree.setSelectionPath(new TreePath(node.getPath()));
				});
			}
			// Copy stores a clone with its own XML and no parent, so later edits of this node do
			// not change what is pasted.
			addItem(menu, "复制", ev -> Clipboard.setNode((KnowbaseTreeNode) node.clone()));
		}
		// A node that is neither addible nor editable gets no menu at all.
		if (menu.getComponentCount() > 0) {
			menu.show(tree, e.getX(), e.getY());
		}
	}

	private static void addItem(JPopupMenu menu, String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
	}

	/**
	 * Sets the edit panel up for an add under the node ("addTmp", "addfolder") or for an edit of
	 * it ("editTmp", "editfolder"); the panel's Save then stores it.
	 */
	private static void edit(KnowbaseTree tree, KnowbaseTreeNode node, String status, boolean template) {
		TemplateEditPanel panel = ManagerMainFrame.editPanel;
		KnowbaseTreeModel model = (KnowbaseTreeModel) tree.getModel();
		panel.setStatus(status);
		panel.setNode(node);
		panel.setModel(model);
		panel.setOwner(model.getKnowbaseOwner());
		panel.setTree(tree);
		KnowbaseTreeSelectionListener.knowbaseTree = tree;	//The node may have been selected before another tree's
		// Adds start from an empty form and keep the clicked node's ID and type as the new node's
		// parent; edits fill the form from the node itself.
		if (status.startsWith("add")) {
			panel.setParentID(node.getID());
			panel.setParentType(node.getType());
			panel.clearContent();
		} else {
			panel.setEditPanelBySelectedNode(node);
		}
		panel.setAllEditable(true);
		// template is true for adding or editing a template and false for a folder, and chooses
		// both the view and the divider position.
		panel.showTemplateEditView(template);
		ManagerMainFrame.updateSplitPaneDividerLocation(template);
	}
}
