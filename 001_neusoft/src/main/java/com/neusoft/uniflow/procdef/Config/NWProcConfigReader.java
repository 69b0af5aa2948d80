package com.neusoft.uniflow.procdef.Config;

import com.neusoft.graphics.util.Iconkit;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *
 * 配置読み込みクラス(SAXドキュメントハンドラ)
 */
public class NWProcConfigReader extends DefaultHandler {

    private static NWProcConfigReader instance;
    private Stack elementStack = new Stack();
    private CharArrayWriter charBuffer = new CharArrayWriter();

    private String currentKey;
    private String currentValue;

    /**
     * コンストラクタ
     */
    protected NWProcConfigReader() {
    }

    /**
     * インスタンス取得
     * @return NWProcConfigReader : インスタンス
     */
    public static NWProcConfigReader getInstance() {
        if (instance == null) {
            instance = new NWProcConfigReader();
        }

        return instance;
    }

    /**
     * 配置ファイル読み込み
     * @param filePath : ファイル名
     * @throws org.xml.sax.SAXException : SAX例外
     * @throws java.io.IOException : IO例外
     */
    public void loadConfig(String filePath) throws SAXException, IOException {
        // The file is found as a URL relative to this class, so it can be loaded from a directory
        // or from a jar.
        URL url = Iconkit.findURL(null, this.getClass(), filePath);
        InputStream entry = (InputStream) url.getContent();
        // Asks for the Xerces parser by name; this throws SAXException if Xerces is not on the
        // classpath.
        XMLReader reader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
        // 外部エンティティを解決しない
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Events always go to the singleton, even when loadConfig is called on another instance.
        reader.setContentHandler(getInstance());
        reader.parse(new InputSource(entry));
    }


    /**
     * 文字とき呼び出される、文字をバッファーに入れる
     * @param ch : バッファ
     * @param start : 開始
     * @param length : 長さ
     * @throws org.xml.sax.SAXException SAX例外
     */
    public void characters(char ch[], int start, int length) throws SAXException {
        // SAX may split one text node into several calls, so the text is collected here and read
        // only at endElement.
        charBuffer.write(ch, start, length);
    }

    /**
     * エレメント（タグ）開始時に呼び出される、名前をスタックに入れる
     * @param uri : 名前空間
     * @param localName : 名前
     * @param qName : 限定值
     * @param attributes : 属性
     * @throws org.xml.sax.SAXException SAX例外
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes)
            throws SAXException {

        // Clearing the buffer at every start tag means a Config value holds only the text after
        // its last child start tag.
        charBuffer.reset();

        elementStack.push(localName);

        if (localName.equals("Config")) {

            // The key is kept until the matching end tag; if the key attribute is missing, the
            // entry is stored under a null key.
            currentKey = attributes.getValue("key");
        }
    }

    /**
     * エレメント（タグ）止まる時呼び出される
     * @param uri : 名前空間
     * @param localName : 名前
     * @param qName : 限定值
     * @throws org.xml.sax.SAXException SAX例外
     */
    public void endElement(String uri, String localName,
                           String qName)
            throws SAXException {

        if (localName.equals("Config")) {

            // Surrounding whitespace is trimmed, so an empty element stores "".
            currentValue = charBuffer.toString().trim();

            // A Hashtable rejects null, so a Config with no key attribute throws here.
            NWProcConfigure.setConfig(currentKey, currentValue);
        }

        elementStack.pop();
    }

}
