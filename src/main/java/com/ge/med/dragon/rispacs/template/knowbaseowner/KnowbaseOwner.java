package com.ge.med.dragon.rispacs.template.knowbaseowner;

/**
 * The owner of a knowbase tree: a department, a diagnosis group or a user.
 */
public class KnowbaseOwner {

    /**
     * The page size by which the owner's records are read from the server.
     */
    private static final int COUNT = 50;

    private int ownerID;
    private String ownerType;

    public KnowbaseOwner(int ownerID, String ownerType) {
        this.ownerID = ownerID;
        this.ownerType = ownerType;
    }

    public int getOwnerID() {
        return ownerID;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public int getCount() {
        return COUNT;
    }
}
