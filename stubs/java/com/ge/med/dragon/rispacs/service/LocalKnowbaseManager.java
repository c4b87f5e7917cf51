// Stand-in for the server: its KnowbaseManager service and the store that the department, group
// and user services read too. It keeps everything in memory, seeded from knowbase-seed.xml.
package com.ge.med.dragon.rispacs.service;

import com.ge.med.ServException;
import com.ge.med.catcorb.DeptInfoOB;
import com.ge.med.catcorb.DiagGroupInfoOB;
import com.ge.med.catcorb.privilege.UserInfoOB;
import com.ge.med.dragon.rispacs.knowbase.KnowbaseManagerOperations;
import com.ge.med.dragon.rispacs.knowbase.KnowbaseNodeInfo;

import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import noNamespace.KnowbaseNodeDocument;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocalKnowbaseManager implements KnowbaseManagerOperations {

	private static final String TEMPLATE_TYPE = "KnowbaseTemplateInfo";

	final List<DeptInfoOB> depts = new ArrayList<DeptInfoOB>();
	final List<DiagGroupInfoOB> groups = new ArrayList<DiagGroupInfoOB>();
	final List<UserInfoOB> users = new ArrayList<UserInfoOB>();

	private final List<KnowbaseNodeInfo> records = new ArrayList<KnowbaseNodeInfo>();
	private final int treeLevel;
	private final String commonData;
	private int nextID = 1;

	LocalKnowbaseManager(InputStream seed) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed).getDocumentElement();
		treeLevel = Integer.parseInt(root.getAttribute("TreeLevel"));
		commonData = xml(root.getElementsByTagName("Knowbase").item(0));
		for (Element e : children(root, "Dept")) {
			DeptInfoOB ob = new DeptInfoOB();
			ob.deptId = e.getAttribute("ID");
			ob.deptName = e.getAttribute("Name");
			depts.add(ob);
		}
		for (Element e : children(root, "DiagGroup")) {
			DiagGroupInfoOB ob = new DiagGroupInfoOB();
			ob.diagGroupId = e.getAttribute("ID");
			ob.diagGroupName = e.getAttribute("Name");
			groups.add(ob);
		}
		for (Element e : children(root, "User")) {
			UserInfoOB ob = new UserInfoOB();
			ob.userID = e.getAttribute("ID");
			ob.userName = e.getAttribute("Name");
			users.add(ob);
		}
		for (Element e : children((Element) root.getElementsByTagName("Templates").item(0), "KnowbaseNode")) {
			insertNodeInto(xml(e));
		}
	}

	public String getCommonData() {
		return commonData;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	public synchronized int getRecordCount(int ownerID, String ownerType) {
		return ownerRecords(ownerID, ownerType).size();
	}

	public synchronized KnowbaseNodeInfo[] getKnowbaseData(int ownerID, String ownerType, int pageIndex, int count) {
		List<KnowbaseNodeInfo> owned = ownerRecords(ownerID, ownerType);
		int from = Math.min(pageIndex * count, owned.size());
		return owned.subList(from, Math.min(from + count, owned.size())).toArray(new KnowbaseNodeInfo[0]);
	}

	public synchronized String insertNodeInto(String nodeXML) throws ServException {
		KnowbaseNodeDocument document;
		try {
			document = KnowbaseNodeDocument.Factory.parse(nodeXML);
		} catch (XmlException e) {
			throw new ServException(e.getMessage());
		}
		KnowbaseNodeDocument.KnowbaseNode node = document.getKnowbaseNode();
		store(node, node.getParentID(), node.getParentType(), node.getOwnerID().intValue(), node.getOwnerType());
		return document.xmlText();
	}

	/**
	 * Stores the node under a new ID, last among its siblings, then what it holds under it.
	 */
	private void store(KnowbaseNodeDocument.KnowbaseNode node, String parentID, String parentType, int ownerID,
			String ownerType) throws ServException {
		checkName(node.getTemplateName());
		KnowbaseNodeInfo info = new KnowbaseNodeInfo();
		info.nodeId = nextID++;
		info.parentID = text(parentID);
		info.parentType = text(parentType);
		for (KnowbaseNodeInfo sibling : children(info.parentID, info.parentType)) {
			info.index = Math.max(info.index, sibling.index + 1);
		}
		info.ownerID = ownerID;
		info.ownerType = text(ownerType);
		info.templateName = node.getTemplateName();
		info.isFolder = node.getIsFolder();
		info.mnemonicKey = text(node.getMnemonicKey());
		info.diagnose = text(node.getRadiologyDiagnose());
		info.result = text(node.getRadiologyResult());
		info.isInteractive = node.getIsInteractive();
		records.add(info);

		node.setID(String.valueOf(info.nodeId));
		node.setType(TEMPLATE_TYPE);
		node.setParentID(info.parentID);
		node.setParentType(info.parentType);
		node.setIsFolder(info.isFolder);
		node.setOwnerID(BigInteger.valueOf(ownerID));
		node.setOwnerType(info.ownerType);
		node.setMnemonicKey(info.mnemonicKey);
		node.setRadiologyDiagnose(info.diagnose);
		node.setRadiologyResult(info.result);
		node.setIsInteractive(info.isInteractive);
		for (KnowbaseNodeDocument.KnowbaseNode child : node.getKnowbaseNodeArray()) {
			store(child, node.getID(), TEMPLATE_TYPE, ownerID, ownerType);
		}
	}

	public synchronized boolean nodeChanged(KnowbaseNodeInfo info) throws ServException {
		KnowbaseNodeInfo record = find(String.valueOf(info.nodeId));
		if (record == null) {
			return false;
		}
		checkName(info.templateName);
		record.templateName = info.templateName;
		record.parentID = text(info.parentID);
		record.parentType = text(info.parentType);
		record.isFolder = info.isFolder;
		record.ownerID = info.ownerID;
		record.ownerType = text(info.ownerType);
		record.mnemonicKey = text(info.mnemonicKey);
		record.diagnose = text(info.diagnose);
		record.result = text(info.result);
		return true;
	}

	public synchronized boolean remove(String nodeID) {
		KnowbaseNodeInfo record = find(nodeID);
		if (record == null) {
			return false;
		}
		removeWithChildren(record);
		return true;
	}

	private void removeWithChildren(KnowbaseNodeInfo record) {
		records.remove(record);
		for (KnowbaseNodeInfo child : children(String.valueOf(record.nodeId), TEMPLATE_TYPE)) {
			removeWithChildren(child);
		}
	}

	public boolean ascendKnowbaseNodeIndex(String parentNodeID, String previousNodeID, String selectedNodeID) {
		return swapIndex(previousNodeID, selectedNodeID);
	}

	public boolean descendKnowbaseNodeIndex(String parentNodeID, String nextNodeID, String selectedNodeID) {
		return swapIndex(nextNodeID, selectedNodeID);
	}

	private synchronized boolean swapIndex(String firstID, String secondID) {
		KnowbaseNodeInfo first = find(firstID);
		KnowbaseNodeInfo second = find(secondID);
		if (first == null || second == null) {
			return false;
		}
		int index = first.index;
		first.index = second.index;
		second.index = index;
		return true;
	}

	private KnowbaseNodeInfo find(String nodeID) {
		for (KnowbaseNodeInfo record : records) {
			if (String.valueOf(record.nodeId).equals(nodeID)) {
				return record;
			}
		}
		return null;
	}

	private List<KnowbaseNodeInfo> children(String parentID, String parentType) {
		List<KnowbaseNodeInfo> found = new ArrayList<KnowbaseNodeInfo>();
		for (KnowbaseNodeInfo record : records) {
			if (record.parentID.equals(parentID) && record.parentType.equals(parentType)) {
				found.add(record);
			}
		}
		return found;
	}

	private List<KnowbaseNodeInfo> ownerRecords(int ownerID, String ownerType) {
		List<KnowbaseNodeInfo> found = new ArrayList<KnowbaseNodeInfo>();
		for (KnowbaseNodeInfo record : records) {
			if (record.ownerID == ownerID && record.ownerType.equals(ownerType)) {
				found.add(record);
			}
		}
		return found;
	}

	/** The template name is a required column. */
	private static void checkName(String templateName) throws ServException {
		if (text(templateName).trim().isEmpty()) {
			throw new ServException("模板名称不能为空");
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(name)) {
				found.add((Element) nodes.item(i));
			}
		}
		return found;
	}

	private static String xml(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}
}
