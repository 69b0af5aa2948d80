/*
 * Holds objects whose rectangles come from a supplied NWGenericQuadtreeObjectInterface and answers
 * point, containment and intersection queries over those rectangles. addObject and removeObject
 * keep an insertion-ordered vector; once its size reaches rebuildThreshold a quadtree is built
 * from it, and later adds and removes update both. Queries scan the vector linearly until the tree
 * exists, then delegate to it. The union of all boxes is cached, marked dirty when a changed
 * object may touch its edges, and recomputed lazily by computeBBox. Quadtree nodes call back into
 * getBoundingBox and getBucketSize.
 */
package com.neusoft.views.graphlayout.internalutil.genericquadtree;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Enumeration;

public final class NWGenericIndexedSet
    implements Serializable
{

    public NWGenericIndexedSet()
    {
        this(20, 20, null);
    }

    public NWGenericIndexedSet(int bucketSize, int rebuildThreshold, NWGenericQuadtreeObjectInterface objectInterface)
    {
        quadtree = null;
        quadtreeBuilt = false;
        this.rebuildThreshold = 20;
        this.bucketSize = 20;
        objects = new NWUnsyncVector(1000);
        bbox = new NWRect();
        bboxDirty = true;
        this.objectInterface = null;
        this.bucketSize = bucketSize;
        this.rebuildThreshold = rebuildThreshold;
        // Every query and every quadtree node derives rectangles from this interface, so it is
        // required.
        if(objectInterface == null)
        {
            throw new IllegalArgumentException("object interface cannot be null");
        } else
        {
            this.objectInterface = objectInterface;
            return;
        }
    }

    NWRect getBoundingBox(Object obj)
    {
        return objectInterface.boundingBox(obj);
    }

    /**
     * Tests only the object's bounding box, not its exact shape.
     */
    public boolean contains(Object obj, NWPoint point)
    {
        return getBoundingBox(obj).inside(point.x, point.y);
    }

    public boolean intersects(Object obj, NWRect srcRect)
    {
        return getBoundingBox(obj).intersects(srcRect);
    }

    /**
     * True only when the whole box lies within srcRect, not when it merely overlaps.
     */
    public boolean inside(Object obj, NWRect srcRect)
    {
        return srcRect.contains(getBoundingBox(obj));
    }

    public void addObject(Object obj)
    {
        // The dirty check reads the object's box, so it must run while that box is the one being
        // added or removed.
        invalidateBBox(obj);
        objects.addElement(obj);
        if(quadtreeBuilt)
            quadtree.insert(obj);
        // The tree is built exactly when the count reaches the threshold, e.g. on the 20th add
        // with 20; that object is already in the vector and the tree insert above was skipped, so
        // buildQuadtree picks it up. If the count returns to the threshold after the tree exists,
        // a fresh tree replaces the old one.
        if(objects.size() == rebuildThreshold)
            buildQuadtree();
    }

    public void removeObject(Object obj)
    {
        invalidateBBox(obj);
        boolean removed = true;
        // The tree is updated first; if it reports failure the vector is left untouched and the
        // call throws.
        if(quadtreeBuilt)
            removed = quadtree.remove(obj);
        if(removed)
            removed = objects.removeElement(obj);
        if(!removed)
            throw new IllegalArgumentException("Object not removed");
        else
            return;
    }

    private void buildQuadtree()
    {
        // The root starts with the node's default area and grows while objects are inserted in
        // vector order.
        quadtree = new NWGenericQuadtreeNode(this);
        Enumeration enumeration = objects.elements();
        while(enumeration.hasMoreElements()) 
            quadtree.insert(enumeration.nextElement());
        quadtreeBuilt = true;
    }

    int getBucketSize()
    {
        return bucketSize;
    }

    public int getCardinal()
    {
        return objects.size();
    }

    public void deleteAll()
    {
        // The cached box is marked dirty rather than recomputed; with no objects, computeBBox then
        // yields a zero-size box at the origin.
        bboxDirty = true;
        if(quadtreeBuilt)
            quadtree.clear();
        quadtreeBuilt = false;
        quadtree = null;
        objects.removeAllElements();
    }

    private void invalidateBBox(Object obj)
    {
        // Only an object strictly inside the cached box leaves it valid. Example: cache
        // 0,0,100,100; an object at 10,10,5,5 keeps it clean, one at 0,10,5,5 marks it dirty
        // because its x is not greater than 0.
        if(bboxDirty)
            return;
        Rectangle2D.Float objectBounds = getBoundingBox(obj);
        if(objectBounds.x > bbox.x && objectBounds.y > bbox.y && objectBounds.x + objectBounds.width < bbox.x + bbox.width && objectBounds.y + objectBounds.height < bbox.y + bbox.height)
        {
            return;
        } else
        {
            bboxDirty = true;
            return;
        }
    }

    public Object getObject(NWPoint point)
    {
        if(quadtreeBuilt)
            return quadtree.getObject(point);
        if(objects.size() == 0)
            return null;
        // Scans newest first, so the most recently added matching object wins when boxes overlap.
        for(int i = objects.size() - 1; i >= 0; i--)
        {
            Object obj = objects.elementAt(i);
            if(contains(obj, point))
                return obj;
        }

        return null;
    }

    /**
     * Touches only the tree and the dirty flag, not the vector or getCardinal. The tree routes
     * removal by the object's current box, so quadtreeRemove must be called while the box still
     * matches the one used at insertion, and quadtreeAdd after it changes.
     */
    public void quadtreeAdd(Object obj)
    {
        if(quadtreeBuilt)
            quadtree.insert(obj);
        invalidateBBox(obj);
    }

    public void quadtreeRemove(Object obj)
    {
        if(quadtreeBuilt)
            quadtree.remove(obj);
        invalidateBBox(obj);
    }

    public Enumeration getElements()
    {
        return objects.elements();
    }

    public void map(NWGenericApplyObject applyobject, Object obj)
    {
        Enumeration enumeration = objects.elements();
        while(enumeration.hasMoreElements()) 
            applyobject.apply(enumeration.nextElement(), obj);
    }

    public void mapInside(NWRect srcRect, NWGenericApplyObject applyobject, Object obj)
    {
        if(!quadtreeBuilt)
        {
            Enumeration enumeration = objects.elements();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                Object element = enumeration.nextElement();
                if(inside(element, srcRect))
                    applyobject.apply(element, obj);
            } while(true);
        } else
        {
            quadtree.mapInside(srcRect, applyobject, obj);
        }
    }

    public void mapIntersects(NWRect srcRect, NWGenericApplyObject applyobject, Object obj)
    {
        if(!quadtreeBuilt)
        {
            Enumeration enumeration = objects.elements();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                Object element = enumeration.nextElement();
                if(intersects(element, srcRect))
                    applyobject.apply(element, obj);
            } while(true);
        } else
        {
            quadtree.mapIntersects(srcRect, applyobject, obj);
        }
    }

    public NWRect computeBBox()
    {
        if(bboxDirty)
        {
            // Reset to empty so the first object's box replaces it instead of being merged.
            bbox.reshape(0.0F, 0.0F, 0.0F, 0.0F);
            if(quadtreeBuilt)
            {
                // Node areas let the tree skip subtrees lying strictly inside the box accumulated
                // so far.
                quadtree.expandBBox(bbox);
            } else
            {
                map(
                        new NWGenericApplyObject()
                        {

                            // Enclosing set captured in the initializer below, used to read each
                            // object's box.
                            final NWGenericIndexedSet indexedSet;

                            public void apply(Object objectparam, Object stateparam)
                            {
                                NWRect rectparam =(NWRect)stateparam;
                                NWRect objectBounds =indexedSet.getBoundingBox(objectparam);
                                // The first box is copied as is, so it is not merged with the
                                // zero-size starting rectangle.
                                if(rectparam.isEmpty())
                                    rectparam.reshape(objectBounds.x, objectBounds.y, objectBounds.width, objectBounds.height);
                                else
                                    rectparam.add(objectBounds);
                            }

                            
{
    indexedSet = NWGenericIndexedSet.this;
}
},

                        bbox);
            }
            bboxDirty = false;
        }
        // A new rectangle is returned, so callers cannot alter the cache.
        return new NWRect(bbox.x, bbox.y, bbox.width, bbox.height);
    }

    /**
     * Null and unused until the vector first reaches rebuildThreshold; deleteAll returns it to
     * null.
     */
    private NWGenericQuadtreeNode quadtree;
    private boolean quadtreeBuilt;
    private int rebuildThreshold;
    private int bucketSize;
    /**
     * Package-visible vector in insertion order, backing the linear scans and map.
     */
    final NWUnsyncVector objects;
    /**
     * Cached union of object boxes, valid while bboxDirty is false.
     */
    private final NWRect bbox;
    private boolean bboxDirty;
    private NWGenericQuadtreeObjectInterface objectInterface;
}
