/*
 * Builds the right-click menu of activity commands for the monitor applet. When exactly one figure
 * is selected, it adds four commands (roll back, direct to, suspend, resume), separated from each
 * other. Each command records the selected figure and that figure's "currentState" once, when the
 * command is constructed. A command is executable only while the process instance's "currentState"
 * is "1"; resume also needs the figure to be suspended, and the other three need it to be running.
 * Suspend and resume send the activity instance ID to DealProcActCommand and then refresh the
 * graphic, while roll back and direct to hand off to the applet.
 */
package com.neusoft.monitor.client;

import com.neusoft.graphics.action.CommandPopupMenu;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.monitor.action.DealProcActCommand;
import com.neusoft.monitor.entities.Activity;

public class FWPopupMenu extends CommandPopupMenu implements
    FigureSelectionListener
{
  /**
   * Set by casting the editor, so a GraphicEditor that is not a MonitorApplet makes the
   * constructor throw ClassCastException.
   */
  private MonitorApplet applet;

  public FWPopupMenu(GraphicEditor editor)
  {
    super("");
    this.applet = (MonitorApplet) editor;
    addActivityCommands();
    checkEnabled();
  }
  private void addActivityCommands()
  {
    ResourceHandler.getInstance();
    // The commands are added only for a single selection; with zero or several selected figures
    // this block adds nothing.
    if (applet.view().selectionCount() == 1)
    {
      AbstractCommand command = new AbstractCommand(ResourceHandler
        .getResource("ACTIVITY_ROLLBACK"), applet, true)
      {
        Figure figure;
        int state;

        {
          // An instance initializer runs when the command is built, so the figure and state are
          // snapshots taken when the menu is created. nextFigure returns the one selected figure,
          // because the enclosing check requires a count of 1.
          figure = getApplet(FWPopupMenu.this).view().selectionElements().nextFigure();
          // A figure with no "currentState" attribute makes intValue throw NullPointerException
          // here, while the menu is being built.
          state = ((Integer) figure.getAttribute("currentState")).intValue();
        }

        public void execute()
        {
          getApplet(FWPopupMenu.this).setActivityRollBack();
        }
        public boolean isExecutable()
        {
          String status = (String) getApplet(FWPopupMenu.this).getProcessInst().getProp("currentState");
          // The process state is stored as a string, so "1" is compared with the decimal form of
          // STATE_RUNNING. A null state would throw NullPointerException on equals.
          if (!status.equals("1"))
          {
            return false;
          }
          if (state == MonitorConstants.STATE_RUNNING)
            return true;

          return false;
        }
      };
      
      add(command);
      addSeparator();

      command = new AbstractCommand(ResourceHandler
        .getResource("ACTIVITY_DIRECTTO"), applet, true)
      {
        Figure figure;
        int state;

        {
          figure = getApplet(FWPopupMenu.this).view().selectionElements().nextFigure();
          state = ((Integer) figure.getAttribute("currentState")).intValue();
        }

        public void execute()
        {
          getApplet(FWPopupMenu.this).setDirectToAct();
        }
        public boolean isExecutable()
        {
          String status = (String) getApplet(FWPopupMenu.this).getProcessInst().getProp("currentState");
          if (!status.equals("1"))
          {
            return false;
          }

          if (state == MonitorConstants.STATE_RUNNING)
          {
            return true;
          }

          return false;
        }
      };
      
      add(command);
      addSeparator();
  
      command = new AbstractCommand(ResourceHandler
        .getResource("ACTIVITY_SUSPEND"), applet, true)
      {
        Figure figure;
        int state;

        {
          figure = getApplet(FWPopupMenu.this).view().selectionElements().nextFigure();
          state = ((Integer) figure.getAttribute("currentState")).intValue();
        }

        public void execute()
        {
          // The activity instance ID is looked up when the command runs, through the process
          // instance, using the ID of the figure captured at build time.
          String instID = (String) getApplet(FWPopupMenu.this).getProcessInst().getActivityByID(figure.getID()).getActivityInst().getProp("instID");
            
          DealProcActCommand dealProcActCommand = new DealProcActCommand();
          dealProcActCommand.suspendActInst(instID);
          // Redrawing after the suspend request lets the figure show the new activity state.
          getApplet(FWPopupMenu.this).refreshGraphic();
        }
        
        public boolean isExecutable()
        {
          String status = (String) getApplet(FWPopupMenu.this).getProcessInst().getProp("currentState");
          if (!status.equals("1"))
          {
            return false;
          }
          
          if (state == MonitorConstants.STATE_RUNNING)
          {
            return true;
          }
          
          return false;
        }
      };
      
      add(command);
      addSeparator();
  
      command = new AbstractCommand(ResourceHandler
        .getResource("ACTIVITY_RESUME"), applet, true)
      {
        Figure figure;
        Activity act;
        String instID;
        int state;

        {
          figure = getApplet(FWPopupMenu.this).view().selectionElements().nextFigure();
          act = getApplet(FWPopupMenu.this).getProcessInst().getActivityByID(figure.getID());
          instID = (String) act.getActivityInst().getProp("instID");
          state = ((Integer) figure.getAttribute("currentState")).intValue();
        }

        public void execute()
        {
          String instID = (String) getApplet(FWPopupMenu.this).getProcessInst().getActivityByID(figure.getID()).getActivityInst().getProp("instID");
          DealProcActCommand dealProcActCommand = new DealProcActCommand();
          dealProcActCommand.resumeActInst(instID);
          getApplet(FWPopupMenu.this).refreshGraphic();
        }

        public boolean isExecutable()
        {
          String status = (String) getApplet(FWPopupMenu.this).getProcessInst().getProp("currentState");
          if (!status.equals("1"))
          {
            return false;
          }
          
          // Resume is the only command enabled for a suspended activity (3) rather than a running
          // one (1).
          if (state == MonitorConstants.STATE_SUSPEND)
          {
            return true;
          }
          return false;
        }
      };

      add(command);
    }

    if (applet.view().selectionCount() > 0)
    {
      FigureEnumeration e = applet.view().selectionElements();
      boolean alldraggable = true;
      while (e.hasMoreElements())
      {
        if (!e.nextFigure().isDraggable())
        {
          alldraggable = false;
          break;
        }
      }
    }
  }
  /**
   * Each selection change calls the inherited checkEnabled again.
   */
  public void figureSelectionChanged(GraphicView view){
    checkEnabled();
  }
  
  /**
   * Gives the anonymous command classes access to the enclosing menu's applet.
   */
  static MonitorApplet getApplet(FWPopupMenu menu) {
    return menu.applet;
  }

}
