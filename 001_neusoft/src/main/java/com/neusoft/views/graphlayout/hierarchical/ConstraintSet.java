package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.NWGraphModel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A set of node groups and hierarchical constraints.
 */

final class ConstraintSet implements Serializable
{
	/**
	 * Groups and constraints are kept in singly linked lists through getParentGroup and
	 * getParentConstraint, newest first. The counts track the list lengths.
	 */
	private NWNodeGroup firstGroup = null;
    private int groupCount = 0;
    private NWHierarchicalConstraint firstConstraint = null;
    private int constraintCount = 0;

    /**
     * Add a group to this constraint set.
     * @param groupToAdd
     */
    void addGroup(NWNodeGroup groupToAdd)
    {
        if (groupToAdd == null)
            return;
        // A group belongs to at most one set, so adding it here first removes it from its previous
        // set. Re-adding it to this set changes nothing.
        if (groupToAdd.getLevelAssignment() == this)
            return;
        if (groupToAdd.getLevelAssignment() != null)
        {
            groupToAdd.getLevelAssignment().removeGroup(groupToAdd);
        }
        // New groups go to the front of the list.
        groupToAdd.setParentGroup(firstGroup);
        groupToAdd.setLevelAssignment(this);
        firstGroup = groupToAdd;
        ++groupCount;
    }
    
    /**
     * Remove a group from this constraint set.
     * @param groupToRemove
     */
    void removeGroup(NWNodeGroup groupToRemove)
    {
        if (groupToRemove == null)
            return;
        if (groupToRemove.getLevelAssignment() != this)
            return;
        if (firstGroup == groupToRemove)
        {
            unlinkGroup(null);
        }
        else
        {
            NWNodeGroup prevGroup = firstGroup;
            // Finds the group's predecessor. Nothing happens if the group is not in the list.
            while (prevGroup != null && prevGroup.getParentGroup() != groupToRemove)
            {
                prevGroup = prevGroup.getParentGroup();
            }
            if (prevGroup != null)
                unlinkGroup(prevGroup);
        }
    }
    
	/**
     * Remove a group from the list at a position determined by a parent group.
     * A <code>null</code> parent group removes the first group in the list.
     * 
     * @param parentOfStrandedGroup
     */
    void unlinkGroup(NWNodeGroup parentOfStrandedGroup)
    {
        // The argument is the predecessor of the group to drop, not the group itself. The dropped
        // group must belong to this set and is fully detached from it.
        NWNodeGroup oldGroup = null;
        if (parentOfStrandedGroup == null)
            oldGroup = firstGroup;
        else
            oldGroup = parentOfStrandedGroup.getParentGroup();
        if (oldGroup == null || oldGroup.getLevelAssignment() != this)
            return;
        if (parentOfStrandedGroup == null)
        {
            firstGroup = oldGroup.getParentGroup();
        }
        else
        {
            parentOfStrandedGroup.setParentGroup(oldGroup.getParentGroup());
        }
        oldGroup.setParentGroup(null);
        oldGroup.setLevelAssignment(null);
        --groupCount;
    }

	/**
     * Return the number of groups currently stored in this constraint set.
     * 
     * @return number of groups
     */
    int getGroupCount()
    {
        return groupCount;
    }
    
    /**
     * Returns an enumeration of the groups in this constraint set.
     * 
     * @return node group enumeration
     */
    Enumeration groups()
    {
        return new Enumeration()
        {
            // The next link is read before an element is returned, so unlinking the returned
            // element does not disturb the walk.
            NWNodeGroup nextGroup = getFirstGroup(ConstraintSet.this);

            public boolean hasMoreElements()
            {
                if (nextGroup != null)
                    return true;
                return false;
            }

            public Object nextElement()
            {
                if (nextGroup == null)
                    throw new NoSuchElementException("no more groups");
                NWNodeGroup oldGroup = nextGroup;
                nextGroup = oldGroup.getParentGroup();
                return oldGroup;
            }
        };
    }
    
    /**
     * Prune all groups of unused nodes. A group that does not retain its nodes
     * is removed from this set.
     * 
     * @param graph
     *            graph containing nodes to retain
     */
    void pruneGroups(NWGraphModel graph)
    {
        // lastGroup is the last kept group, and so the predecessor of the current one. It does not
        // move when the current group is unlinked.
        NWNodeGroup lastGroup = null;
        Enumeration g = groups();
        while (g.hasMoreElements())
        {
            NWNodeGroup oldGroup = (NWNodeGroup)g.nextElement();
            if (!oldGroup.retainValidNodes(graph))
            {
                unlinkGroup(lastGroup);
            }
            else
            {
                lastGroup = oldGroup;
            }
        }
    }
    
    /**
     * Add a constraint to this constraint set. The constraint is applied to the
     * constraint set immediately.
     * 
     * @param constraint
     */
    void addConstraint(NWHierarchicalConstraint constraint)
    {
        if (constraint == null)
            return;
        // The constraint is linked at the front before applyTo runs, so it is already in the set
        // when it applies itself.
        constraint.setParentConstraint(firstConstraint);
        firstConstraint = constraint;
        ++constraintCount;
        constraint.applyTo(this);
    }
    
    /**
     * Remove a constraint from this constraint set. The constraint is removed
     * immediately.
     * 
     * @param constraint
     */
    void removeConstraint(NWHierarchicalConstraint constraint)
    {
        if (constraint == null)
            return;
        if (firstConstraint == constraint)
        {
            unlinkConstraint(null);
        }
        else
        {
            // Searches for the predecessor. An unknown constraint leaves the set unchanged.
            NWHierarchicalConstraint prevConstraint = firstConstraint;
            while (prevConstraint != null
                    && prevConstraint.getParentConstraint() != constraint)
                prevConstraint = prevConstraint.getParentConstraint();
            if (prevConstraint != null)
                unlinkConstraint(prevConstraint);
        }
    }
    
    /**
     * Remove a constraint immediately from the list at a position determined by
     * a parent constraint. A <code>null</code> parent constraint removes the
     * first constraint in the list.
     * 
     * @param parentOfStrandedConstraint
     */
    void unlinkConstraint(NWHierarchicalConstraint parentOfStrandedConstraint)
    {
        NWHierarchicalConstraint oldConstraint = null;
        if (parentOfStrandedConstraint == null)
            oldConstraint = firstConstraint;
        else
            oldConstraint = parentOfStrandedConstraint.getParentConstraint();
        if (oldConstraint == null)
            return;
        if (parentOfStrandedConstraint == null)
        {
            firstConstraint = oldConstraint.getParentConstraint();
        }
        else
        {
            parentOfStrandedConstraint.setParentConstraint(oldConstraint
                    .getParentConstraint());
        }
        // Called with null, mirroring the applyTo(this) call in addConstraint.
        oldConstraint.applyTo(null);
        --constraintCount;
    }
    
    /**
     * Return the number of constraints currently stored in this constraint set.
     * 
     * @return <code>int</code> number of constraints
     */
    int getConstraintCount()
    {
        return constraintCount;
    }
    
    /**
     * Provides an enumeration of the constraints in this constraint set.
     * 
     * @return constraint enumeration
     */
    Enumeration constraints()
    {
        return new Enumeration()
        {
            NWHierarchicalConstraint nextConstraint = getFirstConstraint(ConstraintSet.this);

            public boolean hasMoreElements()
            {
                if (nextConstraint != null)
                    return true;
                return false;
            }

            public Object nextElement()
            {
                if (nextConstraint == null)
                    throw new NoSuchElementException("no more constraints");
                NWHierarchicalConstraint oldConstraint = nextConstraint;
                nextConstraint = oldConstraint.getParentConstraint();
                return oldConstraint;
            }
        };
    }
    
    /**
     * Prune all constraints of unattainable conditions. If a constraint is not
     * satisfiable by the present model, then the constraint is removed from
     * this set.
     * 
     * @param model
     */
    void pruneConstraints(NWGraphModel model)
    {
        // Same walk as pruneGroups: lastConstraint stays the predecessor of the current
        // constraint.
        NWHierarchicalConstraint lastConstraint = null;
        Enumeration c = constraints();
        while (c.hasMoreElements())
        {
            NWHierarchicalConstraint oldConstraint = (NWHierarchicalConstraint)c.nextElement();
            if (!oldConstraint.isSatisfiable(model))
            {
                unlinkConstraint(lastConstraint);
            }
            else
            {
                lastConstraint = oldConstraint;
            }
        }
    }

    /**
     * Return the first group in the constraint set.
     */
    static NWNodeGroup getFirstGroup(ConstraintSet constraintSet)
    {
        // Static accessors used by the enumerations returned from groups and constraints.
        return constraintSet.firstGroup;
    }

    /**
     * Return the first constraint in the constraint set.
     */
    static NWHierarchicalConstraint getFirstConstraint(ConstraintSet constraintSet)
    {
        return constraintSet.firstConstraint;
    }
}
