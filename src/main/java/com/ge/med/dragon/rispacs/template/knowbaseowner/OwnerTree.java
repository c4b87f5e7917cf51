/*
 * Builds a tree view of one owner's knowbase. The constructor only stores the owner ID and type.
 * Each call to getTemplateTree creates a new KnowbaseTree whose model is rooted at a KnowbaseOwner
 * made from those two values. The same call attaches selection and mouse listeners and registers
 * the tree as both drag source and drop target, so the listener and drag-and-drop fields always
 * hold the newest tree's objects.
 */
package com.ge.med.dragon.rispacs.template.knowbaseowner;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeModel;
import com.ge.med.dragon.rispacs.template.listener.KnowbaseTreeMouseResponse;
import com.ge.med.dragon.rispacs.template.listener.KnowbaseTreeSelectionListener;
import com.ge.med.dragon.rispacs.template.listener.TemplateDragGestureListener;
import com.ge.med.dragon.rispacs.template.listener.TemplateDropTargetListener;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;

import javax.swing.JTree;
import javax.swing.ToolTipManager;

/**
 * Contains all the information for viewing an organization tree. No scroll bars are included.
 *
 */
public class OwnerTree {
    /**
     * This must hold a decimal integer, because constructOrgTree parses it with Integer.parseInt;
     * otherwise getTemplateTree throws NumberFormatException.
     */
    public String orgID;
    public String type;

    private KnowbaseTreeModel model = null;
    private KnowbaseTreeSelectionListener treeSelectionListener;
    private KnowbaseTreeMouseResponse treeMouseResponse;
    private DragSource dragSource;
    private DropTarget dropTarget;

    /**
     * Constructor
     */
    public OwnerTree(String tmpOrgID, String tmpType) {

        orgID = tmpOrgID;
        type = tmpType;

    }

    /**
     * Creates the tree without scroll bars
     */
    public JTree getTemplateTree() {

        KnowbaseTree tree = constructOrgTree();

        treeSelectionListener = new KnowbaseTreeSelectionListener(tree);
        tree.addTreeSelectionListener(treeSelectionListener);
        treeMouseResponse = new KnowbaseTreeMouseResponse();
        tree.addMouseListener(treeMouseResponse);

        dragAndDropTree(tree);

        return tree;
    }

    /*
     * * Drag and Drop
     */
    private void dragAndDropTree(JTree tree) {
        dragSource = new DragSource();
        // Copy or move gestures on the tree are handed to TemplateDragGestureListener, which is
        // given this same DragSource.
        dragSource.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, new TemplateDragGestureListener(dragSource));

        dropTarget = new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, new TemplateDropTargetListener(tree));
    }

    private KnowbaseTree constructOrgTree() {
        KnowbaseTree tree = new KnowbaseTree();
        model = new KnowbaseTreeModel(new KnowbaseOwner(Integer.parseInt(orgID),type));
        tree.setModel(model);
        // Without this registration the ToolTipManager never asks the tree for tooltips, so the
        // shortcut tips set by KnowbaseTreeCellRenderer would not appear.
        ToolTipManager.sharedInstance().registerComponent(tree);
        return tree;
    }
}
