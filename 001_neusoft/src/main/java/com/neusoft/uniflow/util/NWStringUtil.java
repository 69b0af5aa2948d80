package com.neusoft.uniflow.util;

import com.neusoft.graphics.util.StringUtil;

public class NWStringUtil extends StringUtil {
    
    public static String appendString(String org,String separator,String appended){
    	String result = "";
    	if(org.equals(""))
    		result = appended;
    	else
    		result = org + separator + appended;
		return result;	
    }
    
    /**
     * <p>
     * Description:参数替换
     * </p>
     * @param org
     * @param replaceStr
     * @return
     */
	public static String format(String org,String replaceStr){
		String result = org.replace("{0}", replaceStr);		
		return result;		
	}
	
    /**
     * <p>
     * Description:参数替换
     * </p>
     * @param org
     * @param replaceStr
     * @return
     */
	public static String format(String org,String replaceStr0,String replaceStr1){
		String result = org.replace("{0}", replaceStr0);		
		result = result.replace("{1}", replaceStr1);		
		return result;				
	}
	
	/**
	 * <p>
	 * Description:特殊字符转义
	 * </p>
	 * @param org
	 * @return
	 */
	public static String convertRelDatasStr(String org){
		String result = org;
		result = result.replaceAll(",", "\u0001");
		result = result.replaceAll("\\(", "\u0002");
		result = result.replaceAll("\\)", "\u0003");
		return result;
	}

	/**
	 * <p>
	 * Description:特殊字符反转义
	 * </p>
	 * @param org
	 * @return
	 */
	public static String reverseConvertRelDatasStr(String org){
		String result = org;
		result = result.replaceAll("\u0001", ",");
		result = result.replaceAll("\u0002", "\\(");
		result = result.replaceAll("\u0003", "\\)");
		return result;
	}

}
