package com.neusoft.uniflow.orgdef.IO;

import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.XMLInput;
import com.neusoft.graphics.util.XMLOutput;
import com.neusoft.graphics.util.XMLStorageFormat;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.sax2.Driver;

/**
 * UniFlow组织定义XML存储格式
 * 
 * NWOrgXMLStorageFormat provides access to files in a UniFlow XML format. Use
 * the methods {@link #restoreOrg(String) restoreOrg()} and
 * {@link #storeOrg(String, NWOrgWhole) storeOrg()} to read/write an Uniflow XML file
 * from a given filename. To parse input streams instead of files, use
 * {@link #restoreOrg(InputStream) restoreOrg()} with a given stream or the
 * constructor {@link NWOrgXMLInput NWOrgXMLInput()}.
 * 
 */
public class NWOrgXMLStorageFormat extends XMLStorageFormat {

    /**
     * 將XML文件读入构造一个组织定义
     * 
     * @param title
     *            类路径名称
     * @return NWOrgWhole 构造的组织定义，失败时返回null
     * @exception IOException
     *                发生一个I/O错误
     */
    public NWOrgWhole restoreOrg(String title) throws IOException {
        // Names without the expected extension return null without opening anything.
        if (!hasCorrectFileExtension(title)) {
            return null;
        }

        try {
            URL fileUrl = Iconkit.findURL(null, getClass(), title);
            // The file is parsed once here with a do-nothing handler, then opened again for the
            // real read.
            setEnconding(fileUrl);
            InputStream stream = (InputStream) fileUrl.getContent();
            return new NWOrgXMLInput(stream, encoding).readOrg();
        } catch (SAXException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * 将XML数据流读入构造一个组织定义
     * 
     * @param stream
     *            数据流
     * @return NWOrgWhole 构造的组织定义，失败时返回null
     * @exception IOException
     *                发生一个I/O错误
     */
    public NWOrgWhole restoreOrg(InputStream stream) throws IOException {

        try {
            return new NWOrgXMLInput(stream, encoding).readOrg();
        } catch (SAXException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * 用指定的文件名书写组织定义
     * 
     * @param fileName
     *            文件名
     * @param whole
     *            组织定义
     * @return 调整后的文件名
     * @exception IOException
     *                写入文件发生错误
     */
    public String storeOrg(String fileName, NWOrgWhole whole) throws IOException {
        // The adjusted name is computed twice, so both calls must give the same name for the
        // returned value to match the written file.
        FileOutputStream fos = new FileOutputStream(adjustFileName(fileName));
        (new NWOrgXMLOutput(fos, encoding)).writeOrg(whole);
        return adjustFileName(fileName);
    }

    /**
     * 用指定的输出流书写组织定义
     * 
     * @param stream
     *            数据流
     * @param whole
     *            组织定义
     * @exception IOException
     *                写入文件发生错误
     */
    public void storeOrg(OutputStream stream, NWOrgWhole whole) throws IOException {
        (new NWOrgXMLOutput(stream, encoding)).writeOrg(whole);
    }

    /**
     * 用默认处理器解析指定URL的XML文件
     * 
     * @param fileUrl
     *            URL
     */
    protected void setEnconding(URL fileUrl) {

        try {
            // Any failure here is only printed, so an unreadable file reaches the real parse and
            // fails there instead.
            Driver p = new Driver();
            p.setContentHandler(new DefaultHandler());
            p.parse(new InputSource((InputStream) fileUrl.getContent()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 创建 XMLInput.
     * 
     * @param stream
     *            输入流
     * @return XMLInput
     */
    protected XMLInput createXMLInput(InputStream stream) {
        return new NWOrgXMLInput(stream, encoding);
    }

    /**
     * 创建 XMLOutput.
     * 
     * @param stream
     *            输出流
     * @return XMLOutput
     */
    protected XMLOutput createXMLOutput(OutputStream stream) {
        return new NWOrgXMLOutput(stream, encoding);
    }

}
