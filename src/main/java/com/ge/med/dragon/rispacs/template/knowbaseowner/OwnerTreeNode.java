package com.ge.med.dragon.rispacs.template.knowbaseowner;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is a tree node that takes in an object of type OwnerTreeNodeData which provides
 * the data it needs to construct the node.
 *
 */
public class OwnerTreeNode extends DefaultMutableTreeNode {
    private String nodeID;
    private String nodeType;
    private String nodeName;

    /**
     * Constructor
     *
     * @param obj the data of this node: its ID, type and name
     */
    public OwnerTreeNode(OwnerTreeNodeData obj) {
        super(obj.getNodeName());
        this.nodeID = obj.getNodeID();
        this.nodeType = obj.getNodeType();
        this.nodeName = obj.getNodeName();
    }
    
    /**
     * ID, type and name stay null here; only the displayed user object is set.
     */
    public OwnerTreeNode(String name) {
        super(name);
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public String getNodeID() {
        return this.nodeID;
    }

    public String getNodeType() {
        return this.nodeType;
    }

}
