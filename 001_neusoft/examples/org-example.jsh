import com.neusoft.uniflow.orgdef.Entity.*;
import com.neusoft.uniflow.tool.serveragent.*;
import com.neusoft.uniflow.util.NWPropertyDescription;
// the organisation's property descriptions, which the editor loads when it starts
NWPropertyDescription.getInstance().load("data/props/en/proc_prop.xml");
NWServerDelegate server = new NWServerDelegate("127.0.0.1", "8090", "uniflow");
System.out.println("login " + server.login("zhangwei", "zw123", ServerDelegate.LOGIN_ORG) + ", loadorg " + server.loadOrg());
NWOrgWhole org = server.getOrg();
for (Object u : org.getUnits()) System.out.println("unit " + u + ": leader " + org.getLeaderRole((NWOrgUnit) u) + ", roles " + org.getRoles((NWOrgUnit) u) + ", sub-units " + org.getSubUnits((NWOrgUnit) u));
for (Object r : org.getRoles()) System.out.println("role " + r + ": members " + org.getRoleMembers((NWOrgRole) r) + ", parent " + org.getParentRole((NWOrgRole) r));
for (Object p : org.getPersonnels()) System.out.println("person " + p + ": " + ((NWOrgPersonnel) p).getValue("name") + ", " + ((NWOrgPersonnel) p).getValue("department"));
/exit
