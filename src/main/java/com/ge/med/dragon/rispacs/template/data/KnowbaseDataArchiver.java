/*
 * Sends knowledge-base tree edits to the KnowbaseManager service: inserting a node, removing it by
 * ID, saving changed fields and moving a node up or down among its siblings. Every method fetches
 * the service from ServiceFactory on each call and the class keeps no state, so the calls need no
 * set order. Only insert and nodeChanged convert the tree node: to XML text for insert, and to a
 * KnowbaseNodeInfo record for nodeChanged.
 */
package com.ge.med.dragon.rispacs.template.data;

import com.ge.med.ServException;
import com.ge.med.dragon.rispacs.knowbase.KnowbaseManagerOperations;
import com.ge.med.dragon.rispacs.knowbase.KnowbaseNodeInfo;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import noNamespace.KnowbaseNodeDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

/**
 * 知识库数据存档类.
 */
public final class KnowbaseDataArchiver {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private KnowbaseDataArchiver() {
	}

	private static final Logger LOGGER = Logger.getLogger(KnowbaseDataArchiver.class);

	/**
	 * 插入节点.
	 * 
	 * @param node
	 *            需要存档的节点数据.
	 * 
	 * @return 服务端返回的新节点, 解析失败时为 null.
	 * @throws ServException
	 */
	public static KnowbaseTreeNode insert(KnowbaseTreeNode node) throws ServException {
		KnowbaseManagerOperations knowbaseManager;
		knowbaseManager = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		try {
			// The node goes out as XML text, and the reply is the stored node's XML. That reply is
			// parsed into a new KnowbaseTreeNode, so the caller gets the object built from the
			// server's answer, not the one passed in.
			String newNodeXML = knowbaseManager.insertNodeInto(node.xmlText());
			KnowbaseNodeDocument document = KnowbaseNodeDocument.Factory.parse(newNodeXML);
			return new KnowbaseTreeNode(document.getKnowbaseNode());
		} catch (XmlException e) {
			KnowbaseDataArchiver.LOGGER.error(e.toString(), e);
		}
		// Reached only after the reply failed to parse, so null means the server's XML could not
		// be read.
		return null;
	}

	/**
	 * 删除知识库节点.
	 * 
	 * @param node
	 *            要删除的节点
	 * @return 执行结果
	 */
	public static boolean remove(KnowbaseTreeNode node) {
		KnowbaseManagerOperations knowbaseManager;
		knowbaseManager = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		// Only the node's ID is sent. The service's boolean result is returned unchanged.
		return knowbaseManager.remove(node.getID());
	}

	/**
	 * 更新节点记录.
	 * 
	 * @param node
	 *            已修改的节点.
	 * @return 返回的执行结果.
	 * @throws ServException
	 */
	public static boolean nodeChanged(KnowbaseTreeNode node) throws ServException {
		KnowbaseNodeInfo nodeInfo = new KnowbaseNodeInfo();
		// The node is first flattened into a KnowbaseNodeInfo, because the service's update call
		// takes that record rather than XML.
		KnowbaseDataArchiver.makeKnowbaseNodeInfo(nodeInfo, node);
		KnowbaseManagerOperations knowbaseManager;
		knowbaseManager = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		return knowbaseManager.nodeChanged(nodeInfo);
	}

	/**
	 * 上调节点权重.
	 * 
	 * @param parentNodeID
	 *            父节点ID
	 * @param previousNodeID
	 *            前一节点ID
	 * @param selectedNodeID
	 *            选中节点ID
	 */
	public static boolean ascendKnowbaseNodeIndex(String parentNodeID, String previousNodeID, String selectedNodeID) {
		KnowbaseManagerOperations knowbaseManager;
		knowbaseManager = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		// Passes the parent, previous sibling and selected IDs through unchanged and returns the
		// service's boolean result as is.
		return knowbaseManager.ascendKnowbaseNodeIndex(parentNodeID, previousNodeID, selectedNodeID);
	}

	/**
	 * 下调节点权重.
	 * 
	 * @param parentNodeID
	 *            父节点ID
	 * @param nextNodeID
	 *            后一节点ID
	 * @param selectedNodeID
	 *            选中节点ID
	 */
	public static boolean descendKnowbaseNodeIndex(String parentNodeID, String nextNodeID, String selectedNodeID) {
		KnowbaseManagerOperations knowbaseManager;
		knowbaseManager = (KnowbaseManagerOperations) ServiceFactory.getService("KnowbaseManager");
		// Mirrors the ascend call, but with the next sibling's ID in place of the previous one.
		return knowbaseManager.descendKnowbaseNodeIndex(parentNodeID, nextNodeID, selectedNodeID);
	}

	/**
	 * Copies the fields needed for an update. The node ID must be a decimal integer string, since
	 * Integer.parseInt throws NumberFormatException otherwise. A node that is not a leaf is sent
	 * with isFolder set to true.
	 */
	private static void makeKnowbaseNodeInfo(KnowbaseNodeInfo tempInfo, KnowbaseTreeNode node) {
		tempInfo.templateName = node.getTemplateName();
		tempInfo.nodeId = Integer.parseInt(node.getID());
		tempInfo.parentID = node.getParentID();
		tempInfo.parentType = node.getParentType();
		tempInfo.isFolder = !node.isLeaf();
		tempInfo.ownerID = node.getOwner().getOwnerID();
		tempInfo.ownerType = node.getOwner().getOwnerType();
		tempInfo.mnemonicKey = node.getMnemonicKey();
		tempInfo.diagnose = node.getRadiologyDiagnose();
		tempInfo.result = node.getRadiologyResult();
	}
}
