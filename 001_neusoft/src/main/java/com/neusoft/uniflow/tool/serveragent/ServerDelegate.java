/*
 * Client for the process-definition servlet that exchanges Java-serialized objects over HTTP.
 * request sends ?command=<function> with the payload serialized in the body and reads two objects
 * back: a status string, then the result. When the status is the session-timeout code, it calls
 * login with the stored credentials and repeats the request. login itself goes through request
 * and, on its first success, switches the servlet URL to the one the server returns.
 */
package com.neusoft.uniflow.tool.serveragent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Load Build-ProcDef-Info From Server
 * 
 */
public class ServerDelegate {

    public static int LOGIN_PROC_DESIGN = 0; //流程设计向界面选择用户(未设定用户等级)

    public static int LOGIN_ORG = 1; //组织机构向界面选择用户

    public static int LOGIN_INTERFACE4 = 2; //界面四登陆

    public static String REQUEST_PARAM_NAME = "command";

    public static String RTNCODE_SESSION_TIMEOUT = "10001";

    /**
     * These defaults apply only with the no-argument constructor, which also leaves _servletURL
     * empty.
     */
    String host = "localhost";

    String port = "8080";

    String servletPath = "/procdef_listener/procdef";

    String user = "";

    String password = "";

    int loginRole = 0;

    protected String _servletURL = "";

    /**
     * Set after the first successful login, so the servlet URL is replaced only once.
     */
    private boolean urlResolved = false;

    public ServerDelegate() {
    }

    public ServerDelegate(String host, String port, String servletPath) {
        this.host = host;
        this.port = port;
        this.servletPath = servletPath;
        this._servletURL = new StringBuffer("http://").append(this.host)
                .append(":").append(this.port).append(this.servletPath)
                .toString();
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getServletPath() {
        return servletPath;
    }

    /**
     * The login function
     * 
     * @param user
     *            The login name
     * @param password
     *            The password
     * @param loginRole
     *            The login type
     * @return true if work
     */
    public boolean login(String user, String password, int loginRole) {
        this.user = user;
        this.password = password;
        this.loginRole = loginRole;
        String data = new StringBuffer(String.valueOf(user)).append("$")
                .append(password).append("$").append(loginRole).append("$")
                .append(_servletURL).toString();
        Vector status = null;
        try {
            // The reply must be a Vector: element 0 a Boolean success flag, element 1 the servlet
            // URL to use from now on.
            status = (Vector) request("login", data);
        } catch (Exception ex) {
            return false;
        }
        // Only the first login adopts the returned URL; re-logins after a timeout keep it.
        if (!urlResolved) {
            this._servletURL = (String) status.elementAt(1);
            urlResolved = true;
        }
        return ((Boolean) status.elementAt(0)).booleanValue();
    }

    public Object request(String function) {
        return null;
    }

    /**
     * The request function
     * 
     * @param function
     *            The command sent to the server
     * @param payload
     *            The object sent to the server
     * @return the object found, or null
     */
    public Object request(String function, Object payload) throws Exception {
        String param = new StringBuffer("?").append(REQUEST_PARAM_NAME).append(
                "=").append(function).toString();
        String strURL = new StringBuffer(String.valueOf(_servletURL)).append(param).toString();

        String rtn_code = "";

        Object result = null;
        String rtn = null;
        try {
            // 打开连接
            URLConnection con = (new java.net.URL(strURL)).openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type", "application/octet-stream");
            // The payload, null included, is serialized into the body; closing the stream finishes
            // it before the response is read.
            ObjectOutputStream output = new ObjectOutputStream(
                    new BufferedOutputStream(con.getOutputStream()));
            output.writeObject(payload);
            output.flush();
            output.close();
            ObjectInputStream input = new ObjectInputStream(
                    new BufferedInputStream(con.getInputStream()));
            // The first reply object is cast to a status string and compared with the timeout code
            // before the result is read.
            rtn = (String) input.readObject();
            if (rtn != null && rtn.equals(RTNCODE_SESSION_TIMEOUT)) {
                // Re-login and retry both run through request again; the retry opens a fresh
                // connection with the same function and payload.
                boolean suc = login(user, password, loginRole);
                if (suc) {
                    return request(function, payload);
                } else {
                    throw new Exception(
                            "HttpSession timeout and reconnect failure.");
                }
            }
            // The second reply object is the result returned to the caller.
            result = input.readObject();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            // Each URL, I/O or deserialization failure is printed and rethrown, wrapped with the
            // same message.
            throw new Exception("Request handle failure.", ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new Exception("Request handle failure.", ex);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            throw new Exception("Request handle failure.", ex);
        }
        return result;
    }

}
