/*
 * Stand-in for the workflow server, a host program that can't be had. One HTTP server on
 * com.sun.net.httpserver, bound to 127.0.0.1, that serves:
 * - the monitor servlet (MonitorApplet, DealProcActCommand and the process commands), at /monitor/servlet:
 *   GET ?command=getproc&processID=, ?command=getworkitem&actInstID=, ?command=dealProcInst&action=..&instID=..;
 *   the reply is a Java serialization stream: a char code ('1' data or done, '2' + message, '3' work items)
 *   and then the com.neusoft.monitor.entities object;
 * - the tool servlet of ServerDelegate, at /procdef_listener/procdef: POST ?command=login with a serialized body,
 *   the reply a String return code and then the result (a Vector of success and the servlet URL), or 10001
 *   alone for a timed-out session;
 * - the tool servlet of NWServerDelegate, at /<appName>/Tool: "toollogin" (Param header; Result, Error and
 *   EncodedURL headers) and "loadorg" (Result: true and the org XML, or Timeout: 10001).
 * Its organisation and process instances come from workflow-server.xml beside it; the monitor's actions
 * change them in memory. Settings (system properties): server.port (8090), session.requests (requests a
 * tool session serves before it times out, 0 for no limit), session.seconds (idle seconds, 1800).
 */
package workflow.server;

import com.neusoft.monitor.entities.Activity;
import com.neusoft.monitor.entities.ActivityInst;
import com.neusoft.monitor.entities.EntityProps;
import com.neusoft.monitor.entities.ProcessInst;
import com.neusoft.monitor.entities.RelData;
import com.neusoft.monitor.entities.Transition;
import com.neusoft.monitor.entities.Workitem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WorkflowServer {

	public static final String MONITOR_PATH = "/monitor/servlet";
	public static final String DELEGATE_PATH = "/procdef_listener/procdef";
	static final String TIMEOUT = "10001";

	/** 一个流程实例: 属性, 活动定义, 迁移, 相关数据和活动实例 */
	static class Proc {
		Map<String, String> props;
		List<Map<String, String>> acts = new ArrayList<>();
		List<Map<String, String>> trans = new ArrayList<>();
		List<Map<String, String>> data = new ArrayList<>();
		List<Inst> insts = new ArrayList<>();
	}

	/** 一个活动实例: 属性 (含 act 与 pre), 相关数据和工作项 */
	static class Inst {
		Map<String, String> props;
		List<Map<String, String>> data = new ArrayList<>();
		List<Map<String, String>> items = new ArrayList<>();
	}

	static class Session {
		String user;
		int requests;
		long lastAccess = System.currentTimeMillis();
		boolean timedOut;
	}

	/** Thrown where the state forbids an action; the message goes back to the client. */
	static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	final List<Map<String, String>> persons = new ArrayList<>();
	final List<Map<String, String>> roles = new ArrayList<>();
	final List<Map<String, String>> units = new ArrayList<>();
	final Map<String, Proc> procs = new LinkedHashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final int sessionRequests = Integer.getInteger("session.requests", 0);
	final long sessionMillis = Integer.getInteger("session.seconds", 1800) * 1000L;
	final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	long lastTime;
	int lastID;

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("server.port", 8090);
		WorkflowServer server = new WorkflowServer();
		server.start(port);
		System.out.println("Workflow server on http://127.0.0.1:" + port + MONITOR_PATH + ", " + DELEGATE_PATH
				+ ", /<appName>/Tool; process instances " + server.procs.keySet());
	}

	/** Loads the data file and serves it on 127.0.0.1:port (0: a free port); returns the running HTTP server. */
	public HttpServer start(int port) throws Exception {
		try (InputStream in = WorkflowServer.class.getResourceAsStream("/workflow-server.xml")) {
			load(in);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// 单线程处理请求, 所以内存中的状态无需同步
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		http.start();
		return http;
	}

	// ---------------------------------------------------------------- data file

	void load(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		for (Element e : children(root)) {
			switch (e.getTagName()) {
			case "personnel": persons.add(attrs(e)); break;
			case "role": roles.add(attrs(e)); break;
			case "unit": units.add(attrs(e)); break;
			case "process": loadProcess(e); break;
			}
		}
	}

	void loadProcess(Element pe) throws ParseException {
		Proc p = new Proc();
		p.props = attrs(pe);
		for (Element e : children(pe)) {
			switch (e.getTagName()) {
			case "data": p.data.add(attrs(e)); break;
			case "activity": p.acts.add(attrs(e)); break;
			case "transition": p.trans.add(attrs(e)); break;
			case "inst":
				Inst i = new Inst();
				i.props = attrs(e);
				for (Element c : children(e)) {
					(c.getTagName().equals("data") ? i.data : i.items).add(attrs(c));
					noteID(attrs(c).get("id"));
				}
				noteID(i.props.get("instID"));
				lastTime = Math.max(lastTime, timeFormat.parse(i.props.get("startTime")).getTime());
				p.insts.add(i);
				break;
			}
		}
		procs.put(p.props.get("instID"), p);
	}

	/** New ids continue after the highest number used in the data file. */
	void noteID(String id) {
		if (id != null) {
			lastID = Math.max(lastID, Integer.parseInt(id.replaceAll("\\D", "")));
		}
	}

	static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	static Map<String, String> attrs(Element e) {
		Map<String, String> map = new LinkedHashMap<>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++) {
			map.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		}
		return map;
	}

	// ---------------------------------------------------------------- HTTP

	void handle(HttpExchange ex) throws Exception {
		String rawPath = ex.getRequestURI().getRawPath();
		int semi = rawPath.indexOf(';');
		String path = semi < 0 ? rawPath : rawPath.substring(0, semi);
		String sessionID = semi < 0 ? null : rawPath.substring(semi + 1).replaceFirst("^jsessionid=", "");
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
		if (path.equals(MONITOR_PATH)) {
			reply(ex, monitor(q));
		} else if (path.equals(DELEGATE_PATH)) {
			Object payload = new ObjectInputStream(ex.getRequestBody()).readObject();
			reply(ex, delegate(q.get("command"), String.valueOf(payload), url, sessionID));
		} else if (path.endsWith("/Tool")) {
			tool(ex, q.get("command"), url, sessionID);
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	/** Writes each of parts to one Java serialization stream: a Character through writeChar, the rest as objects. */
	static void reply(HttpExchange ex, Object[] parts) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		for (Object part : parts) {
			if (part instanceof Character) {
				out.writeChar((Character) part);
			} else {
				out.writeObject(part);
			}
		}
		out.close();
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, bytes.size());
		ex.getResponseBody().write(bytes.toByteArray());
	}

	// ---------------------------------------------------------------- monitor servlet

	Object[] monitor(Map<String, String> q) {
		try {
			String command = String.valueOf(q.get("command"));
			switch (command) {
			case "getproc":
				return new Object[] {'1', build(proc(q.get("processID")))};
			case "getworkitem":
				return new Object[] {'3', workitems(inst(q.get("actInstID")))};
			case "dealProcInst":
				Object result = deal(String.valueOf(q.get("action")), q.get("instID"), q.get("targetActID"));
				return result == null ? new Object[] {'1'} : new Object[] {'1', result};
			default:
				throw new Refused("Unknown command " + command);
			}
		} catch (Refused e) {
			return new Object[] {'2', e.getMessage()};
		}
	}

	Proc proc(String id) throws Refused {
		Proc p = procs.get(id);
		if (p == null) {
			throw new Refused("Process instance " + id + " does not exist");
		}
		return p;
	}

	Inst inst(String instID) throws Refused {
		for (Proc p : procs.values()) {
			for (Inst i : p.insts) {
				if (i.props.get("instID").equals(instID)) {
					return i;
				}
			}
		}
		throw new Refused("Activity instance " + instID + " does not exist");
	}

	Proc procOf(Inst i) {
		for (Proc p : procs.values()) {
			if (p.insts.contains(i)) {
				return p;
			}
		}
		return null;
	}

	/** 由内存中的状态建立发给监控小程序的流程实例 */
	ProcessInst build(Proc p) {
		ProcessInst pi = new ProcessInst();
		copy(p.props, pi);
		for (Map<String, String> d : p.data) {
			pi.addRelData(copy(d, new RelData()));
		}
		for (Map<String, String> a : p.acts) {
			Activity act = copy(a, new Activity());
			act.removeProp("subproc");
			for (Inst i : p.insts) {
				if (i.props.get("act").equals(a.get("id"))) {
					ActivityInst ai = copy(i.props, new ActivityInst());
					ai.removeProp("act");
					ai.removeProp("pre");
					ai.setPreActInstID(i.props.getOrDefault("pre", ""));
					for (Map<String, String> d : i.data) {
						ai.addRelData(copy(d, new RelData()));
					}
					act.addActivityInst(ai);
					act.setCurrActivityInst(ai);
				}
			}
			// 实例加入后再加入活动, addAct 据 preActInstID 连接前后实例
			pi.addAct(act);
		}
		for (Map<String, String> t : p.trans) {
			Transition tr = copy(t, new Transition());
			if (tr.getProp("type") == null) {
				tr.addProp("type", "TRANSITION");
			}
			if (tr.getProp("style") == null) {
				tr.addProp("style", "line.transition");
			}
			pi.addTransition(tr);
		}
		return pi;
	}

	static <T extends EntityProps> T copy(Map<String, String> props, T entity) {
		props.forEach(entity::addProp);
		return entity;
	}

	Vector<Workitem> workitems(Inst i) {
		Vector<Workitem> v = new Vector<>();
		for (Map<String, String> item : i.items) {
			Workitem w = new Workitem();
			item.forEach(w::addProp);
			w.setProp("userName", participantName(item.get("userID")));
			if (item.get("completeTime") != null) {
				try {
					w.setProp("completeTime", timeFormat.parse(item.get("completeTime")));
				} catch (ParseException e) {
					w.removeProp("completeTime");
				}
			}
			v.add(w);
		}
		return v;
	}

	String participantName(String id) {
		for (List<Map<String, String>> list : List.of(persons, roles, units)) {
			for (Map<String, String> m : list) {
				if (m.get("id").equals(id)) {
					return m.get("name");
				}
			}
		}
		return id;
	}

	/** Applies one dealProcInst action; returns the object to send after '1', or null. */
	Object deal(String action, String instID, String target) throws Refused {
		switch (action) {
		case "suspend":
			state(proc(instID), "Process instance " + instID + " is not running", "1").props.put("currentState", "3");
			return null;
		case "resume":
			state(proc(instID), "Process instance " + instID + " is not suspended", "3").props.put("currentState", "1");
			return null;
		case "restart":
			restart(state(proc(instID), "Process instance " + instID + " has ended", "1", "3"));
			return null;
		case "about":
			abort(state(proc(instID), "Process instance " + instID + " has ended", "1", "3"));
			return null;
		case "rollback":
			rollbackProcess(state(proc(instID), "Process instance " + instID + " is not running", "1"));
			return null;
		}
		check(List.of("requestRollBackActList", "requestDirectToActList", "suspendActInst", "resumeActInst", "setRollBackAct",
				"setDirectToAct").contains(action), "Unknown action " + action);
		Inst i = inst(instID);
		Proc p = procOf(i);
		String act = i.props.get("act");
		switch (action) {
		case "requestRollBackActList":
			return rollbackTargets(p, act);
		case "requestDirectToActList":
			return directTargets(p, act);
		}
		state(p, "Process instance " + p.props.get("instID") + " is not running", "1");
		String state = i.props.get("currentState");
		switch (action) {
		case "suspendActInst":
			check(state.equals("1"), "Activity instance " + instID + " is not running");
			setState(i, "3", "1");
			return null;
		case "resumeActInst":
			check(state.equals("3"), "Activity instance " + instID + " is not suspended");
			setState(i, "1", "3");
			return null;
		default:
			if ("nothing".equals(target)) {
				return null;
			}
			check(state.equals("1"), "Activity instance " + instID + " is not running");
			boolean back = action.equals("setRollBackAct");
			Hashtable<String, String> targets = back ? rollbackTargets(p, act) : directTargets(p, act);
			check(targets.containsKey(target), "Activity " + target + " is not a target of " + instID);
			move(p, i, target, back ? "5" : "4");
			return null;
		}
	}

	static Proc state(Proc p, String message, String... allowed) throws Refused {
		check(List.of(allowed).contains(p.props.get("currentState")), message);
		return p;
	}

	static void check(boolean ok, String message) throws Refused {
		if (!ok) {
			throw new Refused(message);
		}
	}

	// ---------------------------------------------------------------- process engine

	String now() {
		lastTime = Math.max(System.currentTimeMillis() / 1000 * 1000, lastTime + 1000);
		return timeFormat.format(new Date(lastTime));
	}

	Map<String, String> act(Proc p, String id) {
		for (Map<String, String> a : p.acts) {
			if (a.get("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	List<String> linked(Proc p, String id, boolean forward) {
		List<String> ids = new ArrayList<>();
		for (Map<String, String> t : p.trans) {
			if (t.get(forward ? "from" : "to").equals(id)) {
				ids.add(t.get(forward ? "to" : "from"));
			}
		}
		return ids;
	}

	/** 可回退的目标: 向前找已执行过的人工节点, 不越过并发的开始与结束节点 */
	Hashtable<String, String> rollbackTargets(Proc p, String actID) {
		Hashtable<String, String> targets = new Hashtable<>();
		List<String> todo = new ArrayList<>(linked(p, actID, false));
		List<String> seen = new ArrayList<>();
		while (!todo.isEmpty()) {
			String id = todo.remove(0);
			Map<String, String> a = act(p, id);
			if (seen.contains(id) || a.get("type").startsWith("PARALLEL")) {
				continue;
			}
			seen.add(id);
			if (a.get("type").equals("MANUALNODE") && latest(p, id) != null) {
				targets.put(id, a.get("name"));
			}
			todo.addAll(linked(p, id, false));
		}
		return targets;
	}

	/** 可直接跳转的目标: 直接连接的后续节点 */
	Hashtable<String, String> directTargets(Proc p, String actID) {
		Hashtable<String, String> targets = new Hashtable<>();
		for (String id : linked(p, actID, true)) {
			targets.put(id, act(p, id).get("name"));
		}
		return targets;
	}

	Inst latest(Proc p, String actID) {
		Inst last = null;
		for (Inst i : p.insts) {
			if (i.props.get("act").equals(actID)) {
				last = i;
			}
		}
		return last;
	}

	/** Rolls each running manual activity back to the last one before it that ran. */
	void rollbackProcess(Proc p) throws Refused {
		boolean moved = false;
		for (Inst i : new ArrayList<>(p.insts)) {
			if (i.props.get("currentState").equals("1") && act(p, i.props.get("act")).get("type").equals("MANUALNODE")) {
				String best = null;
				for (String id : rollbackTargets(p, i.props.get("act")).keySet()) {
					if (best == null || p.insts.indexOf(latest(p, id)) > p.insts.indexOf(latest(p, best))) {
						best = id;
					}
				}
				if (best != null) {
					move(p, i, best, "5");
					moved = true;
				}
			}
		}
		check(moved, "No activity of process instance " + p.props.get("instID") + " can be rolled back");
	}

	/** Ends instance i with endState and starts the target activity after it. */
	void move(Proc p, Inst i, String target, String endState) {
		setState(i, endState, "0", "1", "2", "3");
		enter(p, target, i.props.get("instID"));
	}

	/** Sets the state of the instance and of its work items that are in one of the from states. */
	void setState(Inst i, String state, String... from) {
		i.props.put("currentState", state);
		for (Map<String, String> item : i.items) {
			if (List.of(from).contains(item.get("curState"))) {
				item.put("curState", state);
				if (state.equals("4")) {
					item.put("completeTime", now());
				}
			}
		}
	}

	void restart(Proc p) {
		if ("13".contains(p.props.get("currentState"))) {
			// 先终止仍在运行的实例及其子流程
			abort(p);
		}
		p.insts.clear();
		p.props.put("currentState", "1");
		p.props.put("startTime", now());
		for (Map<String, String> a : p.acts) {
			if (a.get("type").equals("STARTNODE")) {
				enter(p, a.get("id"), null);
			}
		}
	}

	void abort(Proc p) {
		p.props.put("currentState", "5");
		for (Inst i : p.insts) {
			if ("0123".contains(i.props.get("currentState"))) {
				setState(i, "5", "0", "1", "2", "3");
				Proc child = procs.get(i.props.get("subProcInstID"));
				if (child != null && "13".contains(child.props.get("currentState"))) {
					abort(child);
				}
			}
		}
	}

	/** Starts activity actID after the instance pre: runs it through, or leaves it running or waiting. */
	void enter(Proc p, String actID, String pre) {
		Map<String, String> a = act(p, actID);
		String type = a.get("type");
		Inst i = latest(p, actID);
		if (type.equals("PARALLELENDNODE") && i != null && "02".contains(i.props.get("currentState"))) {
			// 汇聚节点等待所有分支到达
			i.props.put("pre", i.props.containsKey("pre") ? i.props.get("pre") + "," + pre : pre);
		} else {
			i = newInst(p, actID, pre);
		}
		switch (type) {
		case "PARALLELSTARTNODE":
			// 汇聚节点的实例随并发开始建立, 初始状态, 等待分支到达
			newInst(p, a.get("brothernode"), null).props.put("currentState", "0");
			break;
		case "MANUALNODE":
			for (String who : a.getOrDefault("participant", "").split(",")) {
				if (!who.isEmpty()) {
					Map<String, String> item = new LinkedHashMap<>();
					item.put("id", String.format("WI%05d", ++lastID));
					item.put("userID", who);
					item.put("userType", roles.stream().anyMatch(r -> r.get("id").equals(who)) ? "role" : "personnel");
					item.put("curState", "1");
					i.items.add(item);
				}
			}
			return;
		case "SUBPROCNODE":
			Proc child = procs.get(a.get("subproc"));
			if (child != null) {
				i.props.put("subProcInstID", a.get("subproc"));
				restart(child);
			}
			return;
		case "PARALLELENDNODE":
			if (i.props.get("pre").split(",").length < linked(p, actID, false).size()) {
				i.props.put("currentState", "2");
				return;
			}
			break;
		case "ENDNODE":
			i.props.put("currentState", "4");
			p.props.put("currentState", "4");
			Proc parent = procs.get(p.props.get("parentID"));
			if (parent != null) {
				for (Inst s : new ArrayList<>(parent.insts)) {
					if (p.props.get("instID").equals(s.props.get("subProcInstID")) && s.props.get("currentState").equals("1")) {
						s.props.put("currentState", "4");
						proceed(parent, s);
					}
				}
			}
			return;
		}
		i.props.put("currentState", "4");
		proceed(p, i);
	}

	Inst newInst(Proc p, String actID, String pre) {
		Inst i = new Inst();
		i.props = new LinkedHashMap<>();
		i.props.put("instID", String.format("AI%05d", ++lastID));
		i.props.put("act", actID);
		i.props.put("currentState", "1");
		i.props.put("startTime", now());
		if (pre != null) {
			i.props.put("pre", pre);
		}
		p.insts.add(i);
		return i;
	}

	void proceed(Proc p, Inst i) {
		String actID = i.props.get("act");
		for (String next : linked(p, actID, true)) {
			enter(p, next, i.props.get("instID"));
			if (act(p, actID).get("type").equals("CHOICENODE")) {
				break;
			}
		}
	}

	// ---------------------------------------------------------------- tool servlets

	/**
	 * ServerDelegate: the reply is a String return code, then the result. Its own code sends "login" only
	 * (payload user$password$role$servletURL), answered with a Vector of success and the servlet URL to use;
	 * any other command goes through the session first, and a timed-out session answers 10001 alone.
	 */
	Object[] delegate(String command, String payload, String url, String sessionID) {
		if ("login".equals(command)) {
			String[] f = payload.split("\\$", -1);
			String id = login(f[0], f.length > 1 ? f[1] : "", sessionID);
			return id == null ? new Object[] {"false", new Vector<Object>(List.of(Boolean.FALSE, url))}
					: new Object[] {"true", new Vector<Object>(List.of(Boolean.TRUE, url + ";jsessionid=" + id))};
		}
		String problem = session(sessionID);
		if (problem != null) {
			return TIMEOUT.equals(problem) ? new Object[] {TIMEOUT} : new Object[] {"false", problem};
		}
		return new Object[] {"false", "Unknown command " + command};
	}

	/** NWServerDelegate: request and reply in headers, the org XML in the body. */
	void tool(HttpExchange ex, String command, String url, String sessionID) throws IOException {
		byte[] body = new byte[0];
		String result;
		String error = null;
		if ("toollogin".equals(command)) {
			String[] f = String.valueOf(ex.getRequestHeaders().getFirst("Param")).split("\\$", -1);
			String id = login(f[0], f.length > 1 ? f[1] : "", sessionID);
			header(ex, "EncodedURL", id == null ? url : url + ";jsessionid=" + id);
			result = String.valueOf(id != null);
			if (id == null) {
				error = "Wrong user or password";
			}
		} else {
			String problem = session(sessionID);
			if (TIMEOUT.equals(problem)) {
				header(ex, "Timeout", TIMEOUT);
				result = null;
			} else if (problem != null) {
				result = "false";
				error = problem;
			} else if ("loadorg".equals(command)) {
				result = "true";
				body = orgXML().getBytes(StandardCharsets.UTF_8);
			} else {
				result = "false";
				error = "Unknown command " + command;
			}
		}
		if (result != null) {
			header(ex, "Result", result);
		}
		if (error != null) {
			header(ex, "Error", error);
		}
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** The client reads header values as ISO-8859-1 bytes of the text in its own charset (UTF-8 here). */
	static void header(HttpExchange ex, String name, String value) {
		ex.getResponseHeaders().set(name, new String(value.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
	}

	/**
	 * Checks account and password against the persons; returns the session id, or null. A login on
	 * a URL that names a session renews that session, so a client that keeps its URL goes on with it.
	 */
	String login(String account, String password, String sessionID) {
		for (Map<String, String> person : persons) {
			if (account.equals(person.get("account")) && password.equals(person.get("password"))) {
				String id = sessionID != null ? sessionID : UUID.randomUUID().toString().replace("-", "");
				Session s = new Session();
				s.user = account;
				sessions.put(id, s);
				return id;
			}
		}
		return null;
	}

	/** Counts a request on the session; null if it may go on, TIMEOUT, or a message when there is none. */
	String session(String sessionID) {
		Session s = sessionID == null ? null : sessions.get(sessionID);
		if (s == null) {
			return "Not logged in";
		}
		long time = System.currentTimeMillis();
		if (s.timedOut || time - s.lastAccess > sessionMillis || (sessionRequests > 0 && s.requests >= sessionRequests)) {
			s.timedOut = true;
			return TIMEOUT;
		}
		s.requests++;
		s.lastAccess = time;
		return null;
	}

	/** 组织机构 XML, 格式同 NWOrgXMLOutput, 由数据文件中的人员, 角色和单位生成 */
	String orgXML() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<uniflow>\n");
		String[][] kinds = {{"personnel", "PERSONNEL"}, {"role", "ROLE"}, {"unit", "UNIT"}};
		List<List<Map<String, String>>> lists = List.of(persons, roles, units);
		for (int k = 0; k < kinds.length; k++) {
			for (Map<String, String> m : lists.get(k)) {
				xml.append("\t<").append(kinds[k][0]).append(" id=\"").append(escape(m.get("id"))).append("\" type=\"")
						.append(kinds[k][1]).append("\">\n");
				m.forEach((name, value) -> {
					if (!name.equals("id")) {
						xml.append("\t\t<property name=\"").append(escape(name)).append("\">").append(escape(value))
								.append("</property>\n");
					}
				});
				xml.append("\t</").append(kinds[k][0]).append(">\n");
			}
		}
		return xml.append("</uniflow>\n").toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
