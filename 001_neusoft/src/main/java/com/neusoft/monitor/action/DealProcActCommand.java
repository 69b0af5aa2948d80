/*
 * Client calls for the activities of a process instance. Each public method builds a dealProcInst
 * query from an action name and an instance ID. requestObject appends that query to the applet's
 * web server URL and reads the reply. The two list requests return the Hashtable the server sends,
 * while the set, suspend and resume requests ignore any payload. The applet comes from the
 * MonitorApplet singleton at construction, so that instance must exist before this object is
 * created.
 */
package com.neusoft.monitor.action;

import com.neusoft.monitor.client.MonitorApplet;

import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.JOptionPane;

// 处理流程实例的活动
public class DealProcActCommand {

  MonitorApplet applet = null;

  public DealProcActCommand() {
    applet = MonitorApplet.getInstance();
  }

  // 请求回退的节点列表
  public Hashtable requestRollBackActList(String instID) {
    StringBuffer sb = new StringBuffer();
    sb.append("?command=dealProcInst");
    sb.append("&action=requestRollBackActList");
    sb.append("&instID=").append(instID);
    // The result is null when the server answers with an error flag or the call fails, so callers
    // must check it before using the table.
    return (Hashtable) requestObject(true, sb.toString());
  }

  // 请求后续的直接连接的节点列表
  public Hashtable requestDirectToActList(String instID) {
    StringBuffer sb = new StringBuffer();
    sb.append("?command=dealProcInst");
    sb.append("&action=requestDirectToActList");
    sb.append("&instID=").append(instID);
    return (Hashtable) requestObject(true, sb.toString());
  }

  // 设置流程实例当前节点回退到目标节点
  public void setRollBackAct(String instID, String targetActID) {
    StringBuffer sb = new StringBuffer();
    sb.append("?command=dealProcInst");
    sb.append("&action=setRollBackAct");
    sb.append("&instID=").append(instID);
    sb.append("&targetActID=").append(targetActID);
    requestObject(false, sb.toString());
  }

  // 设置活动的直接连接点
  public void setDirectToAct(String instID, String targetActID) {
    StringBuffer sb = new StringBuffer();
    sb.append("?command=dealProcInst");
    sb.append("&action=setDirectToAct");
    sb.append("&instID=").append(instID);
    sb.append("&targetActID=").append(targetActID);
    requestObject(false, sb.toString());
  }

  // 挂起活动
  public void suspendActInst(String instID) {
    StringBuffer sb = new StringBuffer();
    sb.append("?command=dealProcInst");
    sb.append("&action=suspendActInst");
    sb.append("&instID=").append(instID);
    requestObject(false, sb.toString());
  }

  // 唤醒活动
  public void resumeActInst(String instID) {
    StringBuffer sb = new StringBuffer();
    sb.append("?command=dealProcInst");
    sb.append("&action=resumeActInst");
    sb.append("&instID=").append(instID);
    requestObject(false, sb.toString());
  }

  /**
   * Reads a one-char flag first. With '1' and isContainOject true, the next serialized object is
   * returned. With '2', the String that follows is shown in a dialog and null is returned. Any
   * other flag, or '1' with isContainOject false, also gives null without reading further.
   */
  public Object requestObject(boolean isContainOject, String action) {
    Object result = null;
    try {
      StringBuffer sb = new StringBuffer();
      sb.append(applet.getWebServerURL());
      // action must start with "?" because it is appended directly to the server URL.
      sb.append(action);
      URL url = new URL(sb.toString());
      URLConnection connection = url.openConnection();
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      ObjectInputStream in = new ObjectInputStream(connection
          .getInputStream());
      char requestFlag = in.readChar();
      if (requestFlag == '1' && isContainOject) {
        result = in.readObject();

      }
      else if (requestFlag == '2') {
        String errorMessage = (String) in.readObject();
        JOptionPane.showMessageDialog(MonitorApplet.getInstance(),
            errorMessage);
      }
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    return result;
  }

}
