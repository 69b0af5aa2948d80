/*
 * Transition figure between process nodes. It registers the link's required properties and keeps
 * each connected node figure's exit and entry counts in step as connectors change and when the
 * link is released. It ties the transtype value to whether the condition can be edited and to the
 * text the link shows. Copies are made through Java serialization and get a newly generated ID. A
 * node can't be connected to itself.
 */
package com.neusoft.uniflow.procdef.Link;

import com.neusoft.graphics.basic.FigureProperties;
import com.neusoft.graphics.figures.GeneralLink;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Node.NWProcNodeFigure;
import com.neusoft.uniflow.procdef.Tool.NWProcChangeLinkEndHandle;
import com.neusoft.uniflow.procdef.Tool.NWProcChangeLinkStartHandle;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * 経路図形クラス. <br>
 */

public class NWProcLink extends GeneralLink implements NWPropertyInfo {
	/**
	 * Stored transtype values. "1" marks the default transition, which setAttribute pairs with an
	 * emptied, read-only condition.
	 */
	public static final String TRANS_TYPE_NORMAL_VAL = "0";

	public static final String TRANS_TYPE_DEFAULT_VAL = "1";

	/**
	 * Display names are read from the resource bundle once, when the class initialises.
	 */
	public static final String TRANS_TYPE_NORMAL_NAME = ResourceHandler.getResource("TRANS_TYPE_NORMAL_NAME");

	public static final String TRANS_TYPE_DEFAULT_NAME = ResourceHandler.getResource("TRANS_TYPE_DEFAULT_NAME");

	/**
	 * NWProcLink クラスの新しいインスタンスを生成します。
	 */
	public NWProcLink() {
		this(new NWFigureProperties());
	}

	/**
	 * NWProcLink クラスの新しいインスタンスを生成します。
	 * 
	 * @param propInfo 物件セットです。
	 */
	public NWProcLink(PropertyInfo propInfo) {
		super(propInfo);
		// Runs after the superclass has taken the property info, so the required properties are
		// added to that info.
		initProperties();
	}

	/**
	 * NWProcLink クラスの新しいインスタンスを生成します。
	 * 
	 * @param nwPropInfo 物件インタフェースです。
	 */
	public NWProcLink(NWPropertyInfo nwPropInfo) {
		super(nwPropInfo);
		initProperties();
	}

	/**
	 * プロパティを初期化する. <br>
	 */
	public void initProperties() {
		// Each new link gets a freshly generated ID.
		NWProperty id = new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"),
				NWGUIDGenerator.getInstance().getID(), 1, true,
				false, true, "String", 1, -1);
		this.addNecessaryProperty(id);
		NWProperty type = new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), "TRANSITION",
				1, true, false, true, "String", 1, -1);
		this.addNecessaryProperty(type);
		NWProperty name = new NWProperty("name", ResourceHandler.getResource("PROP_DISP_NAM"),
				ResourceHandler.getResource("LINK_NAME_BASE"), 1,
				false, true, true, "String", 1, 32);
		this.addNecessaryProperty(name);
		NWProperty desc = new NWProperty("description", ResourceHandler.getResource("PROP_DISP_DESC"), "",
				1, false, true, false, "String", 1,
				255);
		this.addNecessaryProperty(desc);
		Object[] vals = new Object[2];
		String[] names = new String[2];
		vals[0] = TRANS_TYPE_NORMAL_VAL;
		vals[1] = TRANS_TYPE_DEFAULT_VAL;
		names[0] = TRANS_TYPE_NORMAL_NAME;
		names[1] = TRANS_TYPE_DEFAULT_NAME;
		// Starts as a normal transition; getNameValuePairs supplies the choices for this property.
		NWProperty transtype = new NWProperty("transtype",
				ResourceHandler.getResource("PROP_DISP_LINK_TYPE"), TRANS_TYPE_NORMAL_VAL,
				1, false, true, true, "ComboBox", 1, -1);
		this.addNecessaryProperty(transtype);
		NWProperty from = new NWProperty("from", ResourceHandler.getResource("PROP_DISP_LINK_FROM"), "",
				1, true, false, true, "String", 1, -1);
		this.addNecessaryProperty(from);
		NWProperty to = new NWProperty("to", ResourceHandler.getResource("PROP_DISP_LINK_TO"), "",
				1, true, false, true, "String", 1, -1);
		this.addNecessaryProperty(to);
		// Priority is held as an Integer with value 0, unlike the other string-valued properties.
		NWProperty prio = new NWProperty("priority",
				ResourceHandler.getResource("PROP_DISP_LINK_PRIORITY"), new Integer(0),
				2, false, true, false, "String", 2, -1);
		this.addNecessaryProperty(prio);
		NWProperty cond = new NWProperty("condition",
				ResourceHandler.getResource("PROP_DISP_LINK_CONDITION"), "",
				1, false, true, false, "ButtonLabelCondition",
				2, -1);
		this.addNecessaryProperty(cond);
	}

	/**
	 * 【経路図形】オーパレーションオブジェクトリストを戻す. <br>
	 * 
	 * @return Vector オブジェクトリスト戻す
	 */
	public Vector handles() {
		// The vector is only pre-sized by the point count; it always holds exactly two handles,
		// for the start and end.
		Vector handles = new Vector(fPoints.size());
		handles.addElement(new NWProcChangeLinkStartHandle(this));
		handles.addElement(new NWProcChangeLinkEndHandle(this));
		return handles;
	}

	/**
	 * 出発点接続対象を対象にする. <br>
	 * 
	 * @param c 接続対象
	 */
	protected void setStartConnector(Connector c) {
		// True only when the old and new connectors share the same non-null owner. Moving the end
		// around one node leaves its exit count alone. Example: node A has count 1; reconnect on A
		// and it stays 1; reconnect to B and A drops to 0 while B goes to 1.
		boolean sameFigure = (myStartConnector != null) && (myStartConnector.owner() != null)
				&& (c != null) && myStartConnector.owner().equals(c.owner());
		// if there was an old connector, decrement its exit count
		if ((myStartConnector != null)
				&& (myStartConnector.owner() != null) && !sameFigure) {
			((NWProcNodeFigure) getStartFigure()).decrementExitCount();
		}
		// The decrement must come before this call, while getStartFigure still returns the old
		// figure; the increment after it reaches the new one. Both figures must be
		// NWProcNodeFigure.
		super.setStartConnector(c);
		// if the new connector is not null and on another figure, increment its exit count
		if (c != null && !sameFigure) {
			((NWProcNodeFigure) getStartFigure()).incrementExitCount();
		}
	}

	/**
	 * 終点接続対象を対象にする. <br>
	 * 
	 * @param c 接続対象
	 */
	protected void setEndConnector(Connector c) {
		// Same bookkeeping as the start side, applied to the entry count of the figure at the
		// link's end.
		boolean sameFigure = (myEndConnector != null) && (myEndConnector.owner() != null)
				&& (c != null) && myEndConnector.owner().equals(c.owner());
		// if there was an old connector, decrement its entry count
		if ((myEndConnector != null) && (myEndConnector.owner() != null) && !sameFigure) {
			((NWProcNodeFigure) getEndFigure()).decrementEntryCount();
		}
		// Placed between the decrement and the increment, so each one acts on the old and the new
		// end figure respectively.
		super.setEndConnector(c);
		// if the new connector is not null and on another figure, increment its entry count
		if (c != null && !sameFigure) {
			((NWProcNodeFigure) getEndFigure()).incrementEntryCount();
		}
	}

	/**
	 * 接続解除を処理する. <br>
	 * 
	 * @param start 開始図形
	 * @param end 終了図形
	 */
	protected void handleDisconnect(Figure start, Figure end) {
		// Adds nothing beyond the superclass's disconnect handling.
		super.handleDisconnect(start, end);
	}

	/**
	 * 重複なNWProcLinkを得る. <br>
	 * 
	 * @return Object 重複後object
	 */
	public Object clone() {
		// 重複対象を保存
		ByteArrayOutputStream bos = new ByteArrayOutputStream(200);
		Object rc = null;
		// Writing and reading the whole object graph gives a deep copy, including everything the
		// link references that is serialized with it.
		try {
			ObjectOutput oo = new ObjectOutputStream(bos);
			oo.writeObject(this);
			oo.close();
		} catch (IOException e) {
			System.err.println("Class not found: " + e);
		}

		// 重複対象を読み取り
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		try {
			ObjectInput oi = new ObjectInputStream(bis);
			// The copy then gets a new generated ID and an empty style type, so it doesn't share
			// the source's identity.
			rc = oi.readObject();
		} catch (java.io.IOException e) {
			System.err.println(e.toString());
		} catch (ClassNotFoundException e) {
			System.err.println("Class not found: " + e);
		}
		((Figure) rc).setID(NWGUIDGenerator.getInstance().getID());
		((Figure) rc).setStyleType("");
		return rc;
	}

	/**
	 * オブジェクトが定める指定する物件のクエリー作業を強制的に戻す. <br>
	 * 
	 * @param name 物件属性クエリー作業
	 * @return インターフェースが束を戻す
	 */
	public NWNameValuePair[] getNameValuePairs(String name) {
		// Only "transtype" has choices, listed normal first and default second; any other name
		// returns null.
		NWNameValuePair[] ret = (NWNameValuePair[]) null;
		if (name.equals("transtype")) {
			ret = new NWNameValuePair[2];
			ret[0] = new NWNameValuePair(TRANS_TYPE_NORMAL_NAME,
					TRANS_TYPE_NORMAL_VAL);
			ret[1] = new NWNameValuePair(TRANS_TYPE_DEFAULT_NAME,
					TRANS_TYPE_DEFAULT_VAL);
		}
		return ret;
	}

	/**
	 * オブジェクトから指定する名前の特性インタフェースインスタンスを降ろします. <br>
	 * 
	 * @param name 特性インタフェース名称
	 */
	public void removeProperty(String name) {
		((NWPropertyInfo) propertyInfo).removeProperty(name);
	}

	/**
	 * オブジェクトが定めるすべてのNWPropertyの対応するレベルを指定します。
	 * 
	 * @param name プロパティ名称
	 */
	public int getLevel(String name) {
		// Delegates to the property info, which must implement NWPropertyInfo.
		return ((NWPropertyInfo) propertyInfo).getLevel(name);
	}

	/**
	 * オブジェクトが定めるすべてのNWPropertyの対応するPropertyから最大長を得ます。
	 * 
	 * @param name プロパティ名称
	 */
	public int getMaxLen(String name) {
		return ((NWPropertyInfo) propertyInfo).getMaxLen(name);
	}
    
    /**
	 * 明確な内部データを空にする. <br>
	 */
	public void release() {
		super.release();
		// Runs after super.release; each attached figure, which must be an NWProcNode, loses one
		// exit or entry count for this link.
		Figure startF = getStartFigure();
		Figure endF = getEndFigure();
		if(startF != null) {
			((NWProcNode)startF).decrementExitCount();
		}
		if(endF != null) {
			((NWProcNode)endF).decrementEntryCount();
		}
	}

	/**
	 * このクラス用のNWFigurePropertiesオブジェクトを戻します. <br>
	 * 
	 * @return このクラス用のNWFigurePropertiesオブジェクト
	 */
	protected FigureProperties createFigureProperties() {
		// Makes subclasses and the default constructor use NWFigureProperties.
		return new NWFigureProperties();
	}

	/**
	 * アトリビュートに対応する値を設定する. <br>
	 * 
	 * @param name 設定対象アトリビュート名前. 
	 * @param value Value をセットする<br>
	 */
	public void setAttribute(String name, Object value) {
		// The old value is read before the superclass stores the new one, so a transtype change
		// can be detected.
		Object _oldVal = getValue(name);
		super.setAttribute(name, value);

		// The name match is case-insensitive; the condition string becomes the link's text.
		if (name.equalsIgnoreCase("condition")) {
			setTextBounds((String) value);
		} else if (name.equals("transtype") // 遷移類型
				&& _oldVal != value && !_oldVal.equals(value)) {
			// Example: switching "0" to "1" locks the condition, empties it and shows the
			// CONDITION_DEFAULT text. Any other new value unlocks the condition and clears the
			// text.
			if (value != null && value.equals(TRANS_TYPE_DEFAULT_VAL)) {
				NWProperty cond = ((NWProperty) getProperty("condition"));
				cond.setReadOnly(true);
				cond.setValue(""); // set the condition to ""
				setTextBounds(ResourceHandler.getResource("CONDITION_DEFAULT"));
			} else {
				((NWProperty) getProperty("condition")).setReadOnly(false);
				setTextBounds("");
			}
		}
	}

	/**
	 * アトリビュート値を設定する. <br>
	 * 
	 * @param name 設定対象アトリビュート名前
	 * @param value Value をセットする
	 */
	public void setValue(String name, Object value) {
		// Only the condition text is updated here; the transtype lock logic in setAttribute is not
		// applied.
		super.setValue(name, value);
		if (name.equalsIgnoreCase("condition")) {
			setTextBounds((String) value);
		}
	}

	/**
	 * 描く図形経路. <br>
	 * 
	 * @param g 描くコンテキスト
	 * @param t 変える
	 */
	public void draw(Graphics g, AffineTransform t) {
		super.draw(g, t);
	}
    
    /**
     * 
     * 自分自身には接続してはいけない!!. <br>
     * 
     * @param source 始点図形
     * @param target 終点図形
     * @return 接続可能ならtrue
     */
    public boolean canConnect(Figure source, Figure target)
    {
        // Both figures must allow connections, and identical source and target are refused, so a
        // link can't loop back to one node.
        boolean ret = (source.canConnect() && target.canConnect());
        // コネクティングには自分自身に対して不可
        if (ret && (source == target))
        {
            ret = false;
        }
        return ret;
    }
}
