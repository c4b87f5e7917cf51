package com.ge.med.dragon.rispacs.template.knowbasetree;

import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;

import java.math.BigInteger;

import javax.swing.tree.DefaultMutableTreeNode;

import noNamespace.KnowbaseNodeDocument;

/**
 * A node of the knowbase tree over one KnowbaseNode of the XML. Its children stand in the same
 * order as the nested KnowbaseNode elements, so that an index names both.
 */
@SuppressWarnings("serial")
public class KnowbaseTreeNode extends DefaultMutableTreeNode {

	private KnowbaseNodeDocument.KnowbaseNode knowbaseNode;

	private boolean modifySuccess;

	public KnowbaseTreeNode(KnowbaseNodeDocument.KnowbaseNode knowbaseNode) {
		this.knowbaseNode = knowbaseNode;
	}

	/**
	 * A new folder.
	 */
	public KnowbaseTreeNode(String templateName, KnowbaseOwner owner, String parentID, String parentType) {
		this(KnowbaseNodeDocument.KnowbaseNode.Factory.newInstance());
		knowbaseNode.setTemplateName(templateName);
		knowbaseNode.setIsFolder(true);
		setOwner(owner);
		setParentID(parentID);
		setParentType(parentType);
	}

	/**
	 * A new template.
	 */
	public KnowbaseTreeNode(String templateName, KnowbaseOwner owner, String parentID, String parentType,
			String diagnose, String result, String mnemonicKey, boolean isInteractive) {
		this(templateName, owner, parentID, parentType);
		knowbaseNode.setIsFolder(false);
		knowbaseNode.setRadiologyDiagnose(diagnose);
		knowbaseNode.setRadiologyResult(result);
		knowbaseNode.setMnemonicKey(mnemonicKey);
		knowbaseNode.setIsInteractive(isInteractive);
	}

	/**
	 * Builds the child nodes of the given node, and theirs, from its nested XML.
	 */
	public static void bulidTreeNode(KnowbaseTreeNode node) {
		for (KnowbaseNodeDocument.KnowbaseNode child : node.knowbaseNode.getKnowbaseNodeArray()) {
			KnowbaseTreeNode childNode = new KnowbaseTreeNode(child);
			node.add(childNode);
			bulidTreeNode(childNode);
		}
	}

	/**
	 * Puts the child's XML at the index among this node's nested nodes, taking it first from where
	 * it stood when it is already one of this node's children.
	 */
	public void insertKnowbaseNode(KnowbaseTreeNode child, int index) {
		KnowbaseNodeDocument.KnowbaseNode copy = (KnowbaseNodeDocument.KnowbaseNode) child.knowbaseNode.copy();
		if (child.getParent() == this) {
			knowbaseNode.removeKnowbaseNode(getIndex(child));
		}
		KnowbaseNodeDocument.KnowbaseNode inserted = knowbaseNode.insertNewKnowbaseNode(index);
		inserted.set(copy);
		child.bind(inserted);
	}

	/**
	 * Points this node and its descendants at the given XML, which has the same shape.
	 */
	private void bind(KnowbaseNodeDocument.KnowbaseNode xml) {
		knowbaseNode = xml;
		for (int i = 0; i < getChildCount(); i++) {
			((KnowbaseTreeNode) getChildAt(i)).bind(xml.getKnowbaseNodeArray(i));
		}
	}

	/**
	 * @return the &lt;KnowbaseNode&gt; document of this node with what it holds.
	 */
	public String xmlText() {
		KnowbaseNodeDocument document = KnowbaseNodeDocument.Factory.newInstance();
		document.setKnowbaseNode(knowbaseNode);
		return document.xmlText();
	}

	/**
	 * A copy with its own XML, without parent or children in the tree.
	 */
	@Override
	public Object clone() {
		KnowbaseTreeNode node = (KnowbaseTreeNode) super.clone();
		node.knowbaseNode = (KnowbaseNodeDocument.KnowbaseNode) knowbaseNode.copy();
		return node;
	}

	@Override
	public boolean isLeaf() {
		return !knowbaseNode.getIsFolder();
	}

	@Override
	public boolean getAllowsChildren() {
		return !isLeaf();
	}

	public boolean isInteractive() {
		return knowbaseNode.getIsInteractive();
	}

	public KnowbaseNodeDocument.KnowbaseNode getKnowbaseNode() {
		return knowbaseNode;
	}

	public KnowbaseOwner getOwner() {
		return new KnowbaseOwner(knowbaseNode.getOwnerID().intValue(), knowbaseNode.getOwnerType());
	}

	public void setOwner(KnowbaseOwner owner) {
		knowbaseNode.setOwnerID(BigInteger.valueOf(owner.getOwnerID()));
		knowbaseNode.setOwnerType(owner.getOwnerType());
	}

	public String getID() {
		return knowbaseNode.getID();
	}

	public String getType() {
		return knowbaseNode.getType();
	}

	public String getParentID() {
		return knowbaseNode.getParentID();
	}

	public void setParentID(String parentID) {
		knowbaseNode.setParentID(parentID);
	}

	public String getParentType() {
		return knowbaseNode.getParentType();
	}

	public void setParentType(String parentType) {
		knowbaseNode.setParentType(parentType);
	}

	public String getTemplateName() {
		return knowbaseNode.getTemplateName();
	}

	public void setTemplateName(String templateName) {
		knowbaseNode.setTemplateName(templateName);
	}

	public String getRadiologyDiagnose() {
		return knowbaseNode.getRadiologyDiagnose();
	}

	public void setRadiologyDiagnose(String diagnose) {
		knowbaseNode.setRadiologyDiagnose(diagnose);
	}

	public String getRadiologyResult() {
		return knowbaseNode.getRadiologyResult();
	}

	public void setRadiologyResult(String result) {
		knowbaseNode.setRadiologyResult(result);
	}

	public String getMnemonicKey() {
		return knowbaseNode.getMnemonicKey();
	}

	public void setMnemonicKey(String mnemonicKey) {
		knowbaseNode.setMnemonicKey(mnemonicKey);
	}

	public boolean isModifySuccess() {
		return modifySuccess;
	}

	public void setModifySuccess(boolean modifySuccess) {
		this.modifySuccess = modifySuccess;
	}
}
