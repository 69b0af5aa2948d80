/*
 * Async record whose forward key is "detail"; getMap publishes its string map of details under the
 * "detail" key.
 */
package com.neusoft.monitor.bean;

import com.neusoft.monitor.base.AsyncStructure;

import java.util.HashMap;
import java.util.Map;

public class DetailSerialBean extends AsyncStructure{

    private static final long serialVersionUID = 1L;
    
    public static final String FORWARD = "detail";
    
    /**
     * Starts empty, so getMap publishes an empty map rather than null unless the setter replaces
     * it.
     */
    private Map<String, String> detailMap = new HashMap<String, String>();
    
    public DetailSerialBean() {
        forward = FORWARD;
    }

    
    @Override
    public Map<String, Object> getMap() {
        super.getMap().put("detail", detailMap);
        return super.getMap();
    }


    /**
     * @return the detailMap
     */
    public Map<String, String> getDetailMap() {
        return detailMap;
    }


    /**
     * @param detailMap the detailMap to set
     */
    public void setDetailMap(Map<String, String> detailMap) {
        this.detailMap = detailMap;
    }

    
}
