/*
 * Holds a process definition: the top-level model that owns the diagram's node and link figures
 * plus two separate lists of process-relevant data items and applications. Node, link and data
 * lookups scan those collections on every call, matching by ID, by name or by a link's start and
 * end figure, so nothing is indexed or cached. Paired parallel nodes point at each other through
 * their "brothernode" attributes, and removal, relevant-figure collection and ID resets keep both
 * halves together. Setting "limittime" to zero clears the timeout settings, and the first name
 * given also fills an empty "versionname".
 */
package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.basic.FigureEnumerator;
import com.neusoft.graphics.basic.SimpleGraphic;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.graphlayout.NWProcLinkLayout;
import com.neusoft.uniflow.procdef.Config.NWProcConfigure;
import com.neusoft.uniflow.procdef.Data.NWProcRelevantData;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.NWProcMain;
import com.neusoft.uniflow.procdef.Node.NWProcAutoNode;
import com.neusoft.uniflow.procdef.Node.NWProcManualNode;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Node.NWProcParallelNode;
import com.neusoft.uniflow.procdef.Node.NWProcStartNode;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.procdef.Res.NWProcUser;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWNameValuePair;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;
import com.neusoft.uniflow.util.NWStringUtil;

import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 流程定义模型的Model对象，是整个绘图类模型的最上层模型
 */
public class NWProcGraphic extends SimpleGraphic implements NWPropertyInfo
{
	/**
	 * Relevant-data items, kept separately from the drawn figures; name-based lookups and the
	 * uniqueness checks below search only this list.
	 */
	protected Vector datas = new Vector();	//流程相关数据
	/**
	 * Application items, also outside the figure collection; nodes and the "timeoutapp" property
	 * refer to them by ID.
	 */
	protected Vector apps = new Vector();	//流程应用程序
	/**
	 * Display names for the six timeout action codes "0" to "5", loaded once from the resource
	 * bundle when the class initialises.
	 */
	private final static String timeoutContinueName = ResourceHandler.getResource("ACT_TIMEOUTACTION_CONTINUE_NAME");
	private final static String timeoutWaitName = ResourceHandler.getResource("ACT_TIMEOUTACTION_WAIT_NAME");
	private final static String timeoutTerminateName = ResourceHandler.getResource("ACT_TIMEOUTACTION_TERMINATE_NAME");
	private final static String timeoutSuspendName = ResourceHandler.getResource("ACT_TIMEOUTACTION_SUSPEND_NAME");
	private final static String timeoutRollbackName = ResourceHandler.getResource("ACT_TIMEOUTACTION_ROLLBACK_NAME");
	private final static String timeoutProgramName = ResourceHandler.getResource("ACT_TIMEOUTACTION_PROGRAM_NAME");

	/**
	 * Stored code and display name for whether this process version is the active one;
	 * getNameValuePairs offers the two codes as the choices for "isactiveversion".
	 */
	public final static String PROC_ISACTIVEVERSION_NO_VAL = "0";
	public final static String PROC_ISACTIVEVERSION_YES_VAL = "1";
	public final static String PROC_ISACTIVEVERSION_NO_NAME = ResourceHandler.getResource("PROC_ISACTIVEVERSION_NO_NAME");
	public final static String PROC_ISACTIVEVERSION_YES_NAME = ResourceHandler.getResource("PROC_ISACTIVEVERSION_YES_NAME");

	public NWProcGraphic()
	{
		this(new NWFigureProperties());
	}
	/**
	 * Calls initProperties right after the superclass constructor, so every instance starts with
	 * the full property set, including a freshly generated "id".
	 */
	public NWProcGraphic(PropertyInfo properties)
	{
		super(properties);
		initProperties();
	}
	/**
	 * Narrows the argument to PropertyInfo so the call reaches the constructor above; the cast
	 * also means getLevel, getMaxLen and removeProperty will later succeed on propertyInfo.
	 */
	public NWProcGraphic(NWPropertyInfo properties)
	{
		this((PropertyInfo)properties);
	}
	/**
	 * Registers every process-level property with its display name and default value. The "id"
	 * default is a new GUID from each call, the default "name" comes from a resource, and
	 * "isactiveversion" defaults to the "1" code.
	 */
	public void initProperties()
	{
		String[] cats = StringUtil.split(NWProcConfigure.getConfig("ProcCategorys"), ",");
		String[] mRecivers = StringUtil.split(NWProcConfigure.getConfig("MessageReceivers"), ",");
		//超时自动处理类型
		Object[] val = new Object[6];
		String[] name = new String[6];
		val[0] = "0";
		val[1] = "1";
		val[2] = "2";
		val[3] = "3";
		val[4] = "4";
		val[5] = "5";
		name[0] = timeoutContinueName;
		name[1] = timeoutWaitName;
		name[2] = timeoutTerminateName;
		name[3] = timeoutSuspendName;
		name[4] = timeoutRollbackName;
		name[5] = timeoutProgramName;

		//是否有效版本
		Object[] valIsActive = new Object[2];
		String[] nameIsActive = new String[2];
		valIsActive[0] = PROC_ISACTIVEVERSION_NO_VAL;
		valIsActive[1] = PROC_ISACTIVEVERSION_YES_VAL;
		nameIsActive[0] = PROC_ISACTIVEVERSION_NO_NAME;
		nameIsActive[1] = PROC_ISACTIVEVERSION_YES_NAME;

		super.addNecessaryProperty(new NWProperty("id", ResourceHandler.getResource("PROP_DISP_ID"), NWGUIDGenerator.getInstance().getID(), 1, true, false, true, "String", 1, -1));
		super.addNecessaryProperty(new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), "PROCESS", 1, true, false, true, "String", 1, -1));
		super.addNecessaryProperty(new NWProperty("name", ResourceHandler.getResource("PROP_DISP_NAME"), ResourceHandler.getResource("PROC_NAME_BASE"), 1, false, true, true, "String", 1, 64));
		super.addNecessaryProperty(new NWProperty("description", ResourceHandler.getResource("PROP_DISP_DESC"), "", 1, false, true, false, "String", 1, 255));
		//流程版本标识
		super.addNecessaryProperty(new NWProperty("versionname", ResourceHandler.getResource("PROP_DISP_PROC_VERSIONNAME"), "", 1, true, false, true, "String", 1, -1));
		super.addNecessaryProperty(new NWProperty("isactiveversion", ResourceHandler.getResource("PROP_DISP_PROC_ISACTIVEVERSION"), PROC_ISACTIVEVERSION_YES_VAL, 1, true, false, true, "ComboBox", 1, -1));

		super.addNecessaryProperty(new NWProperty("builder", ResourceHandler.getResource("PROP_DISP_PROC_BUILDER"), "", 1, true, true, false, "String", 2, -1));
		super.addNecessaryProperty(new NWProperty("buildtime", ResourceHandler.getResource("PROP_DISP_PROC_BUILDTIME"), "", 1, true, true, false, "String", 2, -1));
		super.addNecessaryProperty(new NWProperty("category", ResourceHandler.getResource("PROP_DISP_PROC_CATEGORY"), "", 1, false, true, false, "ComboBox", 2, 64));
		super.addNecessaryProperty(new NWProperty("limittime", ResourceHandler.getResource("PROP_DISP_PROC_LIMITTIME"), new Integer(0), 2, false, true, false, "String", 2, -1));
		super.addNecessaryProperty(new NWProperty("timeoutaction", ResourceHandler.getResource("PROP_DISP_PROC_TIMEOUTACTION"), "", 1, false, true, false, "ComboBox", 2, -1));
		super.addNecessaryProperty(new NWProperty("timeoutapp", ResourceHandler.getResource("PROP_DISP_PROC_TIMEOUTAPP"), "", 1, false, true, false, "ButtonLabelApplication", 2, -1));
		super.addNecessaryProperty(new NWProperty("msgreceiver", ResourceHandler.getResource("PROP_DISP_PROC_MSGRECEIVER"), "", 1, false, true, false, "ComboBox", 2, 64));
		super.addNecessaryProperty(new NWProperty("msgcustomize", ResourceHandler.getResource("PROP_DISP_PROC_MSGCUSTOM"), "", 1, false, true, false, "ButtonLabelOutputMsg", 2, -1));
		super.addNecessaryProperty(new NWProperty("precondition", ResourceHandler.getResource("PROP_DISP_PROC_PRECONDITION"), "", 1, false, true, false, "ButtonLabelCondition", 2, -1));
		super.addNecessaryProperty(new NWProperty("postcondition", ResourceHandler.getResource("PROP_DISP_PROC_POSTCONDITION"), "", 1, false, true, false, "ButtonLabelCondition", 2, -1));
	}
	public Vector getDatas()
	{
		return datas;
	}
	/**
	 * Replaces the whole data list with the elements of value, keeping the same Vector instance
	 * that getDatas hands out.
	 */
	public void addAllDatas(Vector value)
	{
		datas.removeAllElements();
		datas.addAll(value);
	}
	public void addData(NWProcRelevantData value)
	{
		datas.add(value);
	}
	/**
	 * Linear search by ID; id must be non-null, and returns null when nothing matches.
	 */
	public NWProcRelevantData getData(String id)
	{
		int count = datas.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcRelevantData data = (NWProcRelevantData)datas.elementAt(i);
			if(id.equals(data.getID()))
				return data;
		}
		return null;
	}

	/**
	 * Matches on the "name" attribute; name must be non-null. Returns the first match or null.
	 */
	public NWProcRelevantData getDataByName(String name)
	{
		int count = datas.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcRelevantData data = (NWProcRelevantData)datas.elementAt(i);
			if(name.equals(data.getAttribute("name")))
				return data;
		}
		return null;
	}

	/**
	 * Creates a data item from the "DATA" property description, falling back to an empty property
	 * set when none is registered. It gets a new GUID and a name made of the default name plus a
	 * number, starting at the list size plus one and rising past any name already taken. Example:
	 * with two items and default name "D", it tries "D3" and then "D4" if "D3" exists. The item is
	 * appended to datas before it is returned.
	 */
	public NWProcRelevantData addNewData()
	{
		NWPropertyInfo dataPro = (NWPropertyInfo)NWPropertyDescription.getInstance().getPropertyInfo("DATA");
		if(dataPro == null)
			dataPro = new NWFigureProperties();
		NWProcRelevantData data = new NWProcRelevantData(dataPro);
		data.setValue("id",NWGUIDGenerator.getInstance().getID());
		String name = (String)data.getValue("name");
		int count = datas.size() + 1;
		// String.valueOf turns a null default name into the text "null", so the numbered name is
		// never built on a null reference.
		String newName = new StringBuffer(String.valueOf(name)).append(String.valueOf(count)).toString();
		while(getDataByName(newName) != null)
		{
			count ++;
			newName = new StringBuffer(String.valueOf(name)).append(String.valueOf(count)).toString();
		}
		data.setValue("name",newName);
		datas.add(data);
		return data;
	}
	public void deleteData(NWProcRelevantData data)
	{
		datas.remove(data);
	}
	/**
	 * Returns the live list, so changes the caller makes show up in this model.
	 */
	public Vector getApps()
	{
		return apps;
	}
	public void addAllApps(Vector value)
	{
		apps.removeAllElements();
		apps.addAll(value);
	}
	public void addApp(NWProcProgram value)
	{
		apps.add(value);
	}
	/**
	 * Searches by ID; id must be non-null, and a miss returns null.
	 */
	public NWProcProgram getApp(String id)
	{
		int count = apps.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcProgram app = (NWProcProgram)apps.elementAt(i);
			if(id.equals(app.getID()))
				return app;
		}
		return null;
	}
	public NWProcProgram getAppByName(String name)
	{
		int count = apps.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcProgram app = (NWProcProgram)apps.elementAt(i);
			if(name.equals(app.getAttribute("name")))
				return app;
		}
		return null;
	}
	/**
	 * Builds a new application the same way addNewData builds data: from the "APPLICATION"
	 * description, with a fresh GUID and the first free "name + number" starting at apps.size()+1.
	 * It also copies this process's "builder" attribute and stamps "buildtime" with the current
	 * local time as "yyyy-MM-dd HH:mm:ss".
	 */
	public NWProcProgram addNewApp()
	{
		NWPropertyInfo appPro = (NWPropertyInfo)NWPropertyDescription.getInstance().getPropertyInfo("APPLICATION");
		if(appPro == null)
			appPro = new NWFigureProperties();
		NWProcProgram app = new NWProcProgram(appPro);
		app.setValue("id",NWGUIDGenerator.getInstance().getID());
		String name = (String)app.getValue("name");
		int count = apps.size() + 1;
		String newName = new StringBuffer(String.valueOf(name)).append(String.valueOf(count)).toString();
		while(getAppByName(newName) != null)
		{
			count ++;
			newName = new StringBuffer(String.valueOf(name)).append(String.valueOf(count)).toString();
		}
		app.setValue("name",newName);

		app.setAttribute("builder",(String)this.getAttribute("builder"));
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		app.setAttribute("buildtime",format.format(d));
		apps.add(app);
		return app;
	}
	public void deleteApp(NWProcProgram app)
	{
		apps.remove(app);
	}
	/**
	* 从图元集合中删除一个图元
	* @param figure	待删除的图元实例引用
	*/
	public synchronized Figure remove( Figure figure)
	{
		return super.remove(figure);
	}

	//获取同步节点中另一条分支上搭配的节点对象
	public NWProcParallelNode getBrotherParallelNode(NWProcParallelNode node)
	{
		String nodeID = (String)node.getAttribute("id");
		String nodeBrotherID = (String)node.getAttribute("brothernode");
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = (Figure)enume.nextElement();
			if(f instanceof NWProcParallelNode)
			{
				NWProcParallelNode n = (NWProcParallelNode)f;
				String localID = (String)n.getAttribute("id");
				String localBrotherID = (String)n.getAttribute("brothernode");
				if(nodeID.equals(localBrotherID) && nodeBrotherID.equals(localID))
					return n;
			}
		}
		return null;
	}
	public String toString()
	{
		return (String)this.getAttribute("name");
	}

	//检查活动节点名称与模型中的其它活动节点名称的重复性
	public boolean isActNameExists(String id,String name)
	{
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = (Figure)enume.nextFigure();
			if(f instanceof NWProcNode)
			{
				NWProcNode pn = (NWProcNode)f;
				String thisid = pn.getID();
				if(!id.equals(thisid))
				{
					Object nname = pn.getValue("name");
					if(name.equals(nname))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	//检查数据名称的重名性
	public boolean isDataNameExists(String id,String name)
	{
		int count = datas.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcRelevantData data = (NWProcRelevantData)datas.elementAt(i);
			String thisid = data.getID();
			if(!id.equals(thisid))
			{
				Object tmp = data.getValue("name");
				if(name.equals(tmp))
					return true;
			}
		}
		return false;
	}
	//检查应用程序名称的重名性
	public boolean isAppNameExists(String id,String name)
	{
		int count = apps.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcProgram app = (NWProcProgram)apps.elementAt(i);
			String thisid = app.getID();
			if(!id.equals(thisid))
			{
				Object tmp = app.getValue("name");
				if(name.equals(tmp))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pads the superclass bounds by 20 on every side. Example: (10,10,100,50) becomes
	 * (-10,-10,140,90).
	 */
	public Rectangle getBounds()
	{
		Rectangle re = super.getBounds();
		re.grow(20,20);
		return re;
	}
	/**
	 * Stores the value first and then applies follow-up rules. Both follow-up calls come back
	 * through this method, but with other keys, so the cascade stops after one level.
	 */
	public void setAttribute(String key,Object value)
	{
		Object oldValue = getValue(key);
		super.setAttribute(key,value);
		// Fires only when "limittime" really changes to Integer 0. A String "0" does not equal
		// Integer.valueOf("0"), so it would not clear the timeout fields.
		if(key.equals("limittime") && !value.equals(oldValue) && value.equals(Integer.valueOf("0")))
		{
			//超时属性设置
			this.setAttribute("timeoutaction","");
			this.setAttribute("timeoutapp","");
		}
		else if(key.equals("name"))
		{
			// The first name given also becomes the version name while "versionname" is null or
			// empty; later renames leave an existing version name alone.
			String nameVersion = (String)this.getAttribute("versionname");
			if(nameVersion==null || nameVersion.equals(""))
				this.setAttribute("versionname",value);
		}
	}
	/**
	 * Supplies the choice list for combo-box properties, or null for any other property. For
	 * "timeoutaction" only four of the six codes are offered: 1, 2, 3 and 5, without continue (0)
	 * or rollback (4). "category" and "msgreceiver" reread the comma-separated configuration on
	 * each call and use each entry as both name and value. "builder" lists user accounts against
	 * user IDs and stays null when there are no users.
	 */
	public NWNameValuePair[] getNameValuePairs(String property)
	{
		NWNameValuePair[] nvp = null;
		if(property.equals("timeoutaction"))
		{
			nvp = new NWNameValuePair[4];
			nvp[0] = new NWNameValuePair(timeoutWaitName,"1");
			nvp[1] = new NWNameValuePair(timeoutTerminateName,"2");
			nvp[2] = new NWNameValuePair(timeoutSuspendName,"3");
			nvp[3] = new NWNameValuePair(timeoutProgramName,"5");
		}
		else if(property.equals("category"))
		{
			String[] cats = StringUtil.split(NWProcConfigure.getConfig("ProcCategorys"), ",");
			int len = cats.length;
			nvp = new NWNameValuePair[len];
			for(int i = 0 ; i < len ; i ++)
			{
				nvp[i] = new NWNameValuePair(cats[i],cats[i]);
			}
		}
		else if(property.equals("msgreceiver"))
		{
			String[] mRecivers = StringUtil.split(NWProcConfigure.getConfig("MessageReceivers"), ",");
			int len = mRecivers.length;
			nvp = new NWNameValuePair[len];
			for(int i = 0 ; i < len ; i ++)
			{
				nvp[i] = new NWNameValuePair(mRecivers[i],mRecivers[i]);
			}
		}
		else if(property.equals("builder"))
		{
			Vector users = NWProcMain.getInstance().getUsers();
			int len = users.size();
			if(len > 0)
			{
				nvp = new NWNameValuePair[len];
				for(int i = 0 ; i < len ; i ++)
				{
					NWProcUser user = (NWProcUser)users.elementAt(i);
					nvp[i] = new NWNameValuePair((String)user.getAttribute("account"),user.getAttribute("id"));
				}
			}
		}
		//流程版本是否有效标识
		else if(property.equals("isactiveversion"))
		{
			nvp = new NWNameValuePair[2];
			nvp[0] = new NWNameValuePair(PROC_ISACTIVEVERSION_NO_NAME,PROC_ISACTIVEVERSION_NO_VAL);
			nvp[1] = new NWNameValuePair(PROC_ISACTIVEVERSION_YES_NAME,PROC_ISACTIVEVERSION_YES_VAL);
		}
		return nvp;
	}
	/**
	 * Requires propertyInfo to be an NWPropertyInfo; any other PropertyInfo causes a
	 * ClassCastException here, in getMaxLen and in removeProperty.
	 */
	public int getLevel(String key)
	{
		return ((NWPropertyInfo)propertyInfo).getLevel(key);
	}
	public int getMaxLen(String key)
	{
		return((NWPropertyInfo)propertyInfo).getMaxLen(key);
	}
	public void removeProperty(String key)
	{
		((NWPropertyInfo)propertyInfo).removeProperty(key);
	}
	//给定活动节点的缺省出口连线
	public NWProcLink getNodeDefExit(NWProcNode node)
	{
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink pl = (NWProcLink)f;
				NWProcNode nd = (NWProcNode)pl.getStartFigure();
				if(node.equals(nd))
				{
                    if(((String)pl.getAttribute("transtype")).equals("1"))
                    {
                        return pl;
                    }
				}
			}
		}
		return null;
	}

	//根据活动节点ID获取活动节点
	public NWProcNode getNode(String id)
	{
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcNode)
			{
				NWProcNode node = (NWProcNode)f;
				Object nid = node.getAttribute("id");
				if(nid.equals(id))
					return node;
			}
		}
		return null;
	}

	/**
	 * Uses up the enumeration and returns the union of every figure's bounds. An empty enumeration
	 * yields a zero-sized rectangle at the origin.
	 */
	public Rectangle getBounds(FigureEnumeration enume)
	{
		if(enume.hasMoreElements())
		{
			Rectangle re = ((Figure)enume.nextFigure()).getBounds();
			while(enume.hasMoreElements())
			{
				re.add(((Figure)enume.nextFigure()).getBounds());
			}
			return re;
		}
		else
		{
			return new Rectangle(0,0,0,0);
		}
	}
	/**
	 * Same union as getBounds(FigureEnumeration), built from display boxes.
	 */
	public Rectangle getDisplayBox(FigureEnumeration enume)
	{
		if(enume.hasMoreElements())
		{
			Rectangle re = ((Figure)enume.nextFigure()).getDisplayBox();
			while(enume.hasMoreElements())
			{
				re.add(((Figure)enume.nextFigure()).getDisplayBox());
			}
			return re;
		}
		else
		{
			return new Rectangle(0,0,0,0);
		}
	}
	//返回数据字符串表示
	public String getRelDataString()
	{
		String result = "";
		Vector datas = this.getDatas();
		int count = datas.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcRelevantData data = (NWProcRelevantData)datas.elementAt(i);
			// Name, default value and description are converted here, and setRelDataSring
			// reverse-converts all three.
			String name = NWStringUtil.convertRelDatasStr((String)data.getAttribute("name"));
			String datatype = (String)data.getAttribute("datatype");
			result = new StringBuffer(String.valueOf(result)).append("(").append(name)
			.append(",").append(datatype).append(",")
			.append("0").append(",")
			.append((String)data.getAttribute("mergerule")).append(",")
			.append(NWStringUtil.convertRelDatasStr((String)data.getAttribute("defaultvalue"))).append(",")
			.append(NWStringUtil.convertRelDatasStr((String)data.getAttribute("description"))).append(")").toString();
		}
		return result;
	}
	/**
	 * Parses the format that getRelDataString writes, one ")"-terminated group at a time.
	 * substring(1,id) drops the leading "(", the first five commas split off the first five
	 * fields, and everything after the fifth comma becomes the description. An existing item with
	 * the same name is updated in place; otherwise addNewData creates one, which is then renamed.
	 * The third field is read but no attribute is set from it. A null or empty string changes
	 * nothing.
	 */
	public void setRelDataSring(String datas)
	{
		if(datas != null && !datas.equals(""))
		{
			String tmp = datas;
			int id = tmp.indexOf(')');
			while(id >= 0)
			{
				String c = tmp.substring(1,id);
				String name,datatype,issummary,mergerule,defaultvalue,description;
				int sep = c.indexOf(',');
				name = c.substring(0,sep);
				name = NWStringUtil.reverseConvertRelDatasStr(name);
				String tmpc = c.substring(sep + 1);
				sep = tmpc.indexOf(',');
				datatype = tmpc.substring(0,sep);
				tmpc = tmpc.substring(sep + 1);
				sep = tmpc.indexOf(',');
				issummary = tmpc.substring(0,sep);
				tmpc = tmpc.substring(sep + 1);
				sep = tmpc.indexOf(',');
				mergerule = tmpc.substring(0,sep);
				tmpc = tmpc.substring(sep + 1);
				sep = tmpc.indexOf(',');
				defaultvalue = NWStringUtil.reverseConvertRelDatasStr(tmpc.substring(0,sep));
				description = NWStringUtil.reverseConvertRelDatasStr(tmpc.substring(sep + 1));
				//判断数据是否存在
				NWProcRelevantData data = this.getDataByName(name);
				if(data == null)
				{
					data = this.addNewData();
					data.setAttribute("name",name);
				}
				data.setAttribute("datatype", datatype);
				data.setAttribute("mergerule", mergerule);
				data.setAttribute("defaultvalue", defaultvalue);
				data.setAttribute("description", description);

				// Moves past this group's ")" so the next indexOf finds the next group's end; the
				// loop stops once no ")" is left.
				tmp = tmp.substring(id + 1);
				id = tmp.indexOf(')');
			}
		}
	}
	//获取给定活动节点的直接子节点对象
	public FigureEnumeration getNodeChildren(NWProcNode node)
	{
		Vector children = new Vector();
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink link = (NWProcLink)f;
				if(node.equals(link.getStartFigure()))
				{
					children.add(link.getEndFigure());
				}
			}
		}
		return new FigureEnumerator(children);
	}
	//获取给定活动节点的直接父节点对象
	public FigureEnumeration getParentsChildren(NWProcNode node)
	{
		Vector parent = new Vector();
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink link = (NWProcLink)f;
				if(node.equals(link.getEndFigure()))
				{
					parent.add(link.getStartFigure());
				}
			}
		}
		return new FigureEnumerator(parent);
	}
	//获取给定活动节点的直接子节点对象中最右边的节点
	public NWProcNode getRightestChild(NWProcNode node)
	{
		NWProcNode result = null;
		FigureEnumeration enume = this.getNodeChildren(node);
		if(enume.hasMoreElements())
		{
			NWProcNode n = (NWProcNode)enume.nextFigure();

			int x = ((Integer)n.getAttribute("x")).intValue();
			int width = ((Integer)n.getAttribute("width")).intValue();
			int xx = x + width;
			result = n;
			while(enume.hasMoreElements())
			{
				NWProcNode rn = (NWProcNode)enume.nextFigure();

				int x1 = ((Integer)rn.getAttribute("x")).intValue();
				int width1 = ((Integer)rn.getAttribute("width")).intValue();
				int xx1 = x1 + width1;
				if(xx1 > xx)
				{
					xx = xx1;
					result = rn;
				}
			}
		}
		return result;
	}
	//获取给定活动节点的直接子节点对象中最左边的节点
	public NWProcNode getLeftestChild(NWProcNode node)
	{
		NWProcNode result = null;
		FigureEnumeration enume = this.getNodeChildren(node);
		if(enume.hasMoreElements())
		{
			NWProcNode n = (NWProcNode)enume.nextFigure();

			int x = ((Integer)n.getAttribute("x")).intValue();
			result = n;
			while(enume.hasMoreElements())
			{
				NWProcNode rn = (NWProcNode)enume.nextFigure();

				int x1 = ((Integer)rn.getAttribute("x")).intValue();
				if(x1 < x)
				{
					x = x1;
					result = rn;
				}
			}
		}
		return result;
	}

	/**
	 * Counts only NWProcLink figures and walks the whole figure collection on each call.
	 */
	public int getLinksCount()
	{
		int count = 0;
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			if(enume.nextFigure() instanceof NWProcLink)
				count++;
		}
		return count;
	}

	/**
	 * Returns the first link whose "name" equals name, or null; name must be non-null.
	 */
	public NWProcLink getLinkByName(String name)
	{
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				String lname = (String)f.getAttribute("name");
				if(name.equals(lname))
					return (NWProcLink)f;
			}
		}
		return null;
	}

	/**
	 * getNewNodeName uses this count as the starting number for new names.
	 */
	public int getNodesCount()
	{
		int count = 0;
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			if(enume.nextFigure() instanceof NWProcNode)
				count++;
		}
		return count;
	}

	/**
	 * getNewNodeName calls this first-match name search to find a free name.
	 */
	public NWProcNode getNodeByName(String name)
	{
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcNode)
			{
				String lname = (String)f.getAttribute("name");
				if(name.equals(lname))
					return (NWProcNode)f;
			}
		}
		return null;
	}

	/**
	 * 新节点的名称: 给定的名称后加上未用的序号, 序号从节点数加一起. 例如已有3个节点时,
	 * "Task" 先试 "Task4", 再试 "Task5", 依此类推. 名称为null时成为 "null4".
	 */
	public String getNewNodeName(String name)
	{
		return getNewNodeName(name, 0);
	}

	/**
	 * 同上, 但图形中已有的uncounted个节点(如尚未命名的粘贴节点)不计入节点数.
	 */
	public String getNewNodeName(String name, int uncounted)
	{
		int nodeCount = getNodesCount() + 1 - uncounted;
		String newName = new StringBuffer(String.valueOf(name)).append(nodeCount).toString();
		while (getNodeByName(newName) != null) {
			nodeCount++;
			newName = new StringBuffer(String.valueOf(name)).append(nodeCount).toString();
		}
		return newName;
	}

	/**
	 * When a parallel node is to be removed, a removal request for its partner is sent first, so
	 * the pair leaves the diagram together.
	 */
	public void figureRequestRemove(FigureChangeEvent e)
	{
		Figure f = e.getFigure();
		if(f instanceof NWProcParallelNode)
		{
			Figure b = this.getBrotherParallelNode( (NWProcParallelNode)f);
			if(b != null)
			{
				super.figureRequestRemove(new FigureChangeEvent(b));
			}
		}
		super.figureRequestRemove(e);
	}
	//获取与给定节点相联的连线对象
	public FigureEnumeration getNodeLinks(NWProcNode node)
	{
		Vector links = new Vector();
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink link = (NWProcLink)f;
				NWProcNode snode = (NWProcNode)link.getStartFigure();
				NWProcNode enode = (NWProcNode)link.getEndFigure();
				if(node.equals(snode))
				{
					links.add(link);
				}
				else if(node.equals(enode))
				{
					links.add(link);
				}
			}
		}
		return new FigureEnumerator(links);
	}
	//获取给定节点的所有出口连线对象
	public FigureEnumeration getNodeExitLinks(NWProcNode node)
	{
		Vector links = new Vector();
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink link = (NWProcLink)f;
				NWProcNode snode = (NWProcNode)link.getStartFigure();
				if(node.equals(snode))
				{
					links.add(link);
				}
			}
		}
		return new FigureEnumerator(links);
	}
	//获取指向给定节点的所有入口连线对象
	public FigureEnumeration getNodeEntryLinks(NWProcNode node)
	{
		Vector links = new Vector();
		FigureEnumeration enume = this.figures();
		while(enume.hasMoreElements())
		{
			Figure f = enume.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink link = (NWProcLink)f;
				NWProcNode enode = (NWProcNode)link.getEndFigure();
				if(node.equals(enode))
				{
					links.add(link);
				}
			}
		}
		return new FigureEnumerator(links);
	}
	
	protected void initialize()
	{
		//使用自定义布局
		setLayout(new NWProcLinkLayout(this));
	}

	/**
	 * Returns the first NWProcStartNode in figure order, or null when the diagram has none.
	 */
	public NWProcStartNode getStartNode()
	{
		FigureEnumeration fe = figures();
		while(fe.hasMoreElements())
		{
			Figure f = fe.nextFigure();
			if(f instanceof NWProcStartNode)
				return (NWProcStartNode)f;
		}
		return null;
	}
	
	// 给定图元及其相关连线、搭配的并行节点
	public FigureEnumeration getRelevantFigures( FigureEnumeration figures )
	{
		Vector re = new Vector();
		re.addAll(((FigureEnumerator)figures).getFigures());
        while(figures.hasMoreElements())
		{
			Figure e = figures.nextFigure();
			if(e instanceof NWProcNode)
			{
				NWProcNode node = (NWProcNode)e;
				FigureEnumeration fe = getNodeLinks(node);
				while(fe.hasMoreElements())
				{
					Figure f = fe.nextFigure();
					if(!re.contains(f))
						re.add(f);
				}
				if(node instanceof NWProcParallelNode)
				{
					NWProcParallelNode pn = (NWProcParallelNode)node;
					NWProcParallelNode p = getBrotherParallelNode(pn);
					if(p != null && !re.contains(p))
					{
						re.add(p);
						FigureEnumeration fe2 = getNodeLinks(p);
						while(fe2.hasMoreElements())
						{
							Figure f2 = fe2.nextFigure();
							if(!re.contains(f2))
								re.add(f2);
						}
					}
				}
			}
		}
        return new FigureEnumerator(re);
	}
	
	// 重置图元ID号以及属性表中所有有引用关系的ID
	public void resetAllElemID()
	{
		//figureid
		FigureEnumeration fe = this.figures();
		while(fe.hasMoreElements())
		{
			Figure f = fe.nextFigure();
			if(f instanceof NWProcNode || f instanceof NWProcLink)
				f.setID(NWGUIDGenerator.getInstance().getID());
		}		
		
		//连线端点及并行节点的引用
		FigureEnumeration fe2 = this.figures();
		while(fe2.hasMoreElements())
		{
			Figure f = fe2.nextFigure();
			if(f instanceof NWProcLink)
			{
				NWProcLink link = (NWProcLink)f;
				Figure from = link.getStartFigure();
				if(from != null)
					f.setValue("from", from.getID());
				Figure to = link.getEndFigure();
				if(to != null)
					f.setValue("to", to.getID());
			}
			if(f instanceof NWProcParallelNode)
			{
				if(f.getValue("nodetype").equals("6"))
				{
					NWProcParallelNode rp = (NWProcParallelNode)f;
					NWProcParallelNode bp = rp.getBrotherNode();
					rp.setValue("brothernode", bp.getID());
					bp.setValue("brothernode", rp.getID());
				}
			}
		}
		
		//datas
		int count = datas.size();
		for(int i = 0 ; i < count ; i ++)
		{
			NWProcRelevantData data = (NWProcRelevantData)datas.elementAt(i);
			data.setID(NWGUIDGenerator.getInstance().getID());
		}
		
		//apps
		String timeappid =(String)this.getValue("timeoutapp");
		int count2 = apps.size();
		for(int i = 0 ; i < count2 ; i ++)
		{
			NWProcProgram app = (NWProcProgram)apps.elementAt(i);
			String oid = app.getID();
			String nid = NWGUIDGenerator.getInstance().getID();
			app.setID(nid);
			if(oid.equals(timeappid))
				this.setValue("timeoutapp", nid);
			FigureEnumeration fe3 = this.figures();
			while(fe3.hasMoreElements())
			{
				Figure f = fe3.nextFigure();
				if(f instanceof NWProcNode)
				{
					String tappid = (String)f.getValue("timeoutapp");
					if(oid.equals(tappid))
						f.setValue("timeoutapp", nid);
					if(f instanceof NWProcManualNode || f instanceof NWProcAutoNode)
					{
						String appid = (String)f.getValue("application");
						if(oid.equals(appid))
							f.setValue("application", nid);
					}
				}
			}
		}
	}
}
