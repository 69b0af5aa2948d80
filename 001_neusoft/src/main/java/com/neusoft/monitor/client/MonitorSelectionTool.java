/*
 * Mouse tool for the process monitor view. Every mouse press first makes the selection match the
 * figure under the pointer, or clears it. A plain press then collects the figure's properties,
 * workitems and related data into '#'-joined strings and passes them to the page's JavaScript
 * function OnWfNodeClicked. On release, a right button opens FWPopupMenu when the process and node
 * qualify, a double click runs the show-subprocess command, and any other release calls the
 * superclass and two empty hooks. All instance data is read from the applet's ProcessInst.
 */
package com.neusoft.monitor.client;

import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.monitor.action.ShowSubprocCommand;
import com.neusoft.monitor.entities.Activity;
import com.neusoft.monitor.entities.ActivityInst;
import com.neusoft.monitor.entities.ProcessInst;
import com.neusoft.monitor.entities.RelData;
import com.neusoft.monitor.entities.Workitem;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class MonitorSelectionTool extends AbstractTool
{
  /**
   * Created once per tool and reused on every double click.
   */
  private Command showSubprocCommand;

  // the process instance to monitor
  private ProcessInst processInst = null;
  private MonitorApplet applet = null;
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");

  public MonitorSelectionTool(GraphicEditor editor)
  {
    super(editor);
    applet = (MonitorApplet) editor;
    showSubprocCommand = new ShowSubprocCommand("showSubProc", editor);
  }
  public void mouseDown(MouseEvent e, int x, int y)
  {
    Figure figure = view().graphic().findFigure(x, y);

    // The modifiers are compared with ==, so a right click with Shift or Ctrl held falls through
    // to the double-click or plain branches.
    if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
    {
      if (figure != null)
      {
        // Pressing on a figure that is already selected leaves a multiple selection unchanged.
        if (!view().isFigureSelected(figure))
        {
          view().clearSelection();
          view().addToSelection(figure);
        }
      }
      else
      {
        view().clearSelection();
      }
    }
    else if (e.getClickCount() == 2)
    {
      if (figure != null)
      {
        if (!view().isFigureSelected(figure))
        {
          view().clearSelection();
          view().addToSelection(figure);
        }
      }
      else
      {
        view().clearSelection();
      }
    }
    else
    {
      if (figure != null)
      {
        if (!view().isFigureSelected(figure))
        {
          view().clearSelection();
          view().addToSelection(figure);
        }
      }
      else
      {
        view().clearSelection();
      }
      // Runs after the selection update, so selectionCount in handleMouseDown reflects this click.
      // Double clicks and right clicks never refresh the page's property display.
      handleMouseDown(e, x, y);
    }
  }

  /**
   * Dragging does nothing, so figures cannot be moved in the monitor.
   */
  public void mouseDrag(MouseEvent e, int x, int y)
  {
  }

  public void mouseUp(MouseEvent e, int x, int y)
  {
    if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
    {
      handlePopupMenu(e, x, y);
    }
    else if (e.getClickCount() == 2)
    {
      handleMouseDoubleClick(e, x, y);
    }
    else
    {
      // The superclass handler runs before the two hooks below, which are empty here and left for
      // subclasses.
      super.mouseUp(e, x, y);
      handleMouseUp(e, x, y);
      handleMouseClick(e, x, y);
    }
  }

  protected void handleMouseDown(MouseEvent e, int x, int y)
  {
    // With no figure under the pointer, the graphic itself supplies the "type" and "id" values.
    PropertyInfo info = view().graphic();
    Figure figure = view().graphic().findFigure(x, y);
    if (figure != null)
    {
      info = figure;
    }

    boolean isFirst = true;

    Object propValue;
    StringBuffer propNameList = new StringBuffer();
    StringBuffer propValueList = new StringBuffer();
    StringBuffer workitemProps = new StringBuffer();

    String nodeType = (String) info.getValue("type");

    String[] propNames = info.getVisiblePropertyNames();

    propValue = "";

    Activity act = applet.getProcessInst().getActivityByID((String) info.
        getValue("id"));
    String id = (String) info.getValue("id");

    // With no activity for the ID, the method returns before any JavaScript call, so the page's
    // display is not updated.
    if (act == null)
    {
      return;
    }
    ActivityInst actInst = act.getActivityInst();
    String activityInstID = (String) act.getActivityInst().getProp("instID");
    // Workitems are fetched only for manual nodes that already have an activity instance ID.
    if (activityInstID != null && !activityInstID.equals("") &&
        (nodeType.equals("MANUALNODE")))
    {
      Vector workitemList =
          (Vector) MonitorApplet.getInstance().request("getworkitem",
          activityInstID);
      // Each workitem becomes userName#state#completeTime#id,userID,userType#}. An unfinished item
      // owned by u1 gives u1#<running text>#--#w1,u1,0#}.
      for (int i = 0; i < workitemList.size(); i++)
      {
        Workitem workitem = (Workitem) workitemList.elementAt(i);
        workitemProps.append(workitem.getProp("userName"));
        workitemProps.append(MonitorConstants.SPERATER);
        String curState = (String) workitem.getProp("curState");
        // The string state is matched against the decimal form of each code. Codes with no branch,
        // such as -1, are passed through unchanged.
        if (curState.equals(new Integer(MonitorConstants.STATE_INIT).toString()))
        {
          curState = ResourceHandler.getResource("STATE_INIT");
        }
        else if (curState.equals(new Integer(MonitorConstants.STATE_RUNNING).toString()))
        {
          curState = ResourceHandler.getResource("STATE_LIVE");
        }
        else if (curState.equals(new Integer(MonitorConstants.STATE_ACTIVE).toString()))
        {
          curState = ResourceHandler.getResource("STATE_ACTIVE");
        }
        else if (curState.equals(new Integer(MonitorConstants.STATE_SUSPEND).toString()))
        {
          curState = ResourceHandler.getResource("STATE_SUSPEND");
        }
        else if (curState.equals(new Integer(MonitorConstants.STATE_COMPLETED).toString()))
        {
          curState = ResourceHandler.getResource("STATE_COMPLETE");
        }
        else if (curState.equals(new Integer(MonitorConstants.STATE_TERMINATED).toString()))
        {
          curState = ResourceHandler.getResource("STATE_ABORT");
        }

        workitemProps.append(curState);
        workitemProps.append(MonitorConstants.SPERATER);
        Date completeTime = (Date) workitem.getProp("completeTime");
        if (completeTime != null)
        {
          // The completion time uses the JVM's default locale format.
          workitemProps.append(completeTime.toLocaleString());
          workitemProps.append(MonitorConstants.SPERATER);
        }
        else
        {
          workitemProps.append("--");
          workitemProps.append(MonitorConstants.SPERATER);
        }
        workitemProps.append(workitem.getProp("id"));
        workitemProps.append(",");
        workitemProps.append(workitem.getProp("userID"));
        workitemProps.append(",");
        workitemProps.append(workitem.getProp("userType"));
        workitemProps.append("#}");

      }

    }

    for (int i = 0; i < propNames.length; i++)
    {
      // Properties at level 3 are left out of the display.
      if (((NWPropertyInfo) info).getLevel(propNames[i]) == 3)
      {
        continue;
      }
      Object tmp = info.getValue(propNames[i]);
      // For "limittime", the activity instance value takes priority over the node definition
      // value. For other properties, the definition value is used first, then the instance value,
      // then "".
      if (propNames[i] == null || propNames[i].equals("limittime"))
      {
        Object obj = actInst.getProp(propNames[i]);
        if (obj == null || obj.equals(""))
        {
          propValue = tmp;
        }
        else
        {
          propValue = (String) obj;
        }
      }
      else if (tmp == null || tmp.equals(""))
      {
        propValue = (String) actInst.getProp(propNames[i]);
        if (propValue == null)
        {
          propValue = "";
        }
      }
      else
      {
        propValue = tmp;
      }
      // The first entry has no leading separator, so n properties produce n-1 '#' characters in
      // each list.
      if (isFirst)
      {
        isFirst = false;
        propNameList.append(info.getPropertyDisplayName(propNames[i]));
        propValueList.append(propValue);
      }
      else
      {
        propNameList.append(MonitorConstants.SPERATER);
        propNameList.append(info.getPropertyDisplayName(propNames[i]));
        propValueList.append(MonitorConstants.SPERATER);
        propValueList.append(propValue);
      }
    }

    // 显示节点TemplateID
    propNameList.append(MonitorConstants.SPERATER);
    // The template ID is appended every time. If no property was listed, the name list therefore
    // starts with '#'.
    propNameList.append("节点模板标识");
    propValueList.append(MonitorConstants.SPERATER);
    propValueList.append(id);

    // 显示相关数据
    Vector relDataList = null;
    ProcessInst processInst =
        ( (MonitorApplet) view().editor()).getProcessInst();

    if (processInst == null)
    {
      return;
    }

    // With nothing selected, the process-level related data is shown. Links have no related data,
    // and an activity figure shows its own instance's data.
    if (view().selectionCount() == 0)
    {
      relDataList = processInst.getRelDataList();
    }
    else if (figure instanceof Link)
    {
    } // link no Relateddata
    else
    {
      relDataList = ( (Activity) processInst.getActivityByID(figure.getID())).
          getActivityInst().getRelDataList();
    }

    StringBuffer propName = new StringBuffer();
    StringBuffer propValue2 = new StringBuffer();
    if (relDataList != null)
    {
      for (int i = 0; i < relDataList.size(); i++)
      {
        RelData relData = (RelData) relDataList.get(i);
        // Only the last entry has no trailing separator, so names a, b and c give "a#b#c".
        if (i < relDataList.size() - 1)
        {
          propName.append(relData.getProp("name"));
          propName.append(MonitorConstants.SPERATER);
          propValue2.append(relData.getProp("value"));
          propValue2.append(MonitorConstants.SPERATER);
        }
        else
        {
          propName.append(relData.getProp("name"));
          propValue2.append(relData.getProp("value"));
        }
      }
    }

    Object[] list =
     {
     nodeType
      , propNameList.toString()
      , propValueList.toString()
      , propName.toString()
      , propValue2.toString()
      , workitemProps.toString()
    };

    System.out.println(workitemProps.toString());
    // 调用JavaScript方法OnWfNodeClicked
    JSObject jswin = JSObject.getWindow( (java.applet.Applet) editor());
    jswin.eval(new StringBuffer().append("javascript:OnWfNodeClicked('").append(
        escapeJs(nodeType)).append("','").append(escapeJs(propNameList.toString())).append("','").
        append(escapeJs(propValueList.toString())).append("','").append(
            escapeJs(propName.toString())).append("','").append(escapeJs(propValue2.toString())).
        append("','").append(escapeJs(workitemProps.toString())).append("')").toString());

  }

  // escapes a value for use inside a single-quoted JavaScript string literal
  private static String escapeJs(String value)
  {
    if (value == null)
    {
      return null;
    }
    StringBuffer escaped = new StringBuffer();
    // Characters are handled one at a time, so an escaped backslash is never processed again. For
    // example, it's becomes it\'s and a\b becomes a\\b.
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\':
          escaped.append("\\\\");
          break;
        case '\'':
          escaped.append("\\'");
          break;
        case '\n':
          escaped.append("\\n");
          break;
        case '\r':
          escaped.append("\\r");
          break;
        default:
          escaped.append(c);
      }
    }
    return escaped.toString();
  }

  protected void handleMouseUp(MouseEvent e, int x, int y)
  {
  }

  protected void handleMouseClick(MouseEvent e, int x, int y)
  {
  }

  /**
   * Double clicks run the subprocess command only when it reports itself executable.
   */
  protected void handleMouseDoubleClick(MouseEvent e, int x, int y)
  {
    if (showSubprocCommand.isExecutable())
    {
      showSubprocCommand.execute();
    }
  }

  protected void handlePopupMenu(MouseEvent e, int x, int y)
  {
    if (!applet.isCanPopupable())
    {
      return;
    }
    ;

    String state = (String) applet.getProcessInst().getProp("currentState");
    // The popup is offered only while the process state string equals "1"; a null state would
    // throw NullPointerException.
    if (!state.equals("" + MonitorConstants.STATE_RUNNING))
    {
      return;
    }

    Figure figure = graphic().findFigure(x, y);
    if (figure == null)
    {
      return;
    }
    ;
    Integer intState = (Integer) figure.getAttribute("currentState");

    String type = (String) figure.getAttribute("type");

    // Only manual nodes get a menu. A figure without a "type" attribute throws
    // NullPointerException here.
    if (!type.equals("MANUALNODE"))
    {
      return;
    }
    // These are the only states in which FWPopupMenu enables a command: resume for suspended (3),
    // the other three for running (1).
    if ( (intState.intValue() != MonitorConstants.STATE_SUSPEND &&
          intState.intValue() != MonitorConstants.STATE_RUNNING))
    {
      return;
    }
    showPopupMenu(e.getX(), e.getY(), e.getComponent());
  }

  protected void showPopupMenu(int xpos, int ypos, Component invoker)
  {
    // A new menu is built each time because FWPopupMenu records the current selection and state
    // when it is constructed.
    javax.swing.JPopupMenu menu = new FWPopupMenu(applet);
    Point pos = new Point(xpos, ypos);
    SwingUtilities.convertPointToScreen(pos, invoker);
    java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    Dimension menuSize = menu.getPreferredSize();

    // The menu is kept 20 pixels inside the screen edge. On a 1024-pixel-wide screen with a
    // 150-pixel menu, x=950 gives 1100 > 1004, so x moves to 854.
    if (pos.x + menuSize.width > (screenSize.width - 20))
    {
      pos.x = screenSize.width - menuSize.width - 20;
    }
    if (pos.y + menuSize.height > (screenSize.height - 20))
    {
      pos.y = screenSize.height - menuSize.height - 20;
    }

    // The invoker is set before the screen-coordinate location and visibility, so Swing can tie
    // the popup to the applet component.
    menu.setInvoker(invoker);
    menu.setLocation(pos);
    menu.setVisible(true);
  }

}
