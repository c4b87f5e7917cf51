// Stand-in for the server's diagnosis group service interface: the call this program makes.
package com.ge.med.catcorb.diagnosisgroup;

import com.ge.med.ServException;
import com.ge.med.catcorb.DiagGroupInfoOB;

public interface DiagnosisGroupMgmt {
	DiagGroupInfoOB[] disDiagGroupInfoc(DiagGroupInfoOB query) throws ServException;
}
