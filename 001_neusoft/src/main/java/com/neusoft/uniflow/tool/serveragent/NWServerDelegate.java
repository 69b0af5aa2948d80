/*
 * Talks to a tool servlet that carries its parameters and replies in HTTP headers rather than in a
 * serialized body. request appends ?command=<function> to the servlet URL and passes the
 * connection to requestLogin for "toollogin" or to requestOrg for "loadorg". Both helpers send the
 * request and then read the Result and Error response headers. A login switches the delegate to
 * the URL the server returns, and a timed-out org request logs in again with the stored
 * credentials and replays itself. A loaded organization waits in org until getOrg takes it.
 */
package com.neusoft.uniflow.tool.serveragent;

import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.orgdef.IO.NWOrgXMLStorageFormat;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class NWServerDelegate extends ServerDelegate implements NWServerInterface{
    
    /**
     * Last non-login command, kept so requestOrg can replay it after a session-timeout re-login.
     */
    String lastRequest;
    
    String lastPayload;
    
    NWProcGraphic procGraph = null;
    
    Vector nodeList = null;

    Vector linkList = null;

    Vector roleList = null;
    
    Vector orgList = null;
    
    Vector groupList = null;
    
    Vector users = null;

    Vector dataList = null;

    NWOrgWhole org = null;

	/**
	 * Error header text from the most recent login or org response; null when the server sent
	 * none.
	 */
	String lastError = "";
    
    /**
     * Shared by all instances; each call of the three-argument constructor overwrites them.
     */
    static String serverHost = "";
    static String serverPort = "";
    static String appName = "";
    
    public NWServerDelegate() {
        super();
    }
    
    public NWServerDelegate(String host, String port,String name) {
		super(host,port,new StringBuffer("/").append(name).append("/Tool").toString());
        NWServerDelegate.appName = name;
        NWServerDelegate.serverHost = host;
        NWServerDelegate.serverPort = port;
	}
    
	public Object request(String function, Object payload) throws Exception {
        // Login commands are not recorded. So when a timeout triggers reLogin inside a replay, the
        // remembered command is still the org request, while lastPayload is updated by every call.
        if (!function.equals("toollogin")) {
            lastRequest = function;
        }
        // The cast requires payload to be a String or null; loadorg passes null.
        lastPayload = (String)payload;
		String param = new StringBuffer("?").append(REQUEST_PARAM_NAME).append("=").append(function).toString();
		String strURL = new StringBuffer(String.valueOf(_servletURL)).append(param).toString();		
		
		Object result = null;
		try {
			// 打开连接
			URLConnection con = (new URL(strURL)).openConnection();
			// openConnection does not contact the server; nothing is sent until a helper touches
			// the connection's streams or headers.
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);			
			con.setRequestProperty("Content-Type", "application/octet-stream");
            String rtn = null;
            // Only these two commands are handled; any other function returns null without reading
            // a response.
            if(function.equals("toollogin")){
                rtn = requestLogin((String)payload, con);
            } else if (function.equals("loadorg")) {
                rtn = requestOrg(con);
            }
			result = rtn;
		} catch (MalformedURLException ex) {
			throw new Exception("Request handle failure.", ex);
		} catch (IOException ex) {			
			throw new Exception("Request handle failure.", ex);
		} catch (ClassNotFoundException ex) {
			throw new Exception("Request handle failure.", ex);
		}
		return result;
	}

    /*
     * login to the server again
     */
    private String reLogin(String user, String password, int loginRole) throws Exception {
        this.user = user;
        this.password = password;
        this.loginRole = loginRole;
        // The credentials are stored in the inherited fields so isSessionTimeout can log in again
        // later. The data string is user$password$role: for example "a", "b" and 1 give "a$b$1",
        // without the servlet URL that the base login appends.
        String data = new StringBuffer(String.valueOf(this.user)).append("$").append(password).append("$").append(this.loginRole).toString();
        
        String status = (String) request("toollogin", data);
		return status;
    }
	
    /*
     * login to the tool servlet with "toollogin"; ServerDelegate's login sends "login", which this servlet does not serve
     */
    public boolean login(String user, String password, int loginRole) {
        try {
            // Success only when the Result header is exactly "true"; a missing header, any other
            // value or any exception yields false.
            return "true".equals(reLogin(user, password, loginRole));
        } catch (Exception ex) {
            return false;
        }
    }

	/**
	 * Returns true only for a Result of "true"; the parsed organization itself is left in org for
	 * getOrg.
	 */
	public boolean loadOrg() throws Exception{
		boolean status = false;
        String s = (String) request("loadorg", null);
        if( s != null && s.equals("true") ) {
            status = true;
        }
        return status;
	}

    /*
     * send the login request to the server
     */
    private String requestLogin(String data, URLConnection con) throws Exception {
		// 送Header发送参数
		setParamHeader(data, con);
		// Opening the output stream connects, so the Param header must be set before this call;
		// nothing is written to the body.
		con.getOutputStream();
        
        // Every later request is built on the URL the server returns in the EncodedURL header.
        _servletURL = con.getHeaderField("EncodedURL");

        String rtn_code = readResultHeader(con);
		// 装载错误信息
		lastError = readErrorHeader(con);

        return rtn_code;
    }
	
	 /*
     * get org data from server
     */
	private String requestOrg(URLConnection con) throws Exception {
		con.getOutputStream();
		
		// 先确认sessiong是否超时，超时的话，进行重新连接
        if (isSessionTimeout(con)) {
            // isSessionTimeout has already logged in again, so the remembered command is sent
            // afresh on a new connection and its result is returned.
            return (String) request(lastRequest, lastPayload);
        }
        
        String s = readResultHeader(con);
		lastError = readErrorHeader(con);
        
		// The body is parsed as organization XML only when Result is "true"; otherwise org keeps
		// its previous value.
		if( s != null
		&&  s.equals("true") ) {
			InputStream is = con.getInputStream();
			org = new NWOrgXMLStorageFormat().restoreOrg(is);
		}
		return s;
	}

    /*
     * return org
     */	
	public NWOrgWhole getOrg(){
		// Hands the organization over and clears the field, so a second call returns null until
		// the next successful load.
		NWOrgWhole s_org = org;
		org = null;
		return s_org;
	}
	
    public void setUsers(Vector users){
		this.users = users;
	}
    
    public void setOrg(NWOrgWhole org){
		this.org = org;
	}
    
	/*
	 * 装载返回码值
	 */
	private String readResultHeader(URLConnection server) {
		String headerStr = server.getHeaderField("Result");
        // The literal text "null" is treated as a missing header.
        if( headerStr != null
        &&  headerStr.equals("null") ) {
            headerStr = null;
        }
        
        String retStr = headerStr;
        try {
            if( (headerStr != null) ) {
                // Turns the header's characters back into single bytes with ISO-8859-1 and decodes
                // those bytes with the platform default charset; if an exception occurs, the
                // header text is returned unchanged.
                retStr = new String( headerStr.getBytes("iso-8859-1") );
        	}
        }
        catch (Exception ex) {
        }

		return retStr;
	}
	
	/*
	 * 装载系统异常返回的错误信息
	 */
	private String readErrorHeader(URLConnection server) {
		String headerStr = server.getHeaderField("Error");
        
        String retStr = headerStr;
        try {
            if( (headerStr != null) ) {
                // Same re-decoding as readResultHeader, except that a literal "null" is kept as
                // text.
                retStr = new String( headerStr.getBytes("iso-8859-1") );
        	}
        }
        catch (Exception ex) {
        }

		return retStr;
	}
	
	/*
	 * 将操作参数装入服务器
	 */
	private void setParamHeader(String param, URLConnection server) {
		// The parameter travels as a request header, not in the body, so it must be set before the
		// connection is opened.
		server.setRequestProperty("Param", param);
	}
	
    /*
     * check for session timeout and login again if it occurred
     */
	private boolean isSessionTimeout(URLConnection server) throws Exception{
		boolean rtn_code = false;
		String s = server.getHeaderField("Timeout");
		// A Timeout header equal to RTNCODE_SESSION_TIMEOUT ("10001") means the session expired.
		// The stored credentials are used to log in again before returning true, and a failed
		// re-login throws instead.
		if( s != null 
		&&  s.equals(RTNCODE_SESSION_TIMEOUT) ) {
			rtn_code = true;
            if (!"true".equals(reLogin(user, password, loginRole))) throw new Exception(
                "HttpSession timeout and reconnect failure."
            );
		}
		return rtn_code;
	}
}
