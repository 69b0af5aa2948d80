/*
 * Keeps a history of dispatched node sets for a monitored process diagram so the display can step
 * back and forward through it. setRealyCurrentNodes seeds the base level. Each backShow pushes a
 * node set and its saved currentState values onto the parallel nodeStack and stateStack, and
 * forwordShow or currentShow pop levels and restore those states. After each state change
 * verifyStyle maps currentState to a style type on the figure. The can-be methods guard moves by
 * stack depth and the current top set, and getValue turns text into a typed value by a numeric
 * type code.
 */
package com.neusoft.monitor.client;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;

import java.util.Stack;
import java.util.Vector;

/**
 * 程序监控方法工具类
 */
public class MonitorUtil {
    private static Stack nodeStack = new Stack(); //记录分派之前当前分派到的节点集合堆栈
    private static Stack stateStack = new Stack(); //记录分派之前当前分派到的节点的状态堆栈
    /**
     * backShow pushes one copy of popNodeList per step back; forwordShow pops one to restore it,
     * and currentShow clears them all.
     */
    private static Stack popNodeStack = new Stack();
    private static Vector popNodeList = new Vector();

    /**
     * Returns the shared Vector itself; forwordShow can assign a different Vector to the field, so
     * a reference kept from earlier may stop being the current list.
     */
    public static Vector getPopNodeList() {
        return popNodeList;
    }

    /**
     * Parses currentState through its text form and maps 0 to 5 to a name. Any other integer, such
     * as the -1 set by backShow, gives "uninit", and a figure without the attribute gives an empty
     * string. Text that is not an integer makes new Integer throw NumberFormatException.
     */
    public static String getStateName(Figure figure) {
        StringBuffer rtValue = new StringBuffer();
        if (figure.containAttribute("currentState")) {
            Integer currentState = new Integer(String.valueOf(figure.getAttribute("currentState")));
            switch (currentState.intValue()) {
            case 0:
                rtValue.append("init");
                break;
            case 1:
                rtValue.append("running");
                break;
            case 2:
                rtValue.append("active");
                break;
            case 3:
                rtValue.append("suspend");
                break;
            case 4:
                rtValue.append("completed");
                break;
            case 5:
                rtValue.append("terminated");
                break;
            default:
                rtValue.append("uninit");
                break;
            }
        }

        return rtValue.toString();
    }

    /**
     * Appends the state name to the figure's style, so style "task" with state 2 gives
     * "task.active"; state 3, unlisted states and a missing attribute leave the style text
     * unchanged.
     */
    public static String getNodeStyleName(Figure figure) {
        StringBuffer rtValue = new StringBuffer(String.valueOf(figure.getAttribute("style")));
        if (figure.containAttribute("currentState")) {
            Integer currentState = new Integer(String.valueOf(figure.getAttribute("currentState")));
            switch (currentState.intValue()) {
            case 0:
                rtValue.append(".").append("init");
                break;
            case 1:
                rtValue.append(".").append("running");
                break;
            case 2:
                rtValue.append(".").append("active");
                break;
            case 4:
                rtValue.append(".").append("completed");
                break;
            case 5:
                rtValue.append(".").append("terminated");
                break;
            }
        }
        return rtValue.toString();
    }

    /**
     * Links always get an empty style type whatever their state. For nodes, state 3, -1 and other
     * unlisted values also fall to the empty style, while a node without currentState keeps its
     * present style type.
     */
    public static void verifyStyle(Figure figure) {
        if (figure instanceof Link) {
            figure.setStyleType("");
            return;
        }

        if (figure.containAttribute("currentState")) {
            Integer currentState = new Integer(String.valueOf(figure.getAttribute("currentState")));
            switch (currentState.intValue()) {
            case 0:
                figure.setStyleType("init");
                break;
            case 1:
                figure.setStyleType("running");
                break;
            case 2:
                figure.setStyleType("active");
                break;
            case 4:
                figure.setStyleType("completed");
                break;
            case 5:
                figure.setStyleType("terminated");
                break;
            default:
                figure.setStyleType("");
            }
        }
    }

    /**
     * Undoes one backShow: pops the top level, puts back the states saved for those nodes, then
     * reshows the new top level. At depth 1 or 0 it only clears the pop lists.
     */
    public static void forwordShow() {
        if (nodeStack.size() <= 1) {
            popNodeList.clear();
            popNodeStack.clear();
            return;
        }
        if (nodeStack.size() > 1) {
            // Dropping from two levels to the base discards the snapshot and empties popNodeList;
            // from deeper levels the snapshot pushed by the matching backShow becomes popNodeList
            // again.
            if (nodeStack.size() == 2) {
                popNodeStack.pop();
                popNodeList.clear();
            } else {
                popNodeList = (Vector) popNodeStack.pop();
            }

            Vector nodes = (Vector) nodeStack.pop();
            Vector states = (Vector) stateStack.pop();

            for (int i = 0; i < nodes.size(); i++) {
                Figure figure = (Figure) nodes.get(i);
                figure.setAttribute("currentState", (Integer) states.get(i));
                verifyStyle(figure);
            }

            Vector currNodes = getCurrentNodes();
            Vector currStates = (Vector) stateStack.peek();

            if (currNodes != null) {
                // At the base level the saved states are put back as they were; at an intermediate
                // level the nodes are shown as running (1), as backShow left them.
                if (nodeStack.size() == 1) {
                    // 说明此次分派状态改变的是启动节点
                    for (int i = 0; i < currNodes.size(); i++) {
                        Figure figure = (Figure) currNodes.get(i);
                        figure.setAttribute("currentState", (Integer) currStates.get(i));
                        verifyStyle(figure);
                    }
                } else {
                    for (int i = 0; i < currNodes.size(); i++) {
                        Figure figure = (Figure) currNodes.get(i);
                        Integer currentState = (Integer) currStates.get(i);
                        figure.setAttribute("currentState", new Integer(1));
                        verifyStyle(figure);
                    }
                }
            }
        }
    }

    /**
     * Jumps straight back to the base level set by setRealyCurrentNodes, restoring each popped
     * level's saved states from the top down. With depth 3, two levels are popped, then the base
     * nodes get their own saved states back.
     */
    public static void currentShow() {
        popNodeList.clear();
        popNodeStack.clear();
        while (nodeStack.size() > 1) {
            Vector nodes = (Vector) nodeStack.pop();
            Vector states = (Vector) stateStack.pop();

            for (int i = 0; i < nodes.size(); i++) {
                Figure figure = (Figure) nodes.get(i);
                figure.setAttribute("currentState", (Integer) states.get(i));
                verifyStyle(figure);
            }
        }

        Vector currNodes = getCurrentNodes();
        Vector currStates = new Vector();
        // With no history stateStack has nothing to peek, so an empty Vector is used; the stacks
        // are filled and cleared together, so currNodes is then null and nothing is restyled.
        if (stateStack.size() > 0) {
            currStates = (Vector) stateStack.peek();
        }

        if (currNodes != null) {
            if (nodeStack.size() == 1) {
                // 说明此次分派状态改变的是启动节点
                for (int i = 0; i < currNodes.size(); i++) {
                    Figure figure = (Figure) currNodes.get(i);
                    figure.setAttribute("currentState", (Integer) currStates.get(i));
                    verifyStyle(figure);
                }
            } else {
                for (int i = 0; i < currNodes.size(); i++) {
                    Figure figure = (Figure) currNodes.get(i);
                    Integer currentState = (Integer) currStates.get(i);
                    figure.setAttribute("currentState", new Integer(1));
                    verifyStyle(figure);
                }
            }
        }
    }

    /**
     * Steps one level back: the current top nodes get state -1, which verifyStyle shows with an
     * empty style, then the given nodes are pushed and shown as running. Their previous states are
     * stored first so forwordShow or currentShow can restore them. A current set must exist, since
     * currNodes is used without a null check; canbeBackword returns false when there is none.
     */
    public static void backShow(Vector nodes) {
        // A copy is pushed, so later changes to popNodeList do not alter the snapshot.
        popNodeStack.push(new Vector(popNodeList));
        Vector currNodes = getCurrentNodes();
        for (int i = 0; i < currNodes.size(); i++) {
            Figure figure = (Figure) currNodes.get(i);
            figure.setAttribute("currentState", new Integer(-1));
            verifyStyle(figure);
        }
        nodeStack.push(nodes);
        Vector states = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            Figure figure = (Figure) nodes.get(i);
            // The value is cast to Integer here, so currentState must hold an Integer;
            // setRealyCurrentNodes stores the attribute without a cast.
            states.add((Integer) figure.getAttribute("currentState"));

            figure.setAttribute("currentState", new Integer(1));
            verifyStyle(figure);
        }
        stateStack.push(states);
    }

    /**
     * Top of nodeStack, or null when there is no history at all.
     */
    public static Vector getCurrentNodes() {
        if (!nodeStack.isEmpty()) {
            return (Vector) nodeStack.peek();
        }
        return null;
    }

    /**
     * Starts a fresh history: both stacks are cleared and, unless nodes is empty, the set and its
     * current states become the base level. popNodeStack and popNodeList are left as they are.
     */
    public static void setRealyCurrentNodes(Vector nodes) {
        nodeStack.clear();
        stateStack.clear();

        if (nodes.size() == 0) {
            return;
        }
        nodeStack.push(nodes);
        Vector states = new Vector(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            states.add(((Figure) nodes.get(i)).getAttribute("currentState"));
        }
        stateStack.push(states);
    }

    /**
     * True only when at least one backShow level sits above the base; canbeCurrent applies the
     * same test.
     */
    public static boolean canbeForword() {
        if (nodeStack.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canbeCurrent() {
        if (nodeStack.size() > 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * False when there is no current set, the set is empty, or it holds a single node whose type
     * attribute is "STARTNODE"; otherwise true.
     */
    public static boolean canbeBackword() {
        boolean retvalue = true;

        Vector currentNodes = getCurrentNodes();

        if (currentNodes != null) {
            if (currentNodes.size() == 1) {
                Figure figure = (Figure) currentNodes.get(0);
                if (figure.getAttribute("type").equals("STARTNODE")) {
                    retvalue = false;
                }
            }
            else if (currentNodes.size() == 0) {
                retvalue = false;
            }
        }
        else {
            retvalue = false;
        }

        return retvalue;
    }

    /**
     * Code 1 returns the text as is, 2 to 5 parse Integer, Long, Float and Double, and 6 gives a
     * Boolean; a parse failure or any other code yields null. So ("12", 2) gives Integer 12 and
     * ("1x", 2) gives null. new Boolean does not throw: text other than "true" in any case gives
     * false.
     */
    public static Object getValue(String value, int type) {
        Object retValue = null;
        switch (type) {
        case 2:
            try {
              retValue = new Integer(value);
            }
            catch (Exception e) {
              retValue = null;
            }
            break;
        case 3:
            try {
              retValue = new Long(value);
            }
            catch (Exception e) {
              retValue = null;
            }
            break;
        case 4:
            try {
              retValue = new Float(value);
            }
            catch (Exception e) {
              retValue = null;
            }
            break;
        case 5:
            try {
              retValue = new Double(value);
            }
            catch (Exception e) {
              retValue = null;
            }
            break;
        case 6:
            try {
              retValue = new Boolean(value);
            }
            catch (Exception e) {
              retValue = null;
            }
            break;
        case 1:
            retValue = value;
            break;
        default:
            break;
        }

        return retValue;
    }

    public static void showMessage(String strMessage) {

    }
}
