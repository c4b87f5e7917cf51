/*
 * Shows knowbase template nodes as single-selection table rows and ties them to a KnowbaseTree.
 * Each row's value is a KnowbaseTreeNode read from a SearchResultTableModel and drawn by
 * KnowbaseTreeNodeRenderer. Hovering over a leaf row shows its diagnose and result text as a
 * tooltip. setSelectedNode expands, selects and scrolls to the matching path in the tree.
 */
package com.ge.med.dragon.rispacs.template.knowbasetable;

import com.ge.med.dragon.rispacs.report.knowbase.KnowbaseHelper;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTree;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;
import com.ge.med.dragon.rispacs.template.search.SearchResultTableModel;
import com.ge.med.util.KeyValuePair;
import com.ge.med.util.TooltipHelper;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class  KnowbaseTable extends JTable {
    
    /**
     * These localized labels are the keys of the tooltip's two entries.
     */
    private static final String DIAGNOSE = Messages.getString("RispacsKnowbaseTree.diagnose");
    private static final String RESULT = Messages.getString("RispacsKnowbaseTree.result");
    /**
     * This is an HTML non-breaking space, used as padding around tooltip keys and values because
     * HTML collapses ordinary spaces.
     */
    private static final String HTML_SPACE= "&nbsp;";

    private KnowbaseTree knowbaseTree;
    
    private KnowbaseTreeNodeRenderer renderer = new KnowbaseTreeNodeRenderer();
    
    public KnowbaseTable(AbstractTableModel tableModel, KnowbaseTree knowbaseTree) {
        super(tableModel);
        this.knowbaseTree = knowbaseTree;
        
        initialize();
    }
    
    private void initialize() {
        ToolTipManager.sharedInstance().registerComponent(this);
        
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer is used only for columns whose model reports KnowbaseTreeNode as the column
        // class.
        setDefaultRenderer(KnowbaseTreeNode.class, renderer);
    }
    
    public void setSelectedNode(DefaultMutableTreeNode node) {
        // The path runs from the node's root down to the node, so the node must belong to the
        // tree's current model for the selection to take effect.
        TreeNode[] pathToRoot = node.getPath();
        TreePath path = new TreePath(pathToRoot);
        knowbaseTree.expandPath(path);
        knowbaseTree.setSelectionPath(path);
        knowbaseTree.scrollPathToVisible(path);
    }
    
    

    public KnowbaseTreeNode getSelectedNode() {
        return getNodeByRowIndex(getSelectedRow());
    }

    @SuppressWarnings("rawtypes")
    private KnowbaseTreeNode getNodeByRowIndex(int rowIndex) {
        // -1 comes from getSelectedRow when nothing is selected, and from rowAtPoint when the
        // point lies outside every row.
        if (rowIndex == -1) {
            return null;
        }
        // The model must be a SearchResultTableModel whose row values are KnowbaseTreeNode
        // objects; otherwise this cast throws ClassCastException.
        return (KnowbaseTreeNode)((SearchResultTableModel)this.getModel()).getValueAt(rowIndex);
    }
    
    @Override
    public String getToolTipText(MouseEvent evt) {
        
        KnowbaseTreeNode node = getNodeByRowIndex(rowAtPoint(evt.getPoint()));
        
        // Only leaf rows get a tooltip; folder rows and empty space fall through to null, which
        // shows no tooltip.
        if (node != null && node.isLeaf()) {
            final String tipKeyLeftPadding = HTML_SPACE;
            final String tipValueLeftPadding = HTML_SPACE + HTML_SPACE + HTML_SPACE;
            final String tipValueRightPadding = HTML_SPACE;
            return TooltipHelper.generateTooltipString(
                new ArrayList<KeyValuePair<String, String>>() {{
                // Content of interactive nodes is passed through
                // KnowbaseHelper.getTemplateNodeShownContent before display; other nodes show the
                // raw diagnose and result text.
                if (node.getKnowbaseNode().getIsInteractive()) {
                    add(new KeyValuePair<String, String>(DIAGNOSE, KnowbaseHelper.getTemplateNodeShownContent(node.getRadiologyDiagnose())));
                    add(new KeyValuePair<String, String>(RESULT, KnowbaseHelper.getTemplateNodeShownContent(node.getRadiologyResult())));
                } else {
                    add(new KeyValuePair<String, String>(DIAGNOSE, node.getRadiologyDiagnose()));
                    add(new KeyValuePair<String, String>(RESULT, node.getRadiologyResult()));
                }
            }}, 30, tipKeyLeftPadding, tipValueLeftPadding, tipValueRightPadding);
            
        }
        
        return null;
    }
    
}
