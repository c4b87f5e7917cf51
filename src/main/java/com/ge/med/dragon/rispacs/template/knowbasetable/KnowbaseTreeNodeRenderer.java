/*
 * Draws a table cell holding a KnowbaseTreeNode as its template name, with the interactive or
 * plain template icon.
 */
package com.ge.med.dragon.rispacs.template.knowbasetable;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseNodeIconHelper;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;
import com.ge.med.ptk.laf.CuiTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class KnowbaseTreeNodeRenderer extends CuiTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        // The value must be a non-null KnowbaseTreeNode; any other value fails at the cast or at
        // the icon lookup.
        this.prepareComponent(table, value, isSelected, hasFocus, row, column);
        KnowbaseTreeNode node = (KnowbaseTreeNode)value;
        setIcon(KnowbaseNodeIconHelper.getLeafIcon(node));
        setText(node.getTemplateName());

        return this;
    }
}
