/*
 * Opens the subprocess of a selected node. isExecutable requires exactly one selected figure whose
 * "type" attribute is "SUBPROCNODE". execute reads that node's current instance's "subProcInstID"
 * and loads it as the applet's graphic.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.monitor.client.MonitorApplet;
import com.neusoft.monitor.entities.Activity;
import com.neusoft.monitor.entities.ProcessInst;

// 显示子流程
public class ShowSubprocCommand extends AbstractCommand {
  public ShowSubprocCommand(String name, GraphicEditor editor) {
    super(name, editor);
  }

  public void execute() {
    // 获取applet
    MonitorApplet applet = (MonitorApplet) view().editor();
    // The activity is looked up from the first selected figure, which isExecutable has required to
    // be the only one.
    ProcessInst processInst = applet.getProcessInst();
    // 获取所选节点对应的活动
    Activity act = processInst.getActivityByID(view().selectionElements()
        .nextFigure().getID());
    // 子流程实例ID
    String subprocID = (String) act.getActivityInst().getProp(
        "subProcInstID");

    // A null or empty subprocess ID leaves the current graphic shown and only resets the
    // selection.
    if (subprocID != null && !subprocID.equals("")) {
      Graphic graphic = applet.loadGraphic(subprocID);
      ((MonitorApplet) view().editor()).setGraphic(graphic);
      view().checkDamage();
    }
    view().addToSelection(null);
  }

  public boolean isExecutable() {
    // 必须且只能选择一个节点
    if (view().selectionCount() != 1) {
      return false;
    }
    MonitorApplet applet = (MonitorApplet) view().editor();
    Figure selectedFigure = view().selectionElements().nextFigure();
    // The constant comes first, so a figure with no type attribute gives false instead of
    // throwing.
    if ("SUBPROCNODE".equals(selectedFigure.getAttribute("type"))) {
      return true;
    }
    else {
      return false;
    }
  }

}
