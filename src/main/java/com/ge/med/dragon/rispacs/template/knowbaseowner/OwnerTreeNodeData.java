package com.ge.med.dragon.rispacs.template.knowbaseowner;

/**
 * This class gives the information of organizations that have knowbase including ID, types and name
 *
 */
public class OwnerTreeNodeData {

    /*
     * Instance Data
     */
    private String nodeName = "";
    private String nodeID = "";
    private String nodeType = "";

    /**
     * Constructor - creates OwnerTreeNodeData object with the specified parameters
     *
     * @param id ID of node
     * @param name name of node
     * @param type type of node
     */
    public OwnerTreeNodeData(String id, String name, String type) {
        this.nodeID = id;
        this.nodeName = name;
        this.nodeType = type;
    }

    /**
     * Constructor - initializes the ID, name, and type.
     */
    public OwnerTreeNodeData() {
        this.nodeID = "";
        this.nodeName = "";
        this.nodeType = "";
    }

    public String getNodeID() {
        return this.nodeID;
    }

    public void setNodeID(String id) {
        this.nodeID = id;
    }

    public String getNodeType() {
        return this.nodeType;
    }

    public void setNodeType(String type) {
        this.nodeType = type;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public void setNodeName(String name) {
        this.nodeName = name;
    }

}
