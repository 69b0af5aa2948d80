/*
 * Enumerates the figures of a given Vector and keeps a separate copy of them for getFigures.
 * Iteration walks the passed Vector itself through its own Enumeration, while getFigures returns
 * the copy made at construction. Later changes to the original Vector can therefore appear during
 * iteration but never in getFigures.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 图形枚举类.
 */
public final class FigureEnumerator implements FigureEnumeration {

    private Enumeration elements;

    private Vector figures;

    /**
     * An empty enumeration has nothing to consume, so this one instance serves every caller of
     * getEmptyEnumeration.
     */
    private static FigureEnumerator EMPTY = new FigureEnumerator(new Vector());

    /**
     * 构造函数.构造新的图形枚举集. 枚举指定集合的元素, 并把集合中的图形复制到内部集合中.
     * 
     * @param collection 指定集合.
     */
    public FigureEnumerator(Vector collection) {
	elements = collection.elements();
	figures = new Vector();
	this.figures.addAll(collection);
    }

    /**
     * 测试是否存在更多图形
     * 
     * @return 如果还有元素, 返回true, 否则false
     */
    public boolean hasMoreElements() {
	return elements.hasMoreElements();
    }

    /**
     * 返回该枚举集合中的下一个对象
     * 
     * @return 该枚举集合的下一个图形
     */
    public Object nextElement() {
	return (Object) elements.nextElement();
    }

    /**
     * 返回该枚举集合中的下一个图形.
     * 
     * @return 该枚举集合的下一个图形.
     */
    public Figure nextFigure() {
	// Each element is cast to Figure, so a non-Figure element throws ClassCastException; calling
	// past the end throws NoSuchElementException.
	return (Figure) elements.nextElement();
    }

    /**
     * 返回空的图形枚举.
     * 
     * @return 空的图形枚举.
     */
    public static FigureEnumeration getEmptyEnumeration() {
	return EMPTY;
    }

    /**
     * 返回对象的内部集合视角
     * @return Collection
     * 		  类型
     */
    public Collection getFigures() {
	// Returns the internal copy itself, so a caller that modifies it changes what this object
	// reports.
	return figures;
    }
}
