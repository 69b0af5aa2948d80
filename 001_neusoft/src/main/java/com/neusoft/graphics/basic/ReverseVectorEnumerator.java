/*
 * Enumerates a Vector from its last element to its first by holding the Vector itself and counting
 * a single index down.
 */
package com.neusoft.graphics.basic;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * 作用是反向排列矢量曲线的组件……
 * 
 */

public class ReverseVectorEnumerator implements Enumeration {

    private Vector vector;

    private int index;

    // 初始化
    // @param v 矢量曲线
    public ReverseVectorEnumerator(Vector v) {
        vector = v;
        // The start index is fixed by the size at construction: an empty vector gives -1, so
        // hasMoreElements is false at once, and elements appended later are never visited.
        index = vector.size() - 1;
    }

    /**
     * 如果目前元素的索引大于或等于零，则表示还有其他元素 成员来自java.util.Enumeration的实现。
     * 
     * @return 如果还有其他元素，则为true
     * @see java.util.Enumeration
     */
    public boolean hasMoreElements() {

        if (index >= 0) { return true; }
        return false;

    }

    /**
     * 传递目前元素
     */
    public Object nextElement() {
        if (index >= 0) { return vector.elementAt(index--); }
        throw new NoSuchElementException("ReverseVectorEnumerator");
    }

}
