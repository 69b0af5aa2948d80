/*
 * Holds an organization model as three flat lists of personnel, roles and units, and derives the
 * whole hierarchy from string attributes that store ids. A role names its parent role in
 * "parentrole" and its unit in "belongunit", a unit names its leader role in "leaderrole", and a
 * role lists its personnel as comma-separated ids in "members". A unit has no upward link of its
 * own: its parent role is its leader role's parent, and its owning unit is that parent role's
 * unit. Every relation query resolves ids by linear search over the lists, so results reflect the
 * attributes at call time.
 */
package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.util.NWGUIDGenerator;
import com.neusoft.uniflow.util.NWStringUtil;

import java.util.Vector;

public class NWOrgWhole {
    /**
     * The getters return these same Vector objects and the setters replace them outright, so
     * changes a caller makes through a returned Vector show up in every query here.
     */
    public Vector personnels = new Vector();
    public Vector roles = new Vector();
    public Vector units = new Vector();

    public void setPersonnels( Vector personnels ) {
        this.personnels = personnels;
    }

    public void setRoles( Vector roles ) {
        this.roles = roles;
    }

    public void setUnits( Vector units ) {
        this.units = units;
    }

    public Vector getPersonnels() {
        return this.personnels;
    }

    public Vector getRoles() {
        return this.roles;
    }

    public Vector getUnits() {
        return this.units;
    }

    /**
     * Appends first, then stores a newly generated id under "id" through setValue, overwriting any
     * id the personnel had; addRole and addUnit follow the same pattern.
     */
    public void addPersonnel( NWOrgPersonnel personnel ) {
        this.personnels.add( personnel );
        personnel.setValue( "id", NWGUIDGenerator.getInstance().getID() );
    }

    public void deletePersonnel( NWOrgPersonnel personnel ) {
        // Vector.remove drops only the first element equal to the argument; ids pointing to it
        // elsewhere, such as in a role's "members", stay and then resolve to null.
        this.personnels.remove( personnel );
    }

    public void addRole( NWOrgRole role ) {
        this.roles.add( role );
        role.setValue( "id", NWGUIDGenerator.getInstance().getID() );
    }

    public void deleteRole( NWOrgRole role ) {
        this.roles.remove( role );
    }

    public void addUnit( NWOrgUnit unit ) {
        this.units.add( unit );
        unit.setValue( "id", NWGUIDGenerator.getInstance().getID() );
    }

    /**
     * Roles whose "belongunit" names this unit keep that id, and getBelongUnit then returns null
     * for them.
     */
    public void deleteUnit( NWOrgUnit unit ) {
        this.units.remove( unit );
    }

    /**
     * Same removal as deleteUnit; units below it are not touched, since they hang from their
     * leader roles, which stay as they are.
     */
    public void deleteSubUnit( NWOrgUnit unit ) {
        this.units.remove( unit );
    }

    /**
     * Returns the first unit in list order for which getBelongUnit finds no owner, or null when
     * every unit has one or the list is empty.
     */
    public NWOrgUnit getPrimaryUnit() {
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            if ( getBelongUnit( unit ) == null ) return unit;
        }
        return null;
    }

    public Vector getTopUnits() {
        Vector ret = new Vector();
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            if ( getBelongUnit( unit ) == null ) ret.add( unit );
        }
        
        // Second pass sorts the top units by their leader role's "childorder", read as a
        // zero-based slot; ret2 is pre-filled with nulls so setElementAt can write any slot below
        // len.
        int len = ret.size();
        Vector ret2 = new Vector( len );
        for ( int i = 0; i < len; i ++ ) ret2.add( null );
        for ( int i = 0; i < len; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )ret.elementAt( i );
            // Ordering is read from the unit's leader role; a top unit with no leader role counts
            // as having no "childorder".
            NWOrgRole role = getLeaderRole( unit );
            String childOrder = role == null ? null : ( String )role.getAttribute( "childorder" );
            // One unit without an order makes the whole result fall back to the unordered list,
            // even after earlier slots were filled.
            if ( childOrder == null || childOrder.equals( "" ) ) {
                return ret;
            }else {
                // For top units A, B, C with orders "2", "0", "1", the slots become [B, C, A]; an
                // order at or beyond the count makes setElementAt throw, and a repeated order
                // leaves one slot null.
                ret2.setElementAt( unit, Integer.valueOf( childOrder ) );
            }
        }
        return ret2;
    }

    /**
     * Starts from role1's parent, so a role is never its own descendant; true only if role2 turns
     * up somewhere on the "parentrole" chain.
     */
    public boolean isDesendant( NWOrgRole role1, NWOrgRole role2 ) {
        boolean ret = false;
        NWOrgRole parent = getParentRole( role1 );
        // The loop ends only at null or a match, so the "parentrole" chain must not form a cycle.
        while ( parent != null && ! parent.equals( role2 ) ) {
            parent = getParentRole( parent );
        };
        if ( parent != null ) ret = true;
        return ret;
    }

    public boolean isAncestor( NWOrgRole role1, NWOrgRole role2 ) {
        return isDesendant( role2, role1 );
    }

    /**
     * The walk starts at the unit's parent role, which is its leader role's parent, so the unit's
     * own leader does not count as role2.
     */
    public boolean isDesendant( NWOrgUnit unit1, NWOrgRole role2 ) {
        boolean ret = false;
        NWOrgRole parent = getParentRole( unit1 );
        while ( parent != null && ! parent.equals( role2 ) ) {
            parent = getParentRole( parent );
        };
        if ( parent != null ) ret = true;
        return ret;
    }

    public boolean isAncestor( NWOrgRole role1, NWOrgUnit unit2 ) {
        return isDesendant( unit2, role1 );
    }

    /**
     * Climbs owning units derived through leader roles; a unit with no leader role is treated as
     * top-level and has no ancestors.
     */
    public boolean isDesendant( NWOrgUnit unit1, NWOrgUnit unit2 ) {
        boolean ret = false;
        NWOrgUnit belong = getBelongUnit( unit1 );
        while ( belong != null && ! belong.equals( unit2 ) ) {
            belong = getBelongUnit( belong );
        };
        if ( belong != null ) ret = true;
        return ret;
    }

    public boolean isAncestor( NWOrgUnit unit1, NWOrgUnit unit2 ) {
        return isDesendant( unit2, unit1 );
    }

    public boolean isDesendant( NWOrgRole role1, NWOrgUnit unit2 ) {
        boolean ret = false;
        // Starts with role1's own unit, so a role placed directly in unit2 already counts as its
        // descendant.
        NWOrgUnit belong = getBelongUnit( role1 );
        while ( belong != null && ! belong.equals( unit2 ) ) {
            belong = getBelongUnit( belong );
        };
        if ( belong != null ) ret = true;
        return ret;
    }

    public boolean isAncestor( NWOrgUnit unit1, NWOrgRole role2 ) {
        return isDesendant( role2, unit1 );
    }

    /**
     * Collects roles whose parent resolves to this role; role must be non-null, and equals on a
     * null parent simply yields false.
     */
    public Vector getChildrenRoles( NWOrgRole role ) {
        Vector ret = new Vector();
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole tRole = ( NWOrgRole )roles.elementAt( i );
            NWOrgRole parent = getParentRole( tRole );
            if ( role.equals( parent ) ) ret.add( tRole );
        }
        int len = ret.size();
        Vector ret2 = new Vector( len );
        for ( int i = 0; i < len; i ++ ) ret2.add( null );
        // Orders by each child role's own "childorder" with the same fallback and slot rules as
        // getTopUnits.
        for ( int i = 0; i < len; i ++ ) {
            NWOrgRole tRole = ( NWOrgRole )ret.elementAt( i );
            String childOrder = ( String )tRole.getAttribute( "childorder" );
            if ( childOrder == null || childOrder.equals( "" ) ) {
                return ret;
            }else {
                ret2.setElementAt( tRole, Integer.valueOf( childOrder ) );
            }
        }
        return ret2;
    }

    public Vector getChildrenRolesInSameUnit( NWOrgRole role ) {
        Vector ret = new Vector();
        // If the role has no unit, unit is null and no tUnit equals it, so the result is empty.
        NWOrgUnit unit = getBelongUnit( role );
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole tRole = ( NWOrgRole )roles.elementAt( i );
            NWOrgUnit tUnit = getBelongUnit( tRole );
            if ( tUnit != null && tUnit.equals( unit ) ) {
                NWOrgRole parent = getParentRole( tRole );
                if ( role.equals( parent ) ) ret.add( tRole );
            }
        } 
        return ret;
    }

    /**
     * Runs a full chain walk per role, so the cost grows with the role count times the hierarchy
     * depth.
     */
    public Vector getDesendantsRoles( NWOrgRole role ) {
        Vector ret = new Vector();
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole tRole = ( NWOrgRole )roles.elementAt( i );
            if ( isDesendant( tRole, role ) ) ret.add( tRole );
        }
        return ret;
    }

    public Vector getDesendantsRolesInSameUnit( NWOrgRole role ) {
        Vector ret = new Vector();
        NWOrgUnit unit = getBelongUnit( role );
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole tRole = ( NWOrgRole )roles.elementAt( i );
            NWOrgUnit tUnit = getBelongUnit( tRole );
            if ( tUnit != null && tUnit.equals( unit ) && isDesendant( tRole, role ) ) {
                ret.add( tRole );
            }
        } 
        return ret;
    }

    /**
     * Picks units whose leader role's parent is this role, meaning units hung directly below it.
     */
    public Vector getChildrenSubUnits( NWOrgRole role ) {
        Vector ret = new Vector();
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            NWOrgRole parent = getParentRole( unit );
            if ( role.equals( parent ) ) ret.add( unit );
        }
        return ret;
    }

    public Vector getDirectDesendantsSubUnits( NWOrgRole role ) {
        Vector ret = new Vector();
        NWOrgUnit unit1 =getBelongUnit( role );
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            NWOrgUnit unit2 = getBelongUnit( unit );
            // Keeps units whose parent role lies in the same unit as this role and that sit
            // anywhere beneath it, so units below roles in other units are left out.
            if ( unit2 != null && unit2.equals( unit1 ) && isDesendant( unit, role ) ) ret.add( unit );
        }
        return ret;
    }

    public Vector getDesendantsSubUnits( NWOrgRole role ) {
        Vector ret = new Vector();
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            if ( isDesendant( unit, role ) ) ret.add( unit );
        }
        return ret;
    }

    public Vector getRoles( NWOrgUnit unit ) {
        Vector ret = new Vector();
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole role = ( NWOrgRole )roles.elementAt( i );
            NWOrgUnit belong = getBelongUnit( role );
            if ( belong != null && belong.equals( unit ) ) ret.add( role );
        }
        return ret;
    }

    /**
     * Through isDesendant(role, unit) this gathers roles in the unit itself and in every unit
     * beneath it, unlike getRoles, which keeps direct members only.
     */
    public Vector getAllRoles( NWOrgUnit unit ) {
        Vector ret = new Vector();
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole role = ( NWOrgRole )roles.elementAt( i );
            if ( isDesendant( role, unit ) ) ret.add( role );
        }
        return ret;
    }

    public Vector getSubUnits( NWOrgUnit unit1 ) {
        Vector ret = new Vector();
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit2 = ( NWOrgUnit )units.elementAt( i );
            NWOrgUnit belong = getBelongUnit( unit2 );
            if ( belong != null && belong.equals( unit1 ) ) ret.add( unit2 );
        }
        return ret;
    }

    /**
     * Transitive counterpart of getSubUnits; the unit itself is excluded because the walk starts
     * at its owner.
     */
    public Vector getAllSubUnits( NWOrgUnit unit1 ) {
        Vector ret = new Vector();
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit2 = ( NWOrgUnit )units.elementAt( i );
            if ( isDesendant( unit2, unit1 ) ) ret.add( unit2 );
        }
        return ret;
    }

    public NWOrgPersonnel getPersonnel( String id ) {
        // An empty id short-circuits to null; a null id throws on equals, so callers must pass a
        // string.
        if ( id.equals( "" ) ) return null;
        int cnt = personnels.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgPersonnel personnel = ( NWOrgPersonnel )personnels.elementAt( i );
            if ( id.equals( ( String )personnel.getAttribute( "id" ) ) ) return personnel;
        }
        return null;
    }

    public NWOrgRole getRole( String id ) {
        if ( id.equals( "" ) ) return null;
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole role = ( NWOrgRole )roles.elementAt( i );
            if ( id.equals( ( String )role.getAttribute( "id" ) ) ) return role;
        }
        return null;
    }

    public NWOrgUnit getUnit( String id ) {
        if ( id.equals( "" ) ) return null;
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            if ( id.equals( ( String )unit.getAttribute( "id" ) ) ) return unit;
        }
        return null;
    }

    public Vector getRoleMembers( NWOrgRole role ) {
        Vector ret = new Vector();
        String memberStr = ( String )role.getAttribute( "members" );
        // A missing or empty "members" attribute yields an empty Vector rather than null.
        if ( memberStr == null || memberStr.equals( "" ) ) {
            return ret;
        }else {
            String members[] = StringUtil.split( memberStr, "," );
            int cnt = members.length;
            for ( int i = 0; i < cnt; i ++ ) {
                String member = members[ i ];
                // Keeps list order, and an id with no matching personnel adds a null entry, so
                // callers must expect nulls in the result.
                ret.add( getPersonnel( member ) );
            }
            return ret;
        }
    }

    public void addRoleMember( NWOrgRole role, NWOrgPersonnel personnel ) {
        String personnelID = ( String )personnel.getAttribute( "id" );
        String members = ( String )role.getAttribute( "members" );
        // A missing "members" attribute is treated as empty before the id is appended.
        if ( members == null ) members = "";
        role.setAttribute( "members", NWStringUtil.appendString( members, ",", personnelID ) );
    }

    public void removeRoleMember( NWOrgRole role, NWOrgPersonnel personnel ) {
        String personnelID = ( String )personnel.getAttribute( "id" );
        String members = ( String )role.getAttribute( "members" );
        if ( members == null || members.equals( "" ) ) {
            return;
        }else {
            String members2 = "";
            String paras[] = StringUtil.split( members, "," );
            int cnt = paras.length;
            for ( int i = 0; i < cnt; i ++ ) {
                String para = paras[ i ];
                // Rebuilds the list from the entries that differ from the id, so every occurrence
                // of it is removed and the rest keep their order.
                if ( ! para.equals( personnelID ) ) members2 = NWStringUtil.appendString( members2, ",", para );
            }
            role.setAttribute( "members", members2 );
        }
    }

    public void setParentRole( NWOrgRole role1, NWOrgRole role2 ) {
        role1.setAttribute( "parentrole", role2.getID() );
    }

    /**
     * Returns null both for an empty or missing "parentrole" and for an id that no longer matches
     * any role.
     */
    public NWOrgRole getParentRole( NWOrgRole role ) {
        String parentID = ( String )role.getAttribute( "parentrole" );
        if ( parentID == null || parentID.equals( "" ) ) {
            return null;
        }else {
            return getRole( parentID );
        }
    }

    public NWOrgUnit getBelongUnit( NWOrgRole role ) {
        String unitID = ( String )role.getAttribute( "belongunit" );
        // Unlike parentrole, a missing "belongunit" is not handled here; the attribute must be
        // present, with empty meaning no unit.
        if ( unitID.equals( "" ) ) return null;
        return getUnit( unitID );
    }

    public void setBelongUnit( NWOrgRole role, NWOrgUnit unit ) {
        role.setAttribute( "belongunit", unit.getID() );
    }

    public void setLeaderRole( NWOrgUnit unit, NWOrgRole role ) {
        unit.setAttribute( "leaderrole", role.getID() );
    }

    public NWOrgRole getLeaderRole( NWOrgUnit unit ) {
        String leaderID = ( String )unit.getAttribute( "leaderrole" );
        // Same rule as belongunit: "leaderrole" must be present, and empty means the unit has no
        // leader.
        if ( leaderID.equals( "" ) ) return null;
        return getRole( leaderID );
    }

    /**
     * A unit's place in the role tree comes only from its leader role; without one the unit has no
     * parent role.
     */
    public NWOrgRole getParentRole( NWOrgUnit unit ) {
        NWOrgRole leader = getLeaderRole( unit );
        if ( leader != null ) {
            return getParentRole( leader );
        }else {
            return null;
        }
    }

    /**
     * A unit belongs to the unit holding its parent role, so for leader L whose parent P lies in
     * unit X, the result is X.
     */
    public NWOrgUnit getBelongUnit( NWOrgUnit unit ) {
        NWOrgRole parent = getParentRole( unit );
        if ( parent != null ) {
            return getBelongUnit( parent );
        }else {
            return null;
        }
    }

    /**
     * Checks whether any other personnel already uses the account; passing the edited personnel's
     * own id excludes it, so saving it unchanged does not report a clash.
     */
    public boolean isPersonnelAccountExists( String id, String account ) {
        int cnt = personnels.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgPersonnel personnel = ( NWOrgPersonnel )personnels.elementAt( i );
            if ( ! id.equals( personnel.getID() ) ) {
                if ( account.equals( personnel.getValue( "account" ) ) ) return true;
            }
        }
        return false;
    }

    public boolean isRoleNameExists( String id, String name ) {
        int cnt = roles.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgRole role = ( NWOrgRole )roles.elementAt( i );
            if ( ! id.equals( role.getID() ) ) {
                if ( name.equals( role.getValue( "name" ) ) ) return true;
            }
        }
        return false;
    }

    public boolean isUnitNameExists( String id, String name ) {
        int cnt = units.size();
        for ( int i = 0; i < cnt; i ++ ) {
            NWOrgUnit unit = ( NWOrgUnit )units.elementAt( i );
            if ( ! id.equals( unit.getID() ) ) {
                if ( name.equals( unit.getValue( "name" ) ) ) return true;
            }
        }
        return false;
    }
}
