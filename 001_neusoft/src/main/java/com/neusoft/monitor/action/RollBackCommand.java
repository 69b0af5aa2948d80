/*
 * Sends a "rollback" action for the applet's process instance and then redraws the graphic.
 * isExecutable caches the process instance and allows the command only while currentState is "1".
 * execute reads instID from that cached instance, so it needs isExecutable to have run first. The
 * answer from requestRollBack depends on whether the reply could be read, not on the server's
 * flag.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.monitor.client.MonitorApplet;
import com.neusoft.monitor.entities.ProcessInst;

import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

public class RollBackCommand extends AbstractCommand {

  MonitorApplet applet = null;

  ProcessInst processInst = null;

  public RollBackCommand(String name, GraphicEditor editor) {
    super(name, editor);
    applet = (MonitorApplet) view().editor();
  }

  public void execute() {
    if (requestRollBack((String) processInst.getProp("instID"))) {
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
      if (currentState.equals("1")) {
        return true;
      }
      return false;
    }
  }

  // 向服务器提交rollback操作，并显示服务器返回的结果
  private boolean requestRollBack(String instID) {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append(applet.getWebServerURL());
      sb.append("?command=dealProcInst");
      sb.append("&action=rollback");
      sb.append("&instID=").append(instID);
      URL url = new URL(sb.toString());
      URLConnection connection = url.openConnection();
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      ObjectInputStream in = new ObjectInputStream(connection
          .getInputStream());
      char requestFlag = in.readChar();
      // Flag '1' shows the SAVE_PARTCPT_SUCCESS text from ResourceHandler, flag '2' shows the
      // server's String, and any other flag shows nothing.
      if (requestFlag == '1') {
        JOptionPane.showMessageDialog(MonitorApplet.getInstance(),
            ResourceHandler.getResource("SAVE_PARTCPT_SUCCESS"));
      }
      if (requestFlag == '2') {
        String errorMessage = (String) in.readObject();
        JOptionPane.showMessageDialog(MonitorApplet.getInstance(),
            errorMessage);
      }
      // True whenever the reply was read, including after an error dialog, so execute refreshes
      // the graphic in that case too; only an exception gives false.
      return true;
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    return false;
  }
}
