/*
 * Clears the selection, calls MonitorUtil.forwordShow and then has the view check damage;
 * MonitorUtil.canbeForword alone decides whether the command is enabled.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.monitor.client.MonitorUtil;

public class ForwordCommand extends AbstractCommand {

  public ForwordCommand(String name, GraphicEditor editor) {
    super(name, editor);
  }

  public void execute() {
    super.execute();
    //清空选择集合
    view().clearSelection();
    
    MonitorUtil.forwordShow();
    
    view().checkDamage();
    view().addToSelection(null);
  }

  public boolean isExecutable() {
    return MonitorUtil.canbeForword();
  }
}
