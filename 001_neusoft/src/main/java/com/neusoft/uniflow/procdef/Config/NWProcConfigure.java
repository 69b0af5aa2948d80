package com.neusoft.uniflow.procdef.Config;

import java.util.Hashtable;

/**
 * Name:            NWProcConfigure.java<br>
 * Description:   オプション設定の単体<br>
 */
public class NWProcConfigure {

    /**
     * A single table shared by the whole process; the reader fills it and the writer saves it.
     */
    private static Hashtable configs = new Hashtable();

    /**
     * 指定したキーの值を取得
     * @param  key : 指定したキー
     * @return String : 指定したキーの値
     */
    public static String getConfig(String key) {
        Object o = configs.get(key);
        if (o == null) {
            // A missing key returns "" instead of null, so callers cannot tell "unset" from an
            // empty value.
            return "";
        } else {
            return (String) o;
        }
    }

    /**
     * 値を設定する
     * @param key : 指定したキー
     * @param value : 設定する値
     */
    public static void setConfig(String key, String value) {
        configs.put(key, value);

    }

    /**
     * ハッシュテーブルの値の取得
     * @return Hashtable : ハッシュテーブル
     */
    public static Hashtable getAllConfigs() {
        // Returns the live table, so changes made by the caller affect the global configuration.
        return configs;
    }

    /**
     * ハッシュテーブルの値の設定
     * @param config : ハッシュテーブル
     */
    public static void setAllConfigs(Hashtable config) {
        // Replaces the whole table; later get and set calls use the map passed in.
        configs = config;
    }
}
