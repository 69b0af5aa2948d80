/*
 * Switches the monitor view to the parent process graphic, whose ID is kept in the current
 * graphic's "parentID" attribute. The command is enabled only when that attribute is present and
 * not empty.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.monitor.client.MonitorApplet;

// 显示父流程
public class ShowParentProcCommand extends AbstractCommand {
  public ShowParentProcCommand(String name, GraphicEditor editor) {
    super(name, editor);
  }

  public void execute() {
    // 获取applet
    MonitorApplet applet = (MonitorApplet) view().editor();
    // 获取父流程ID
    String parentProcID = (String) view().graphic()
        .getAttribute("parentID");

    if (parentProcID != null && !parentProcID.equals("")) {
      // The graphic loaded for the parent ID replaces the applet's graphic before the view checks
      // for damage.
      Graphic graphic = applet.loadGraphic(parentProcID);
      ((MonitorApplet) view().editor()).setGraphic(graphic);
      view().checkDamage();
    }
    view().addToSelection(null);
  }

  public boolean isExecutable() {
    // 当前流程存在父流程时才可执行
    String parentID = (String) view().graphic().getAttribute("parentID");
    if (parentID != null && !parentID.equals("")) {
      return true;
    }
    else {
      return false;
    }
  }

}
