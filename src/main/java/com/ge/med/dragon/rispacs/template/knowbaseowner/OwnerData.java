package com.ge.med.dragon.rispacs.template.knowbaseowner;

/**
 * Implementations supply the organization nodes as an array of OwnerTreeNodeData.
 */
public interface OwnerData {
    /**
     * Should return an array of orgs
     *
     * @return array of orgs
     */
    OwnerTreeNodeData[] getData();
}
