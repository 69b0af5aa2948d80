/*
 * Declares entry points for loading a Graphic model from XML, serialized or binary input and for
 * loading default property information. As shown, both constructors ignore their arguments,
 * loadDefaultPropertyInfo reads nothing, and every load method returns null, so callers receive no
 * model from it.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Graphic;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文件处理类，加载图形对象模型。
 */
public class DocumentHandler {
    /**
     * 构造函数。
     */
    public DocumentHandler() {
    }

    /**
     * 构造函数。
     */
    public DocumentHandler(InputStream in) {
    }

    /**
     * 加载预定义的属性文件，为图形对象提供绑定的属性信息。
     * 
     * @param propertyInfoInput
     *                属性输入流。
     * @throws IOException
     */
    public void loadDefaultPropertyInfo(InputStream propertyInfoInput) throws IOException {

    }

    /**
     * 读取XML流加载图形对象模型。
     */
    public Graphic loadXMLModel() {

        return null;
    }

    /**
     * 读取对象流加载图形对象模型。
     */
    public Graphic loadSerializeModel() {

        return null;
    }

    /**
     * 读取二进制流加载图形对象模型。
     */
    public Graphic loadBinaryModel() {

        return null;
    }

}
