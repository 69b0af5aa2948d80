/*
 * Clears the selection, calls MonitorUtil.currentShow and then has the view check damage;
 * MonitorUtil.canbeCurrent alone decides whether the command is enabled.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.monitor.client.MonitorUtil;

public class CurrentCommand extends AbstractCommand {
  public CurrentCommand(String name, GraphicEditor editor) {
    super(name, editor);
  }

  public void execute() {
    super.execute();
	// 清空选择集合
    view().clearSelection();
    // 显示当前状态
    MonitorUtil.currentShow();
    view().checkDamage();
    view().addToSelection(null);
  }

  public boolean isExecutable() {
    return MonitorUtil.canbeCurrent();
  }

}
