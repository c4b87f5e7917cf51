// Stand-in for the server's diagnosis group record: the fields this program reads.
package com.ge.med.catcorb;

public class DiagGroupInfoOB {
	public String diagGroupId = "";
	public String diagGroupName = "";
}
