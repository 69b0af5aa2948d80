/*
 * Sends a "resume" action for the applet's process instance and redraws the graphic once the
 * server accepts it. isExecutable caches the process instance in a field and allows the command
 * only while currentState is "3". execute reads instID from that cached instance, so isExecutable
 * must have run before execute.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.monitor.client.MonitorApplet;
import com.neusoft.monitor.entities.ProcessInst;

import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

public class ResumeCommand extends AbstractCommand {

  MonitorApplet applet = null;

  ProcessInst processInst = null;

  public ResumeCommand(String name, GraphicEditor editor) {
    super(name, editor);
    applet = (MonitorApplet) view().editor();
  }

  public void execute() {
    String currentState = (String) processInst.getProp("currentState");
    // The graphic is refreshed only on success; on a '2' flag the server's message has already
    // been shown in a dialog.
    if (requestResume((String) processInst.getProp("instID"))) {
      applet.refreshGraphic();
    }
  }

  public boolean isExecutable() {
    processInst = applet.getProcessInst();
    if (processInst == null) {
      return false;
    }
    else {
      String currentState = (String) processInst.getProp("currentState");
      if (currentState.equals("3")) {
        return true;
      }
      return false;
    }
  }

  // 向服务器提交resume操作，服务器返回'2'时显示错误信息并返回false
  private boolean requestResume(String instID) {
    boolean success = false;
    try {
      StringBuffer sb = new StringBuffer();
      sb.append(applet.getWebServerURL());
      sb.append("?command=dealProcInst");
      sb.append("&action=resume");
      sb.append("&instID=").append(instID);
      URL url = new URL(sb.toString());
      URLConnection connection = url.openConnection();
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      // The request is sent when getInputStream is called; the reply must be a serialization
      // stream that starts with a one-char flag.
      ObjectInputStream in = new ObjectInputStream(connection
          .getInputStream());
      char requestFlag = in.readChar();
      if (requestFlag == '2') {
        String errorMessage = (String) in.readObject();
        JOptionPane.showMessageDialog(MonitorApplet.getInstance(),
            errorMessage);
      }
      else {
        success = true;
      }
    }
    catch (Exception exception) {
      // Network, stream or cast failures are printed and leave success false.
      exception.printStackTrace();
    }
    return success;
  }
}
