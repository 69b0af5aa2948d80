package com.neusoft.uniflow.tool.serveragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgUnit;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.sun.net.httpserver.HttpServer;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import workflow.server.WorkflowServer;

/**
 * The tool clients ServerDelegate and NWServerDelegate against the stand-in workflow server, started
 * here on a free port with sessions that serve one request each before they time out.
 */
public class ServerDelegateTest {
	static HttpServer server;
	static String port;

	@BeforeClass
	public static void startServer() throws Exception {
		// 客户端的连接不设时限: 默认的连接与读取时限使测试不会挂起
		System.setProperty("sun.net.client.defaultConnectTimeout", "5000");
		System.setProperty("sun.net.client.defaultReadTimeout", "5000");
		// 组织定义的属性描述, 同流程定义工具初始化时的读取
		NWPropertyDescription.getInstance().load("data/props/en/proc_prop.xml");
		System.setProperty("session.requests", "1");
		try {
			server = new WorkflowServer().start(0);
		} finally {
			System.clearProperty("session.requests");
		}
		port = String.valueOf(server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	static String freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return String.valueOf(s.getLocalPort());
		}
	}

	@Test(timeout = 20000)
	public void logsInWithAccountAndPassword() throws Exception {
		ServerDelegate delegate = new ServerDelegate("127.0.0.1", port, WorkflowServer.DELEGATE_PATH);
		assertTrue(delegate.login("lina", "ln123", ServerDelegate.LOGIN_PROC_DESIGN));
		assertTrue(delegate._servletURL.contains(WorkflowServer.DELEGATE_PATH + ";jsessionid="));
		assertFalse(new ServerDelegate("127.0.0.1", port, WorkflowServer.DELEGATE_PATH).login("lina", "zw123", 0));

		assertTrue(new NWServerDelegate("127.0.0.1", port, "uniflow").login("zhangwei", "zw123", ServerDelegate.LOGIN_ORG));
		NWServerDelegate wrong = new NWServerDelegate("127.0.0.1", port, "uniflow");
		assertFalse(wrong.login("zhangwei", "ln123", ServerDelegate.LOGIN_ORG));
		assertEquals("Wrong user or password", wrong.lastError);
		assertFalse(wrong.loadOrg());
	}

	@Test(timeout = 20000)
	public void loadsAndQueriesTheOrganisation() throws Exception {
		NWServerDelegate tool = new NWServerDelegate("127.0.0.1", port, "uniflow");
		assertTrue(tool.login("zhangwei", "zw123", ServerDelegate.LOGIN_ORG));
		assertTrue(tool.loadOrg());
		NWOrgWhole org = tool.getOrg();
		NWOrgRole director = org.getRole("r02");
		NWOrgRole accountant = org.getRole("r03");
		assertEquals(List.of(org.getPersonnel("p03")), org.getRoleMembers(accountant));
		NWOrgUnit head = org.getUnit("u01");
		assertEquals(List.of(director), org.getRoles(head));
		assertEquals(List.of(director, accountant), org.getAllRoles(head));
		assertEquals(List.of(org.getUnit("u03")), org.getSubUnits(head));
		assertEquals("Finance", org.getPersonnel("p03").getValue("department"));
		// a person's roles: the roles whose members hold the person
		List<Object> roles = new java.util.ArrayList<Object>();
		for (Object role : org.getRoles())
			if (org.getRoleMembers((NWOrgRole) role).contains(org.getPersonnel("p03")))
				roles.add(role);
		assertEquals(List.of(accountant), roles);
	}

	@Test(timeout = 20000)
	public void timedOutSessionLogsInAgain() throws Exception {
		NWServerDelegate tool = new NWServerDelegate("127.0.0.1", port, "uniflow");
		assertTrue(tool.login("wangfang", "wf123", ServerDelegate.LOGIN_ORG));
		assertTrue(tool.loadOrg());
		assertEquals(3, tool.getOrg().getUnits().size());
		// the session has served its one request: Timeout 10001, toollogin again, then loadorg
		assertTrue(tool.loadOrg());
		assertEquals(3, tool.getOrg().getUnits().size());

		// ServerDelegate: its second request gets 10001, logs in again and still answers
		ServerDelegate delegate = new ServerDelegate("127.0.0.1", port, WorkflowServer.DELEGATE_PATH);
		assertTrue(delegate.login("lina", "ln123", ServerDelegate.LOGIN_PROC_DESIGN));
		assertEquals("Unknown command ping", delegate.request("ping", null));
		assertEquals("Unknown command ping", delegate.request("ping", null));
	}

	@Test(timeout = 20000)
	public void failsWithoutServerOrEncodedURL() throws Exception {
		String closed = freePort();
		assertFalse(new ServerDelegate("127.0.0.1", closed, WorkflowServer.DELEGATE_PATH).login("lina", "ln123", 0));
		NWServerDelegate none = new NWServerDelegate("127.0.0.1", closed, "uniflow");
		assertFalse(none.login("zhangwei", "zw123", ServerDelegate.LOGIN_ORG));
		try {
			none.loadOrg();
			fail();
		} catch (Exception e) {
			assertTrue(e.getCause() instanceof ConnectException);
		}

		// a server that answers the login without EncodedURL: the client loses its servlet URL
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", ex -> {
			ex.getResponseHeaders().set("Result", "true");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		bare.start();
		try {
			NWServerDelegate tool = new NWServerDelegate("127.0.0.1", String.valueOf(bare.getAddress().getPort()), "uniflow");
			assertTrue(tool.login("zhangwei", "zw123", ServerDelegate.LOGIN_ORG));
			assertNull(tool._servletURL);
			tool.loadOrg();
			fail();
		} catch (Exception e) {
			assertTrue(e.getCause() instanceof MalformedURLException);
		} finally {
			bare.stop(0);
		}
	}
}
