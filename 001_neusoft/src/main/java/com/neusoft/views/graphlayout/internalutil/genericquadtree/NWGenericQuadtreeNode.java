/*
 * Forms one node of a region quadtree over the objects of an NWGenericIndexedSet, reading each
 * object's rectangle back through that owner. A node keeps objects locally until its subtree count
 * reaches the owner's bucket size, then splits its area at the midlines into up to four lazily
 * created children, sending each object to the child whose half fully holds it and keeping those
 * that cross a midline. When an inserted rectangle falls outside the root, a leaf root simply
 * stretches, while a split root doubles its area and pushes its old content one level down.
 * Queries descend only into nodes overlapping the search rectangle or holding the point, and
 * removal prunes children that become empty.
 */
package com.neusoft.views.graphlayout.internalutil.genericquadtree;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;

import java.io.Serializable;

final class NWGenericQuadtreeNode
    implements Serializable
{

    /**
     * Called on the root; growth keeps every object within the root's area so the routing in
     * addObjectAt can place it. A leaf can stretch freely because no child area depends on its
     * midlines, but a split node must double so its quadrants stay aligned. skipChecks is static
     * and set true, so the duplicate lookup is not run and a second insert of the same object
     * stores a second reference.
     */
    void insert(Object obj)
    {
        NWRect rect = owner.getBoundingBox(obj);
        if(!skipChecks && findNode(obj, rect) != null)
            throw new RuntimeException((new StringBuffer()).append("NWGenericQuadtree.add: ").append(obj).append(" [").append(rect).append("] Already in quadtree").toString());
        if(!containsRect(rect))
            if(!subdivided)
                growBounds(rect);
            else
                growToContain(rect);
        addObjectAt(obj, rect);
    }

    /**
     * Routes by the object's current box, so it finds the object only if that box still falls in
     * the same quadrants as at insertion; otherwise it returns false, or throws when checks are
     * on.
     */
    boolean remove(Object obj)
    {
        NWRect rect = owner.getBoundingBox(obj);
        if(!skipChecks)
        {
            NWGenericQuadtreeNode node = findNode(obj, rect);
            if(node != null)
                return removeObject(obj, rect);
            throw new RuntimeException((new StringBuffer()).append("NWGenericQuadtree.remove: ").append(obj).append(" [").append(rect).append("] not in quadtree").toString());
        } else
        {
            return removeObject(obj, rect);
        }
    }

    void expandBBox(NWRect srcRect)
    {
        // Every object of a subtree lies within the node's area, so when that area is strictly
        // inside the accumulated box nothing below can widen it and the subtree is skipped.
        // Example: box 0,0,100,100 and node 10,10,20,20 return at once.
        if(x > srcRect.x && y > srcRect.y && x + width < srcRect.x + srcRect.width && y + height < srcRect.y + srcRect.height)
            return;
        // The cached union of this node's own objects is rebuilt only after an add or remove
        // cleared bboxValid.
        if(!bboxValid)
        {
            bounds.reshape(0.0F, 0.0F, 0.0F, 0.0F);
            for(int i = 0; i < objectCount; i++)
            {
                Object obj = objects[i];
                NWRect rect = owner.getBoundingBox(obj);
                if(bounds.isEmpty())
                    bounds.reshape(rect.x, rect.y, rect.width, rect.height);
                else
                    bounds.add(rect);
            }

            bboxValid = true;
        }
        if(srcRect.isEmpty())
            srcRect.reshape(bounds.x, bounds.y, bounds.width, bounds.height);
        else
            srcRect.add(bounds);
        // Children are visited after this node's bounds are merged, so the enlarged box lets more
        // of them return early.
        if(nwChild != null)
            nwChild.expandBBox(srcRect);
        if(neChild != null)
            neChild.expandBBox(srcRect);
        if(swChild != null)
            swChild.expandBBox(srcRect);
        if(seChild != null)
            seChild.expandBBox(srcRect);
    }

    /**
     * Visits the whole subtree with no geometry tests: own objects first, then children in nw, ne,
     * sw, se order.
     */
    void applyToAll(NWGenericApplyObject applyobject, Object obj)
    {
        for(int i = 0; i < objectCount; i++)
            applyobject.apply(objects[i], obj);

        if(nwChild != null)
            nwChild.applyToAll(applyobject, obj);
        if(neChild != null)
            neChild.applyToAll(applyobject, obj);
        if(swChild != null)
            swChild.applyToAll(applyobject, obj);
        if(seChild != null)
            seChild.applyToAll(applyobject, obj);
    }

    void mapInside(NWRect srcRect, NWGenericApplyObject applyobject, Object obj)
    {
        // A node whose whole area lies inside srcRect holds only objects inside it too, so the
        // subtree goes to applyToAll without per-object tests; a node with no overlap is pruned.
        if(isInside(srcRect))
        {
            applyToAll(applyobject, obj);
            return;
        }
        if(!overlaps(srcRect))
            return;
        // Objects kept here may cross a midline and extend past any one child, so each is tested
        // on its own.
        for(int i = 0; i < objectCount; i++)
        {
            Object element = objects[i];
            if(inside2(element, srcRect))
                applyobject.apply(element, obj);
        }

        if(nwChild != null)
            nwChild.mapInside(srcRect, applyobject, obj);
        if(neChild != null)
            neChild.mapInside(srcRect, applyobject, obj);
        if(swChild != null)
            swChild.mapInside(srcRect, applyobject, obj);
        if(seChild != null)
            seChild.mapInside(srcRect, applyobject, obj);
    }

    void mapIntersects(NWRect srcRect, NWGenericApplyObject applyobject, Object obj)
    {
        // Same pruning as mapInside; every object in a node lying fully inside srcRect also
        // intersects srcRect.
        if(isInside(srcRect))
        {
            applyToAll(applyobject, obj);
            return;
        }
        if(!overlaps(srcRect))
            return;
        for(int i = 0; i < objectCount; i++)
        {
            Object element = objects[i];
            if(intersects2(element, srcRect))
                applyobject.apply(element, obj);
        }

        if(nwChild != null)
            nwChild.mapIntersects(srcRect, applyobject, obj);
        if(neChild != null)
            neChild.mapIntersects(srcRect, applyobject, obj);
        if(swChild != null)
            swChild.mapIntersects(srcRect, applyobject, obj);
        if(seChild != null)
            seChild.mapIntersects(srcRect, applyobject, obj);
    }

    /**
     * Box-based tests matching the owning set's; the private float overload of containsPoint tests
     * the node's own area instead.
     */
    public boolean containsPoint(Object obj, NWPoint point)
    {
        return owner.getBoundingBox(obj).inside(point.x, point.y);
    }

    public boolean intersects2(Object obj, NWRect srcRect)
    {
        return owner.getBoundingBox(obj).intersects(srcRect);
    }

    public boolean inside2(Object obj, NWRect srcRect)
    {
        return srcRect.contains(owner.getBoundingBox(obj));
    }

    // Quadrant codes: 1 = east half, 2 = west half, 4 = north half, 8 = south half;
    // 65535 means the item lies across a midline (or the node is too small to split).
    private NWGenericQuadtreeNode getChild(int quadrant)
    {
        // Only the four combined codes map to children; 65535 and any other value give null, so
        // getObject falls back to this node's own list.
        switch(quadrant)
        {
        default:
            return null;

        case 5: // '\005'
            return neChild;

        case 6: // '\006'
            return nwChild;

        case 9: // '\t'
            return seChild;

        case 10: // '\n'
            return swChild;
        }
    }

    /**
     * The child covering the point is searched first, since its objects lie wholly in its
     * quadrant, then own objects from newest to oldest. A point exactly on a midline is sent east
     * or south by quadrantOf.
     */
    Object getObject(NWPoint point)
    {
        if(!containsPoint(point.x, point.y))
            return null;
        if(subdivided)
        {
            NWGenericQuadtreeNode child = getChild(quadrantOf(point));
            if(child != null)
            {
                Object found = child.getObject(point);
                if(found != null)
                    return found;
            }
        }
        if(objects != null && objectCount != 0)
        {
            for(int i = objectCount - 1; i >= 0; i--)
            {
                Object element = objects[i];
                if(containsPoint(element, point))
                    return element;
            }

            return null;
        } else
        {
            return null;
        }
    }

    void clear()
    {
        // Drops children and the local array; totalCount, subdivided and the area are left as they
        // are, and the owning set discards this root right after.
        objects = null;
        bboxValid = false;
        objectCount = 0;
        seChild = null;
        swChild = null;
        neChild = null;
        nwChild = null;
    }

    /**
     * Shallow copy used by growToContain: the new node shares this node's children and object
     * array and takes over its content as one quadrant of the enlarged node. bboxValid is cleared
     * so its cached bounds are recomputed.
     */
    private NWGenericQuadtreeNode(NWGenericQuadtreeNode source)
    {
        nwChild = null;
        neChild = null;
        swChild = null;
        seChild = null;
        objects = null;
        objectCount = 0;
        subdivided = false;
        owner = null;
        totalCount = 0;
        x = 0.0D;
        y = 0.0D;
        width = 0.0D;
        height = 0.0D;
        bounds = new NWRect();
        bounds.reshape(source.bounds.x, source.bounds.y, source.bounds.width, source.bounds.height);
        nwChild = source.nwChild;
        neChild = source.neChild;
        swChild = source.swChild;
        seChild = source.seChild;
        objects = source.objects;
        subdivided = source.subdivided;
        owner = source.owner;
        totalCount = source.totalCount;
        objectCount = source.objectCount;
        x = source.x;
        y = source.y;
        width = source.width;
        height = source.height;
        bboxValid = false;
    }

    NWGenericQuadtreeNode(NWGenericIndexedSet indexedSet)
    {
        this(indexedSet, null);
    }

    NWGenericQuadtreeNode(NWGenericIndexedSet indexedSet, NWRect srcRect)
    {
        nwChild = null;
        neChild = null;
        swChild = null;
        seChild = null;
        objects = null;
        objectCount = 0;
        subdivided = false;
        owner = null;
        totalCount = 0;
        x = 0.0D;
        y = 0.0D;
        width = 0.0D;
        height = 0.0D;
        bounds = new NWRect();
        owner = indexedSet;
        // Children are built through this path with no area and then given their quadrant's area
        // by the caller.
        if(srcRect != null)
        {
            x = srcRect.x;
            y = srcRect.y;
            width = srcRect.width;
            height = srcRect.height;
        } else
        {
            // Without an area the node spans -10000 to 10000 on both axes; insert grows it if
            // needed.
            x = -10000D;
            y = -10000D;
            width = 20000D;
            height = 20000D;
        }
    }

    private void addObjectAt(Object obj, NWRect srcRect)
    {
        // totalCount already includes obj during the checks below, so with bucket size 20 the
        // first 19 adds stay local and the 20th splits the leaf.
        totalCount++;
        int bucketSize = owner.getBucketSize();
        if(totalCount < bucketSize && !subdivided)
        {
            ensureCapacity(objectCount + 1);
            objects[objectCount++] = obj;
            bboxValid = false;
            return;
        }
        // Nodes 1e-5 or smaller on either side are never split, so identical or stacked rectangles
        // cannot subdivide without end; they pile up here instead.
        if(!subdivided && Math.min(width, height) <= 9.9999999999999995E-06D)
        {
            ensureCapacity(objectCount + 1);
            objects[objectCount++] = obj;
            bboxValid = false;
            return;
        }
        // Splitting: the new object is appended, the local list is detached, and redistribute
        // reroutes every pending item, keeping midline crossers in this node.
        if(totalCount >= bucketSize && !subdivided)
        {
            subdivided = true;
            if(objects == null)
            {
                objects = new Object[1];
                objectCount = 0;
            }
            ensureCapacity(objectCount + 1);
            objects[objectCount++] = obj;
            bboxValid = false;
            Object pending[] = objects;
            int pendingCount = objectCount;
            objects = null;
            objectCount = 0;
            redistribute(pending, pendingCount);
            return;
        }
        // Already split: crossers stay here, others go to the matching quadrant, whose child is
        // created on first use.
        switch(quadrantOf(srcRect))
        {
        case 65535: 
            ensureCapacity(objectCount + 1);
            objects[objectCount++] = obj;
            bboxValid = false;
            break;

        case 5: // '\005'
            if(neChild == null)
            {
                neChild = new NWGenericQuadtreeNode(owner);
                neChild.x = x + width / 2D;
                neChild.y = y;
                // East and south sizes are the far edge minus the midline rather than half the
                // size, so the halves end exactly at the parent's edge despite rounding.
                neChild.width = (x + width) - neChild.x;
                neChild.height = height / 2D;
            }
            neChild.addObjectAt(obj, srcRect);
            break;

        case 6: // '\006'
            if(nwChild == null)
            {
                nwChild = new NWGenericQuadtreeNode(owner);
                nwChild.x = x;
                nwChild.y = y;
                nwChild.width = width / 2D;
                nwChild.height = height / 2D;
            }
            nwChild.addObjectAt(obj, srcRect);
            break;

        case 9: // '\t'
            if(seChild == null)
            {
                seChild = new NWGenericQuadtreeNode(owner);
                seChild.x = x + width / 2D;
                seChild.y = y + height / 2D;
                seChild.width = (x + width) - seChild.x;
                seChild.height = (y + height) - seChild.y;
            }
            seChild.addObjectAt(obj, srcRect);
            break;

        case 10: // '\n'
            if(swChild == null)
            {
                swChild = new NWGenericQuadtreeNode(owner);
                swChild.x = x;
                swChild.y = y + height / 2D;
                swChild.width = width / 2D;
                swChild.height = (y + height) - swChild.y;
            }
            swChild.addObjectAt(obj, srcRect);
            break;
        }
    }

    private boolean removeObject(Object obj, NWRect srcRect)
    {
        // Follows the insertion route. A child whose subtree count reaches 0 is dropped, and with
        // no child left the node becomes a leaf again holding only its crossers, able to split
        // later. totalCount falls only when something was actually removed.
        boolean removed = false;
        if(subdivided)
        {
            switch(quadrantOf(srcRect))
            {
            default:
                break;

            case 65535: 
                if(objects == null)
                    removed = false;
                else
                    removed = removeItem(obj);
                break;

            case 5: // '\005'
                if(neChild != null)
                {
                    removed = neChild.removeObject(obj, srcRect);
                    if(neChild.totalCount == 0)
                        neChild = null;
                }
                break;

            case 6: // '\006'
                if(nwChild != null)
                {
                    removed = nwChild.removeObject(obj, srcRect);
                    if(nwChild.totalCount == 0)
                        nwChild = null;
                }
                break;

            case 9: // '\t'
                if(seChild != null)
                {
                    removed = seChild.removeObject(obj, srcRect);
                    if(seChild.totalCount == 0)
                        seChild = null;
                }
                break;

            case 10: // '\n'
                if(swChild != null)
                {
                    removed = swChild.removeObject(obj, srcRect);
                    if(swChild.totalCount == 0)
                        swChild = null;
                }
                break;
            }
            if(nwChild == null && neChild == null && swChild == null && seChild == null)
                subdivided = false;
        } else
        if(objects == null)
            removed = false;
        else
            removed = removeItem(obj);
        if(removed)
            totalCount--;
        return removed;
    }

    private int quadrantOf(NWRect srcRect)
    {
        // Gives 65535 for a tiny node or a rectangle crossing a midline, else an east/west bit OR
        // a north/south bit, where north means smaller y. The crossing test is strict: node x=0,
        // width=100 has midX 50; a rect at x=40, width=10 ends at 50, not beyond, so it is west
        // (2), while x=45, width=10 gives 65535.
        if(width <= 9.9999999999999995E-06D || height <= 9.9999999999999995E-06D)
            return 65535;
        double midX = x + width / 2D;
        byte quadrant = 0;
        if(srcRect.x < midX)
        {
            if(srcRect.x + srcRect.width > midX)
                return 65535;
            quadrant = 2;
        } else
        {
            quadrant = 1;
        }
        double midY = y + height / 2D;
        if(srcRect.y < midY)
        {
            if(srcRect.y + srcRect.height > midY)
                return 65535;
            quadrant |= 4;
        } else
        {
            quadrant |= 8;
        }
        return quadrant;
    }

    /**
     * A point on a midline counts as east or south; unlike the rectangle version, a point never
     * crosses a midline, so only the tiny-node case yields 65535.
     */
    private int quadrantOf(NWPoint point)
    {
        if(width <= 9.9999999999999995E-06D || height <= 9.9999999999999995E-06D)
            return 65535;
        if(point.x >= x + width / 2D)
            if(point.y < y + height / 2D)
                return 5;
            else
                return 9;
        if(point.y < y + height / 2D)
            return 6;
        else
            return 10;
    }

    // Doubles the node towards the given point until it is covered, pushing the current content into a child.
    private void growToContain(float px, float py)
    {
        if(containsPoint(px, py))
            return;
        // Bits record the point's side of the node's origin: east (1) if px > x, else west (2);
        // south (8) if py > y, else north (4). The node doubles toward the point, so its old area
        // becomes the opposite quadrant.
        int direction = 0;
        if(x < (double)px)
            direction |= 1;
        else
            direction |= 2;
        if(y < (double)py)
            direction |= 8;
        else
            direction |= 4;
        // Current content is detached and handed to the first wrapper; each later wrapper starts
        // empty and holds the previous level as its child.
        Object oldObjects[] = objects;
        int oldCount = objectCount;
        objects = null;
        bboxValid = false;
        objectCount = 0;
        boolean first = true;
        NWGenericQuadtreeNode wrapper = null;
        switch(direction)
        {
        case 5: // '\005'
            // The loop update sets the child after the body cleared all four, and the next wrapper
            // copies it. Example: node 0,0,100,100 and point (250,-10) give east+north (5); one
            // pass makes it 0,-100,200,200, still short of x 250, a second 0,-300,400,400, which
            // holds it, leaving the old content two sw levels down.
            for(; !containsPoint(px, py); swChild = wrapper)
            {
                wrapper = new NWGenericQuadtreeNode(this);
                if(first)
                {
                    first = false;
                    wrapper.objects = oldObjects;
                    wrapper.objectCount = oldCount;
                } else
                {
                    wrapper.objects = null;
                    wrapper.objectCount = 0;
                }
                wrapper.x = x;
                wrapper.y = y;
                wrapper.width = width;
                wrapper.height = height;
                y = y - height;
                width = width * 2D;
                height = height * 2D;
                nwChild = null;
                neChild = null;
                swChild = null;
                seChild = null;
            }

            break;

        // West and north: both origins move back, so the old area becomes the south-east quadrant.
        case 6: // '\006'
            for(; !containsPoint(px, py); seChild = wrapper)
            {
                wrapper = new NWGenericQuadtreeNode(this);
                if(first)
                {
                    first = false;
                    wrapper.objects = oldObjects;
                    wrapper.objectCount = oldCount;
                } else
                {
                    wrapper.objects = null;
                    wrapper.objectCount = 0;
                }
                wrapper.x = x;
                wrapper.y = y;
                wrapper.width = width;
                wrapper.height = height;
                x = x + -width;
                y = y + -height;
                width = width * 2D;
                height = height * 2D;
                nwChild = null;
                neChild = null;
                swChild = null;
                seChild = null;
            }

            break;

        // East and south: the origin stays, so the old area becomes the north-west quadrant.
        case 9: // '\t'
            for(; !containsPoint(px, py); nwChild = wrapper)
            {
                wrapper = new NWGenericQuadtreeNode(this);
                if(first)
                {
                    first = false;
                    wrapper.objects = oldObjects;
                    wrapper.objectCount = oldCount;
                } else
                {
                    wrapper.objects = null;
                    wrapper.objectCount = 0;
                }
                wrapper.x = x;
                wrapper.y = y;
                wrapper.width = width;
                wrapper.height = height;
                width = width * 2D;
                height = height * 2D;
                nwChild = null;
                neChild = null;
                swChild = null;
                seChild = null;
            }

            break;

        // West and south: only x moves back, so the old area becomes the north-east quadrant.
        case 10: // '\n'
            for(; !containsPoint(px, py); neChild = wrapper)
            {
                wrapper = new NWGenericQuadtreeNode(this);
                if(first)
                {
                    first = false;
                    wrapper.objects = oldObjects;
                    wrapper.objectCount = oldCount;
                } else
                {
                    wrapper.objects = null;
                    wrapper.objectCount = 0;
                }
                wrapper.x = x;
                wrapper.y = y;
                wrapper.width = width;
                wrapper.height = height;
                x = x - width;
                width = width * 2D;
                height = height * 2D;
                nwChild = null;
                neChild = null;
                swChild = null;
                seChild = null;
            }

            break;
        }
        // The node now only routes to children. Its totalCount is unchanged, and each wrapper
        // copied that same count, which fits since each holds all the old content.
        subdivided = true;
        objects = null;
        bboxValid = false;
        objectCount = 0;
    }

    private void growToContain(NWRect srcRect)
    {
        // Growing to hold both the top-left and bottom-right corners covers the whole rectangle.
        growToContain(srcRect.x, srcRect.y);
        growToContain(srcRect.x + srcRect.width, srcRect.y + srcRect.height);
    }

    /**
     * Same routing as the split branch of addObjectAt, for items this node already counts; only
     * the children's counts rise, through their addObjectAt, which may split them in turn.
     */
    private void redistribute(Object pending[], int count)
    {
        for(int index = 0; index < count; index++)
        {
            Object obj = pending[index];
            NWRect rect = owner.getBoundingBox(obj);
            switch(quadrantOf(rect))
            {
            case 65535: 
                ensureCapacity(objectCount + 1);
                objects[objectCount++] = obj;
                bboxValid = false;
                break;

            case 5: // '\005'
                if(neChild == null)
                {
                    neChild = new NWGenericQuadtreeNode(owner);
                    neChild.x = x + width / 2D;
                    neChild.y = y;
                    neChild.width = (x + width) - neChild.x;
                    neChild.height = height / 2D;
                }
                neChild.addObjectAt(obj, rect);
                break;

            case 6: // '\006'
                if(nwChild == null)
                {
                    nwChild = new NWGenericQuadtreeNode(owner);
                    nwChild.x = x;
                    nwChild.y = y;
                    nwChild.width = width / 2D;
                    nwChild.height = height / 2D;
                }
                nwChild.addObjectAt(obj, rect);
                break;

            case 9: // '\t'
                if(seChild == null)
                {
                    seChild = new NWGenericQuadtreeNode(owner);
                    seChild.x = x + width / 2D;
                    seChild.y = y + height / 2D;
                    seChild.width = (x + width) - seChild.x;
                    seChild.height = (y + height) - seChild.y;
                }
                seChild.addObjectAt(obj, rect);
                break;

            case 10: // '\n'
                if(swChild == null)
                {
                    swChild = new NWGenericQuadtreeNode(owner);
                    swChild.x = x;
                    swChild.y = y + height / 2D;
                    swChild.width = width / 2D;
                    swChild.height = (y + height) - swChild.y;
                }
                swChild.addObjectAt(obj, rect);
                break;
            }
        }

    }

    /**
     * Finds the node storing obj by reference along the insertion route; insert and remove call it
     * only when skipChecks is false.
     */
    NWGenericQuadtreeNode findNode(Object obj, NWRect srcRect)
    {
        if(!overlaps(srcRect))
            return null;
        if(!subdivided)
            return containsItem(obj) ? this : null;
        switch(quadrantOf(srcRect))
        {
        default:
            return null;

        case 65535: 
            return containsItem(obj) ? this : null;

        case 5: // '\005'
            return neChild != null ? neChild.findNode(obj, srcRect) : null;

        case 6: // '\006'
            return nwChild != null ? nwChild.findNode(obj, srcRect) : null;

        case 9: // '\t'
            return seChild != null ? seChild.findNode(obj, srcRect) : null;

        case 10: // '\n'
            return swChild != null ? swChild.findNode(obj, srcRect) : null;
        }
    }

    /**
     * The first allocation is at least the bucket size; later growth doubles, e.g. length 20
     * needing 21 becomes 40.
     */
    private void ensureCapacity(int minCapacity)
    {
        if(objects == null)
            objects = new Object[Math.max(owner.getBucketSize(), minCapacity)];
        else
        if(minCapacity > objects.length)
        {
            Object oldObjects[] = objects;
            int newLength = objects.length * 2;
            if(newLength < minCapacity)
                newLength = minCapacity;
            objects = new Object[newLength];
            System.arraycopy(oldObjects, 0, objects, 0, objectCount);
        }
    }

    /**
     * Matches by reference, not equals. Removing index 1 of 4 shifts the 2 later items left and
     * nulls the freed last slot so the array no longer holds the object.
     */
    private boolean removeItem(Object obj)
    {
        if(objects == null)
            return false;
        for(int i = 0; i < objectCount; i++)
            if(obj == objects[i])
            {
                int tail = objectCount - i - 1;
                if(tail > 0)
                    System.arraycopy(objects, i + 1, objects, i, tail);
                objectCount--;
                objects[objectCount] = null;
                bboxValid = false;
                return true;
            }

        return false;
    }

    private boolean containsItem(Object obj)
    {
        if(objects == null)
            return false;
        for(int i = 0; i < objectCount; i++)
            if(obj == objects[i])
                return true;

        return false;
    }

    /**
     * Edges are inclusive: node 0,0,100,100 contains rect 0,0,100,100.
     */
    private boolean containsRect(NWRect srcRect)
    {
        if(srcRect.x < x || srcRect.x + srcRect.width > x + width || srcRect.y < y || srcRect.y + srcRect.height > y + height)
            return false;
        else
            return true;
    }

    /**
     * The reverse test: the node's whole area lies within srcRect, edges inclusive.
     */
    private boolean isInside(NWRect srcRect)
    {
        if(x < srcRect.x || x + width > srcRect.x + srcRect.width || y < srcRect.y || y + height > srcRect.y + srcRect.height)
            return false;
        else
            return true;
    }

    /**
     * Inclusive on every edge, so growToContain stops once the point reaches an edge.
     */
    private boolean containsPoint(float px, float py)
    {
        if((double)px < x || (double)px > x + width || (double)py < y || (double)py > y + height)
            return false;
        else
            return true;
    }

    /**
     * Touching edges count as overlap, so a node sharing only an edge with srcRect is still
     * searched.
     */
    private boolean overlaps(NWRect srcRect)
    {
        if(x > (double)(srcRect.x + srcRect.width) || x + width < (double)srcRect.x || y > (double)(srcRect.y + srcRect.height) || y + height < (double)srcRect.y)
            return false;
        else
            return true;
    }

    private void growBounds(NWRect srcRect)
    {
        // Union of node area and rectangle, valid only for a node not yet split. Example: node
        // 0,0,100,100 with rect 120,-20,10,10 becomes x=0, y=-20, width=130, height=120.
        double minX = Math.min(x, srcRect.x);
        double maxX = Math.max(x + width, srcRect.x + srcRect.width);
        double minY = Math.min(y, srcRect.y);
        double maxY = Math.max(y + height, srcRect.y + srcRect.height);
        x = minX;
        y = minY;
        width = maxX - minX;
        height = maxY - minY;
    }

    private NWGenericQuadtreeNode nwChild;
    private NWGenericQuadtreeNode neChild;
    private NWGenericQuadtreeNode swChild;
    private NWGenericQuadtreeNode seChild;
    /**
     * Local objects: all of them in a leaf, only midline crossers in a split node; slots from
     * objectCount up are unused.
     */
    private Object objects[];
    private int objectCount;
    private boolean subdivided;
    private NWGenericIndexedSet owner;
    /**
     * Objects held by this node and all its descendants; a child is pruned when this reaches 0.
     */
    private int totalCount;
    /**
     * Node area in doubles; y grows southwards, so north halves hold the smaller y.
     */
    private double x;
    private double y;
    private double width;
    private double height;
    /**
     * Union of own objects' boxes, rebuilt by expandBBox while bboxValid is false.
     */
    private final NWRect bounds;
    private boolean bboxValid;
    /**
     * Shared by all trees; when true, insert and remove skip the findNode lookup.
     */
    private static boolean skipChecks = true;

}
