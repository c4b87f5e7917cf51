/*
 * Builds the knowledge-base tree shown for one owner by merging two server sources. The first is a
 * common skeleton, fetched once and cached, whose first top-level node becomes the root. The
 * second is the owner's own template records, fetched in pages and sorted by index. Those records
 * are turned into an XML forest whose top nodes hang off procedure or procedure-step nodes,
 * depending on the server's tree level. Each top node is then copied under the skeleton node whose
 * ID equals its parent ID. The service handle, tree level and common data are static and shared by
 * all calls.
 */
package com.ge.med.dragon.rispacs.template.data;

import com.ge.med.dragon.rispacs.knowbase.KnowbaseManagerOperations;
import com.ge.med.dragon.rispacs.knowbase.KnowbaseNodeInfo;
import com.ge.med.dragon.rispacs.service.ServiceFactory;
import com.ge.med.dragon.rispacs.template.knowbaseowner.KnowbaseOwner;
import com.ge.med.dragon.rispacs.template.knowbasetree.KnowbaseTreeNode;

import edu.emory.mathcs.backport.java.util.Collections;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import noNamespace.KnowbaseDocument;
import noNamespace.KnowbaseNodeDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

/**
 * 知识库数据提供类.
 * 
 */
public class KnowbaseDataProvider {

	private static Logger log = Logger.getLogger(KnowbaseDataProvider.class);
	/**
	 * Looked up once when the class loads and reused by every server call below.
	 */
	private static KnowbaseManagerOperations knowbaseManager = (KnowbaseManagerOperations) ServiceFactory
			.getService("KnowbaseManager");
	/**
	 * Cached common skeleton XML; null until the first getCommonData call fills it.
	 */
	private static String commonData;
	/**
	 * Cached tree level; 0 means it has not been fetched yet.
	 */
	private static int treeLevel = 0;
	private static final String ROOT_NODE_LABEL = "模板知识库";

	// 按权重排序的比较器
	private static KnowbaseNodeInfoCollator myCollator = new KnowbaseNodeInfoCollator();

	/**
	 * 获取知识库树.
	 * 
	 * @param owner
	 *            知识库的所有者.
	 * 
	 * @return 知识库树的根节点.
	 */
	public static KnowbaseTreeNode getKnowBaseRoot(KnowbaseOwner owner) {

		// 获取公共知识库的树根.
		KnowbaseDocument commonKnowbaseDocument = null;
		try {
			commonKnowbaseDocument = KnowbaseDocument.Factory.parse(KnowbaseDataProvider.getCommonData());
		} catch (XmlException e) {
			KnowbaseDataProvider.log.error(e.toString(), e);
		}
		assert commonKnowbaseDocument != null;
		KnowbaseDocument.Knowbase knowbase = commonKnowbaseDocument.getKnowbase();
		// The first top-level node of the common data serves as the root, and any other top-level
		// nodes are left out of the tree.
		KnowbaseNodeDocument.KnowbaseNode knowbaseRoot = knowbase.getKnowbaseNodeArray()[0];
		// 为显示重新设置根节点标题.
		knowbaseRoot.setTemplateName(KnowbaseDataProvider.ROOT_NODE_LABEL);
		KnowbaseDocument ownerKnowbaseDocument = null;
		try {
			ownerKnowbaseDocument = KnowbaseDocument.Factory.parse(KnowbaseDataProvider.getOwnerData(owner));
		} catch (XmlException e) {
			KnowbaseDataProvider.log.error(e, e);
		}
		assert ownerKnowbaseDocument != null;
		KnowbaseDocument.Knowbase ownerKnowbase = ownerKnowbaseDocument.getKnowbase();
		// Each owner top node carries its whole subtree. newNode.set copies it under the skeleton
		// node whose ID matches its parentID, and an owner node with no match is dropped.
		for (int i = 0; i < ownerKnowbase.getKnowbaseNodeArray().length; i++) {
			KnowbaseNodeDocument.KnowbaseNode matchedKnowbaseNode = KnowbaseDataProvider.findMatchedKnowbaseNode(
					knowbaseRoot, ownerKnowbase.getKnowbaseNodeArray(i).getParentID());
			if (matchedKnowbaseNode != null) {
				KnowbaseNodeDocument.KnowbaseNode newNode = matchedKnowbaseNode.addNewKnowbaseNode();
				newNode.set(ownerKnowbase.getKnowbaseNodeArray(i));
			}
		}
		KnowbaseTreeNode root = new KnowbaseTreeNode(knowbaseRoot);
		// The XML tree is complete before it is wrapped, so bulidTreeNode sees the merged common
		// and owner nodes.
		KnowbaseTreeNode.bulidTreeNode(root);
		return root;
	}

	/**
	 * Searches only the fixed depths below target: children, grandchildren (procedures) and
	 * great-grandchildren (procedure steps). Procedure nodes can match only when the tree level is
	 * 2, while step nodes match at any level. The first match wins, and null means none was found.
	 */
	private static KnowbaseNodeDocument.KnowbaseNode findMatchedKnowbaseNode(KnowbaseNodeDocument.KnowbaseNode target,
			String ID) {
		for (int i = 0; i < target.getKnowbaseNodeArray().length; i++) {
			KnowbaseNodeDocument.KnowbaseNode modalityTypeNode = target.getKnowbaseNodeArray(i);
			for (int j = 0; j < modalityTypeNode.getKnowbaseNodeArray().length; j++) {
				KnowbaseNodeDocument.KnowbaseNode procedureNode = modalityTypeNode.getKnowbaseNodeArray(j);
				if (KnowbaseDataProvider.getTreeLevel() == 2 && procedureNode.getID().equals(ID)) {
					return procedureNode;
				}
				for (int k = 0; k < procedureNode.getKnowbaseNodeArray().length; k++) {
					KnowbaseNodeDocument.KnowbaseNode procedureStepNode = procedureNode.getKnowbaseNodeArray(k);
					if (procedureStepNode.getID().equals(ID)) {
						return procedureStepNode;
					}
				}
			}
		}
		return null;
	}

	private static String getOwnerData(KnowbaseOwner owner) {
		KnowbaseDocument knowbaseDocument = KnowbaseDocument.Factory.newInstance();
		KnowbaseDocument.Knowbase knowbase = knowbaseDocument.addNewKnowbase();
		// The top-level parent type follows the tree level, so owner top nodes attach where
		// findMatchedKnowbaseNode looks for them.
		KnowbaseDataProvider.getKnowbaseNode(owner, KnowbaseDataProvider.getParentType(), knowbase);
		return knowbaseDocument.xmlText();
	}

	private static int getOwnerDataCount(KnowbaseOwner owner) {
		return KnowbaseDataProvider.knowbaseManager.getRecordCount(owner.getOwnerID(), owner.getOwnerType());
	}

	private static KnowbaseNodeInfo[] getOwnerDataEachCount(int id, String type, int pageIndex, int count) {
		return KnowbaseDataProvider.knowbaseManager.getKnowbaseData(id, type, pageIndex, count);
	}

	/**
	 * Builds the owner forest in knowbase. Top nodes are records whose parentType matches, with
	 * any parent ID, and getSubKnowbaseNode then fills each one's subtree. With no records,
	 * knowbase stays empty.
	 */
	private static void getKnowbaseNode(KnowbaseOwner owner, String parentType, KnowbaseDocument.Knowbase knowbase) {

		List<KnowbaseNodeInfo> allTempData = KnowbaseDataProvider.getAllTheOwnerData(owner);
		if (allTempData != null && allTempData.size() > 0) {
			// Sorting before extraction makes siblings appear in ascending index order, since the
			// later filters keep list order.
			Collections.sort(allTempData, KnowbaseDataProvider.myCollator);
			List<KnowbaseNodeInfo> allData = new ArrayList<KnowbaseNodeInfo>();
			allData.addAll(allTempData);
			// Matched records are removed from allData, so later child searches scan a shrinking
			// list and each record is placed at most once.
			List<KnowbaseNodeInfo> infoList = KnowbaseDataProvider.getDataByConditionFromList(allData, parentType, null);
			if (infoList.size() > 0) {
				for (KnowbaseNodeInfo tempInfo : infoList) {
					KnowbaseNodeDocument.KnowbaseNode node = knowbase.addNewKnowbaseNode();
					KnowbaseDataProvider.makeKnowbaseNode(tempInfo, node);
				}
				for (int i = 0; i < knowbase.getKnowbaseNodeArray().length; i++) {
					KnowbaseDataProvider.getSubKnowbaseNode(allData, knowbase.getKnowbaseNodeArray()[i]);
				}
			}
		}
	}

	/**
	 * Children are records of type "KnowbaseTemplateInfo" whose parentID equals this node's ID.
	 * They are added first and then recursed into, and recursion stops at a node with no matching
	 * records.
	 */
	private static void getSubKnowbaseNode(List<KnowbaseNodeInfo> dataList, KnowbaseNodeDocument.KnowbaseNode parentNode) {
		List<KnowbaseNodeInfo> infoList = KnowbaseDataProvider.getDataByConditionFromList(dataList,
				"KnowbaseTemplateInfo", parentNode.getID());
		if (infoList.size() > 0) {
			for (KnowbaseNodeInfo tempInfo : infoList) {
				KnowbaseNodeDocument.KnowbaseNode node = parentNode.addNewKnowbaseNode();
				KnowbaseDataProvider.makeKnowbaseNode(tempInfo, node);
			}
			for (int i = 0; i < parentNode.getKnowbaseNodeArray().length; i++) {
				KnowbaseDataProvider.getSubKnowbaseNode(dataList, parentNode.getKnowbaseNodeArray()[i]);
			}
		}
	}

	private static void makeKnowbaseNode(KnowbaseNodeInfo tempInfo, KnowbaseNodeDocument.KnowbaseNode node) {
		node.setTemplateName(tempInfo.templateName);
		// The numeric nodeId becomes the string ID that later children match against their
		// parentID.
		node.setID(String.valueOf(tempInfo.nodeId));
		node.setType("KnowbaseTemplateInfo");
		node.setParentID(tempInfo.parentID);
		node.setParentType(tempInfo.parentType);
		node.setIsFolder(tempInfo.isFolder);
		node.setOwnerID(BigInteger.valueOf(tempInfo.ownerID));
		node.setOwnerType(tempInfo.ownerType);
		node.setMnemonicKey(tempInfo.mnemonicKey);
		node.setRadiologyDiagnose(tempInfo.diagnose);
		node.setRadiologyResult(tempInfo.result);
		node.setIsInteractive(tempInfo.getIsInteractive());
	}

	/**
	 * Fetches pages 0 to dataCount / getCount() inclusive and joins them in order. For example, 25
	 * records with a page size of 10 give loopTimes 2, so pages 0, 1 and 2 are requested.
	 */
	private static List<KnowbaseNodeInfo> getAllTheOwnerData(KnowbaseOwner owner) {
		List<KnowbaseNodeInfo> allData = new ArrayList<KnowbaseNodeInfo>();
		int dataCount = KnowbaseDataProvider.getOwnerDataCount(owner);
		int loopTimes = dataCount / owner.getCount();
		for (int i = 0; i <= loopTimes; i++) {
			KnowbaseNodeInfo[] tempData = KnowbaseDataProvider.getOwnerDataEachCount(owner.getOwnerID(),
					owner.getOwnerType(), i, owner.getCount());
			KnowbaseDataProvider.moveDataFromArrayToList(tempData, allData);
		}
		return allData;
	}

	// 把DataArray中的数据移到dataList中...
	private static void moveDataFromArrayToList(KnowbaseNodeInfo[] arrayData, List<KnowbaseNodeInfo> listData) {
		// An empty page adds nothing.
		if (arrayData.length > 0) {
			java.util.Collections.addAll(listData, arrayData);
		}
	}

	// 按父节点类型和父节点ID取出匹配的节点, 并把取出的节点从总列表中删除.
	// 条件为null时不按该条件过滤.
	private static List<KnowbaseNodeInfo> getDataByConditionFromList(List<KnowbaseNodeInfo> knowbaseNodeInfoList,
			String parentType, String parentID) {
		// Collects matches in list order, with a null condition meaning no filter on that field.
		// It then deletes the matches from the input list, which the caller relies on to shrink
		// the remaining work.
		List<KnowbaseNodeInfo> knowbaseNodeList = new ArrayList<KnowbaseNodeInfo>();
		if (knowbaseNodeInfoList.size() > 0) {
			for (KnowbaseNodeInfo info : knowbaseNodeInfoList) {
				if (parentType == null || parentType.equals(info.parentType)) {
					if (parentID == null || parentID.equals(info.parentID)) {
						knowbaseNodeList.add(info);

					}
				}
			}
			// Removal happens after the scan, because removing inside the for-each loop over the
			// same list would throw ConcurrentModificationException.
			for (KnowbaseNodeInfo matchedInfo : knowbaseNodeList) {
				knowbaseNodeInfoList.remove(matchedInfo);
			}
		}
		return knowbaseNodeList;
	}

	// 依据模板树的层级确定顶层节点的父节点类型.
	private static String getParentType() {
		// Tree level 3 gives "ProcedureStepInfo"; any other level gives "ProcedureInfo".
		String parentType = "ProcedureInfo";
		if (KnowbaseDataProvider.getTreeLevel() == 3) {
			parentType = "ProcedureStepInfo";
		}
		return parentType;
	}

	public static int getTreeLevel() {
		// Zero marks the value as unfetched. A server answer of 0 is therefore requested again on
		// every call.
		if (KnowbaseDataProvider.treeLevel == 0) {
			KnowbaseDataProvider.treeLevel = KnowbaseDataProvider.knowbaseManager.getTreeLevel();
		}
		return KnowbaseDataProvider.treeLevel;
	}

	private static String getCommonData() {
		// Fetched on first use and then reused for every later tree build.
		if (KnowbaseDataProvider.commonData == null) {
			KnowbaseDataProvider.commonData = KnowbaseDataProvider.knowbaseManager.getCommonData();
		}
		return KnowbaseDataProvider.commonData;
	}

	// 按权重(index)排序.
	static class KnowbaseNodeInfoCollator implements Comparator {

		/**
		 * Orders records by ascending index; for example, index 2 compared with index 5 gives -1.
		 * Any argument that is not a KnowbaseNodeInfo compares as equal.
		 */
		public int compare(Object first, Object second) {
			int result = 0;
			if (first instanceof KnowbaseNodeInfo && second instanceof KnowbaseNodeInfo) {
				KnowbaseNodeInfo firstInfo = (KnowbaseNodeInfo) first;
				KnowbaseNodeInfo secondInfo = (KnowbaseNodeInfo) second;
				if (firstInfo.index > secondInfo.index) {
					result = 1;
				} else if (firstInfo.index == secondInfo.index) {
					result = 0;
				} else {
					result = -1;
				}
			}
			return result;
		}
	}
}
