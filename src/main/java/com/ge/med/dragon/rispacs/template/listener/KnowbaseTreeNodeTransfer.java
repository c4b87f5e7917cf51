/*
 * Wraps one KnowbaseTreeNode for drag and drop under a single flavor that matches only within the
 * same JVM; each read of the data returns a fresh clone.
 */
package com.ge.med.dragon.rispacs.template.listener;

import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries one dragged KnowbaseTreeNode within this program. The drop gets a copy, so that the
 * dragged node stays as it is.
 */
public class KnowbaseTreeNodeTransfer implements Transferable {

	/**
	 * The JVM-local MIME type with a class parameter lets the receiving side take the node as a
	 * Java object without serializing it.
	 */
	public static final DataFlavor compDataFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
			+ ";class=" + KnowbaseTreeNode.class.getName(), "KnowbaseTreeNode");

	private KnowbaseTreeNode node;

	public KnowbaseTreeNodeTransfer(KnowbaseTreeNode node) {
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { compDataFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return compDataFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Each call clones again, so two reads give two separate nodes.
		return node.clone();
	}
}
