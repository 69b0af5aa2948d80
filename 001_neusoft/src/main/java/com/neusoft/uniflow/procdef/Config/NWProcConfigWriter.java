/*
 * Saves the shared NWProcConfigure table to a UTF-8 XML file, writing each entry as a Config
 * element with a key attribute inside a Configures root. saveConfig opens the writer and sets the
 * indent to 0. The helpers then lay out the text: startNewLine writes a line break followed by
 * indent spaces, and the indent grows or shrinks by 4. The writer field is set only inside
 * saveConfig, so the helpers need saveConfig to have opened it first.
 */
package com.neusoft.uniflow.procdef.Config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * コンフィギュライターのクラス
 */
public class NWProcConfigWriter {

    protected PrintWriter writer;
    private int indent;

    /**
     * コンフィギュライターのクラスのコスストラクタ
     */
    public NWProcConfigWriter() {
    }

    /**
     * 配置保存
     * @param fileName : ファイル名
     * @throws java.io.IOException : IO例外
     */
    public void saveConfig(String fileName) throws IOException {
        // Any existing file of this name is overwritten. If the file cannot be opened, the
        // IOException is thrown before anything is written.
        FileOutputStream fout = new FileOutputStream(fileName);
        writer = new PrintWriter(new OutputStreamWriter(fout, "UTF-8"));
        indent = 0;

        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        this.startNewLine();
        writer.write("<Configures>");
        this.incrementIndent();

        // Entries are written in Hashtable enumeration order, which is neither insertion order nor
        // sorted order. Every value must be a String for the cast below.
        Hashtable h = NWProcConfigure.getAllConfigs();
        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String value = (String) h.get(key);

            this.startNewLine();
            writer.write("<Config key=\"");
            writer.write(escapeXml(key));
            writer.write("\">");
            writer.write(escapeXml(value));
            writer.write("</Config>");
        }

        this.decrementIndent();
        this.startNewLine();
        writer.write("</Configures>");

        writer.flush();

        writer.close();
    }

    /**
     * XMLの特殊文字をエスケープする
     */
    public static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again. For example, a<b becomes a&lt;b and not a&amp;lt;b.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * スペース文字を出力
     */
    protected void space() {
        writer.print(' ');
    }

    /**
     * 新しい行を開始
     */
    protected void startNewLine() {
        writer.println();
        for (int i = 0; i < indent; i++) {
            this.space();
        }
    }

    /**
     * インデントを増加
     */
    protected void incrementIndent() {
        indent += 4;
    }

    /**
     * インデントを減少
     */
    protected void decrementIndent() {
        indent -= 4;
        // The indent is clamped at 0, so an extra decrement cannot make it negative.
        if (indent < 0) {
            indent = 0;
        }
    }
}
