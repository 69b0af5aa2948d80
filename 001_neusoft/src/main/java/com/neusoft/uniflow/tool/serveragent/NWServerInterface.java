/*
 * Contract for fetching an organization from a server and getting or setting it.
 */
package com.neusoft.uniflow.tool.serveragent;

import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;

public interface NWServerInterface {

	boolean loadOrg() throws Exception;
	
	NWOrgWhole getOrg();
	
	void setOrg(NWOrgWhole org);
}
