// Stand-in for the server's KnowbaseManager service interface: the calls this program makes.
package com.ge.med.dragon.rispacs.knowbase;

import com.ge.med.ServException;

public interface KnowbaseManagerOperations {

	/** The common knowbase as a &lt;Knowbase&gt; document, its root first. */
	String getCommonData();

	int getTreeLevel();

	int getRecordCount(int ownerID, String ownerType);

	KnowbaseNodeInfo[] getKnowbaseData(int ownerID, String ownerType, int pageIndex, int count);

	/** Stores a &lt;KnowbaseNode&gt; document with what it holds; returns it as stored. */
	String insertNodeInto(String nodeXML) throws ServException;

	boolean nodeChanged(KnowbaseNodeInfo info) throws ServException;

	boolean remove(String nodeID);

	boolean ascendKnowbaseNodeIndex(String parentNodeID, String previousNodeID, String selectedNodeID);

	boolean descendKnowbaseNodeIndex(String parentNodeID, String nextNodeID, String selectedNodeID);
}
