// Stand-in for the server's knowbase record: one template or folder of an owner.
package com.ge.med.dragon.rispacs.knowbase;

public class KnowbaseNodeInfo {
	public int nodeId;
	public String templateName = "";
	public String parentID = "";
	public String parentType = "";
	public boolean isFolder;
	public int ownerID;
	public String ownerType = "";
	public String mnemonicKey = "";
	public String diagnose = "";
	public String result = "";
	public int index;
	public boolean isInteractive;

	public boolean getIsInteractive() {
		return isInteractive;
	}
}
