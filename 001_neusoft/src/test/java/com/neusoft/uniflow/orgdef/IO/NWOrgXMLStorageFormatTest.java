/*
 * Builds a small organisation in memory: one person, one unit and two roles, joined by membership,
 * unit, parent-role and leader links. It stores the organisation to a byte buffer and restores it
 * from those bytes. Entities are compared by position in each list and looked up by their original
 * IDs. The test therefore needs the format to keep both the order and the IDs.
 */
package com.neusoft.uniflow.orgdef.IO;

import static org.junit.Assert.assertEquals;

import com.neusoft.uniflow.orgdef.Entity.NWOrgParticipant;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgUnit;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.util.NWPropertyDescription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * An organisation written with NWOrgXMLStorageFormat reads back with the same entities and values,
 * also values with XML's special characters, and its links between entities still resolve.
 */
public class NWOrgXMLStorageFormatTest {
	@Test
	public void writtenOrganisationReadsBackEqual() throws Exception {
		// 组织定义的属性描述, 同流程定义工具初始化时的读取
		NWPropertyDescription.getInstance().load("data/props/en/proc_prop.xml");
		NWOrgWhole org = new NWOrgWhole();
		NWOrgPersonnel li = new NWOrgPersonnel();
		li.setValue("name", "Li <Co> & \"Sons\"");
		li.setValue("account", "li");
		li.setValue("sex", NWOrgPersonnel.PERSONNEL_SEX_FEMALE_VAL);
		org.addPersonnel(li);
		NWOrgUnit hq = new NWOrgUnit();
		hq.setValue("name", "HQ");
		org.addUnit(hq);
		NWOrgRole boss = new NWOrgRole();
		boss.setValue("name", "Boss");
		org.addRole(boss);
		NWOrgRole clerk = new NWOrgRole();
		clerk.setValue("name", "Clerk");
		org.addRole(clerk);
		// These links are what the last three assertions check after restoring: li is a member of
		// boss, both roles belong to hq, clerk's parent is boss, and hq's leader is boss.
		boss.addMember(li);
		boss.setBelongUnit(hq);
		clerk.setBelongUnit(hq);
		clerk.setParentRole(boss);
		hq.setLeaderRole(boss);

		NWOrgXMLStorageFormat format = new NWOrgXMLStorageFormat();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same format instance both stores and restores; restoring reads only the bytes just
		// written.
		format.storeOrg(out, org);
		NWOrgWhole back = format.restoreOrg(new ByteArrayInputStream(out.toByteArray()));

		assertSameEntities(org.getPersonnels(), back.getPersonnels());
		assertSameEntities(org.getRoles(), back.getRoles());
		assertSameEntities(org.getUnits(), back.getUnits());
		// Looked up by the original's ID, so this fails unless restoring keeps the IDs.
		NWOrgRole boss2 = back.getRole(boss.getID());
		assertEquals(List.of(back.getPersonnel(li.getID())), back.getRoleMembers(boss2));
		// Expects hq's roles in the order they were added, boss before clerk.
		assertEquals(List.of(boss2, back.getRole(clerk.getID())), back.getRoles(back.getUnit(hq.getID())));
		assertEquals(List.of(back.getRole(clerk.getID())), back.getChildrenRoles(boss2));
	}

	/** Same count, and every property of each written entity has its value in the entity read back. */
	static void assertSameEntities(Vector<?> written, Vector<?> read) {
		// Entities are paired by index, so both vectors must be in the same order. Only the
		// written entity's property names are checked, so extra properties on the read entity pass
		// unnoticed.
		assertEquals(written.size(), read.size());
		for (int i = 0; i < written.size(); i++) {
			NWOrgParticipant w = (NWOrgParticipant) written.get(i);
			for (String name : w.getPropertyNames()) {
				// The property name is the assertion message, so a failure names the property that
				// differs.
				assertEquals(name, w.getValue(name), ((NWOrgParticipant) read.get(i)).getValue(name));
			}
		}
	}
}
