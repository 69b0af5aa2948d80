/*
 * Moves the monitor display one step back through a process instance's history and shows the
 * result through MonitorUtil.backShow. execute takes the current node figures and the latest start
 * time among their activity instances, then builds a new selection. Ancestors of a join node that
 * are not yet shown are added next to the current nodes. Otherwise each node either stays or is
 * replaced by the figure of its preceding instance. findFigure maps an instance ID back to a
 * figure and also makes that instance its activity's current one.
 */
package com.neusoft.monitor.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.monitor.client.MonitorApplet;
import com.neusoft.monitor.client.MonitorUtil;
import com.neusoft.monitor.entities.Activity;
import com.neusoft.monitor.entities.ActivityInst;
import com.neusoft.monitor.entities.ProcessInst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class GoBackCommand extends AbstractCommand {

  /**
   * Shared by execute and latestStartTime; a start time that does not match this pattern makes
   * that node drop out of the pass.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");

  private Vector pendingNodes = new Vector();

  public GoBackCommand(String name, GraphicEditor editor) {
    super(name, editor);
  }

  public void execute() {

    super.execute();
    //清空选择集合
    view().clearSelection();
    // 获取当前节点列表
    Vector currentNodes = MonitorUtil.getCurrentNodes();
    // 既有的最大开始时间
    Date latestStartTime = latestStartTime(currentNodes);

    // 获取ProcessInst
    ProcessInst processInst = ((MonitorApplet) view().editor())
        .getProcessInst();

    // 直接祖先节点图形元素
    Figure directAncestorFigure = null;

    Vector selection = new Vector();
    selection.addAll(pendingNodes);

    // 测试是否退回到了分叉点
    Vector<Figure> pendingParrellelEndNodes = new Vector<Figure>();
    for (int i = currentNodes.size() - 1; i >= 0; i--) {
      Figure current = (Figure) currentNodes.get(i);
      // 如果是节点是可汇聚节点
      if (current.getAttribute("type").equals("PARALLELENDNODE")) {
        Activity currentActivity = null;
        currentActivity = processInst.getActivityByID(current.getID());
        ActivityInst currentActInst = currentActivity.getActivityInst();
        Vector pendingInstIDList = currentActInst.getPreActInstIDList();
        // Each preceding instance whose figure is neither current nor already in MonitorUtil's pop
        // node list is queued and recorded there, so an ancestor is expanded at most once across
        // repeated back steps.
        for (int n = 0; n < pendingInstIDList.size(); n++) {
          Figure ancestor = findFigure((String) pendingInstIDList
              .elementAt(n));
          if (!currentNodes.contains(ancestor)
              && !MonitorUtil.getPopNodeList().contains(ancestor)) {
            pendingParrellelEndNodes.add(ancestor);
            MonitorUtil.getPopNodeList().add(ancestor);
          }
        }
      }
    }
    // When a join node gained new ancestors, this step only widens the display: every current node
    // stays and the ancestors are added, with nothing moved back.
    if (pendingParrellelEndNodes.size() > 0) {
      for (int i = 0; i < currentNodes.size(); i++) {
        selection.addElement(currentNodes.elementAt(i));
      }
      for (int j = 0; j < pendingParrellelEndNodes.size(); j++) {
        selection.addElement(pendingParrellelEndNodes.elementAt(j));
      }
    }
    else {

      for (int i = 0; i < currentNodes.size(); i++) {
        Figure currentFigure = (Figure) currentNodes.get(i);
        // 如果是节点是可汇聚节点
        if (currentFigure.getAttribute("type").equals("PARALLELENDNODE")) {
          if (selection.contains(currentFigure)) {
            continue;
          }
          selection.add(currentFigure);
          continue;
        }
		// 当前节点实例
        ActivityInst currentActInst = processInst.getActivityByID(
            currentFigure.getID()).getActivityInst();
        // 得到当前节点实例开始时间
        Object currentStartTimeObj = currentActInst.getProp("startTime");

        try {
          Date currentStartTime = dateFormat
              .parse((String) currentStartTimeObj);
          // Example: if the latest start among all instances of the current nodes is 09:30, a node
          // whose instance started at 09:10 stays in place, while a node started at 09:30 is
          // replaced by its predecessor.
          if (currentStartTime.compareTo(latestStartTime) < 0) {
            // 说明当前节点已经到了一个新分支的第一个节点
            if (selection.contains(currentFigure)) {
              continue;
            }
            selection.add(currentFigure);
            continue;
          }
          // 直接祖先节点
          directAncestorFigure = findFigure(currentActInst.getPreActInstID());

          // 如果祖先节点为并发开始节点
          if (directAncestorFigure.getAttribute("type").equals(
              "PARALLELSTARTNODE")) {
            // 需要从列表中删除这个并发开始节点的始发节点
            Figure brotherNode = null;
            // The fork's "brothernode" attribute names another activity; that activity's current
            // instance is mapped to its figure, which is dropped from the selection.
            brotherNode = findFigure((String) processInst.getActivityByID(
                (String) directAncestorFigure.getAttribute("brothernode"))
                .getActivityInst().getProp("instID"));
            selection.remove(brotherNode);
            // 同时需要得到祖先节点所有的在选择集合中所有的子节点
            Figure sonNode = null;
            ActivityInst sonInst = null;
            // findFigure has just made the ancestor's matching instance current, so this reads
            // that instance's instID.
            ActivityInst current = processInst.getActivityByID(
                directAncestorFigure.getID()).getActivityInst();
            // Walks backward so that removing by index skips no entry; every selected node whose
            // preceding instance is this fork is removed.
            for (int n = selection.size() - 1; n >= 0; n--) {
              sonNode = (Figure) selection.elementAt(n);
              sonInst = processInst.getActivityByID(sonNode.getID())
                  .getActivityInst();
              if (sonInst.getPreActInstID().equals(
                  (String) current.getProp("instID"))) {
                selection.remove(n);
              }
            }
            selection.add(directAncestorFigure);
            // Stepping back to a fork ends the pass, so current nodes after this one are neither
            // examined nor added.
            break;
          }
          else {
            if (selection.contains(directAncestorFigure)) {
              continue;
            }
            selection.add(directAncestorFigure);
          }
        } catch (ParseException e) {
          // The node whose start time failed to parse is left out of the selection.
          e.printStackTrace();
        }
      }
    }
    
    // 按选择集合显示后退结果
    MonitorUtil.backShow(selection);
    
    view().checkDamage();
    view().addToSelection(null);
  }

  public boolean isExecutable() {
    return MonitorUtil.canbeBackword();
  }

  /**
   * Scans the activities for one whose current instance, or any instance in its list, has the
   * given ID, and sets a matching list entry as that activity's current instance. It then returns
   * the view figure whose ID equals the activity's "id" property, or null.
   */
  private Figure findFigure(String currentInstID) {

    Figure returnFigure = null;

    FigureEnumeration figures = view().graphic().figures();
    // 获取流程实例
    ProcessInst processInst = ((MonitorApplet) view().editor())
        .getProcessInst();
    // 节点
    Activity activity = null;
    // 当前节点实例
    ActivityInst currentActInst = null;
    // 是否找到
    boolean isFind = false;
    // 直接根据当前节点的前节点实例的ID从流程实例中找到当前实例
    for (int i = 0; i < processInst.getActList().size(); i++) {
      activity = (Activity) processInst.getActList().elementAt(i);
      if (currentInstID.equals(activity.getActivityInst().getProp(
          "instID"))) {
        isFind = true;
      }
      for (int j = 0; j < activity.getActivityInstList().size(); j++) {
        currentActInst = (ActivityInst) activity.getActivityInstList()
            .elementAt(j);
        // 实例存在
        if (((String) currentActInst.getProp("instID")).equals(currentInstID)) {
          activity.setCurrActivityInst(currentActInst);
          isFind = true;
          break;
        }
      }
      if (isFind) {
        break;
      }
    }

    Figure figure = null;
    for (; figures.hasMoreElements();) {
      figure = (Figure) figures.nextFigure();
      if (((String) activity.getProp("id")).equals(figure.getID())) {
        returnFigure = figure;
        break;
      }
    }
    return returnFigure;
  }

  // 获取list中图形元素中实例的最大开始时间
  private Date latestStartTime(Vector source) {
    // Takes the latest startTime over every instance in each figure's activity instance list, not
    // only the current ones. The result is null for an empty list; after a parse failure, the
    // latest time parsed so far is returned.
    Date latestStartTime = null;
    ProcessInst processInst = ((MonitorApplet) view().editor())
        .getProcessInst();
    try {
      Figure figure = null;
      Activity act = null;
      ActivityInst inst = null;
      Object startTimeObj = null;
      Date startTime = null;
      for (int i = 0; i < source.size(); i++) {
        figure = (Figure) source.get(i);
        inst = null;
        startTime = null;
        act = null;
        act = processInst.getActivityByID(figure.getID());
        for (int j = 0; j < act.getActivityInstList().size(); j++) {
          inst = (ActivityInst) act.getActivityInstList().elementAt(j);
          startTimeObj = inst.getProp("startTime");
          startTime = dateFormat.parse((String) startTimeObj);
          if (latestStartTime == null) {
            latestStartTime = startTime;
            continue;
          }
          else {
            if (startTime.compareTo(latestStartTime) > 0) {
              latestStartTime = startTime;
            }
          }
        }
      }
      return latestStartTime;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return latestStartTime;
  }
}
