/*
 * Holds one combo-box entry: toString supplies the text the default renderer shows, and getValue
 * returns the id string read back after OK.
 */
package com.neusoft.monitor.propDlg;

public class ActInstNode {
    /**
     * 显示在下拉列表中的文字
     */
    private String text;

    /**
     * ActInstID
     */
    private String value;

    ActInstNode(String text, String value) {
        super();
        this.text = text;
        this.value = value;
    }

    /**
     * @return Returns the value.
     */
    public String getValue() {
        return value;
    }

    public String toString() {
        return text;
    }

}
