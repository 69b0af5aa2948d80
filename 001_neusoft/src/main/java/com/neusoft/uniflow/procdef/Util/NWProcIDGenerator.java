package com.neusoft.uniflow.procdef.Util;

import com.neusoft.graphics.util.IDGenerator;

/**
 * generator id for nodes or links
 */
public class NWProcIDGenerator extends IDGenerator {

    /**
     * Highest ID handed out or set; with the initial 0, the first getID() returns "1".
     */
    protected long idMax = 0;
    
    /**
     * generate a id associate the type(node or link)
     * @return the idString
     */
    public String getID() {
        // The counter is incremented before use, so after setMaxID(7) the next ID is "8".
        idMax++;
        return new StringBuffer().append(idMax).toString();
    }
    
    /**
     * set a max id
     * @param maxID
     */
    public void setMaxID(long maxID) {
        idMax = maxID;
    }
    
    /**
     * get the current max id
     * @return the max id
     */
    public long getMaxID(){
        return idMax;
    }
}
