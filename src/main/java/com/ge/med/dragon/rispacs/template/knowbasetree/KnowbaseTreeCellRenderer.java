/*
 * Renders knowbase tree rows. A KnowbaseTreeNode value shows its template name; leaves also get a
 * shortcut tooltip and the interactive or plain template icon, while folders get the open or
 * closed icon. Any other value falls back to the tree's own text conversion.
 */
package com.ge.med.dragon.rispacs.template.knowbasetree;

import com.ge.med.dragon.rispacs.template.search.SearchTemplatePanel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class KnowbaseTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {

		//Get the value to text.
		String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);

		// The superclass renderer method is never called, so the protected hasFocus and selected
		// fields are set here; the inherited painting reads them to draw focus and selection.
		this.hasFocus = hasFocus;
		if (value instanceof KnowbaseTreeNode) {
			
			KnowbaseTreeNode node = (KnowbaseTreeNode) value;
			
			if(node.isLeaf()){
				String mnemonickey = node.getMnemonicKey();
				// One renderer instance is reused for every row, so the tooltip must be cleared
				// explicitly or the previous row's tip would remain.
				if(StringUtils.isEmpty(mnemonickey)){
					this.setToolTipText(null);
				} else {
					this.setToolTipText(SearchTemplatePanel.SHORTCUT + ": " + mnemonickey);
				}
			} else {
				this.setToolTipText(null);
			}
			
			this.setText(node.getTemplateName());
			
			if (tree.isEnabled()) {
				setEnabled(true);
				if (leaf) {
					setIcon(KnowbaseNodeIconHelper.getLeafIcon(node));
				} else if (expanded) {
					setIcon(getOpenIcon());
				} else {
					setIcon(getClosedIcon());
				}
			} else {
				setEnabled(false);
				if (leaf) {
					setDisabledIcon(KnowbaseNodeIconHelper.getLeafIcon(node));
				} else if (expanded) {
					setDisabledIcon(getOpenIcon());
				} else {
					setDisabledIcon(getClosedIcon());
				}
			}
		} else {
			this.setText(stringValue);
		}
		if (sel) {
			setForeground(getTextSelectionColor());
		} else {
			setForeground(getTextNonSelectionColor());
		}

		setComponentOrientation(tree.getComponentOrientation());
		selected = sel;

		return this;
	}
}
