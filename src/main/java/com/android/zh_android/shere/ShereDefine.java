/*
 * Builds the app's folder paths under external storage and lists the font files in the font
 * folder. getFontNameList and getFontPath agree on names without an extension, and getFontPath
 * prefers .ttf over .otf.
 */
package com.android.zh_android.shere;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 共用的路径与字体
 */
public class ShereDefine {

    /**
     * Read once when the class loads, so later changes to the storage location are not picked up.
     */
    private static final String basePath = Environment.getExternalStorageDirectory() + "/ZHLEDMobile/";

    // 配置文件（ZH_WIFI_Config.xml）所在文件夹
    public static String strConfigPath = basePath + "config/";

    // 固件文件夹
    public static String zhcodePath = basePath + "zhcode";

    // 下载的字体所在文件夹
    public static String fontPath = basePath + "font/";

    /**
     * 字体文件夹中 .ttf/.otf 文件的名称（不含扩展名，按名称排序），没有时为空表
     */
    public static List<String> getFontNameList() {
        List<String> names = new ArrayList<String>();
        String[] files = new File(fontPath).list();
        // list returns null when the folder is missing or cannot be read.
        if (files == null) return names;
        Arrays.sort(files);
        for (String name : files) {
            if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                // Both extensions are four characters long, e.g. Song.ttf becomes Song.
                names.add(name.substring(0, name.length() - 4));
            }
        }
        return names;
    }

    /**
     * 字体名称对应的文件路径
     */
    public static String getFontPath(String name) {
        File ttf = new File(fontPath + name + ".ttf");
        // Falls back to the .otf path without checking that it exists.
        return ttf.exists() ? ttf.getPath() : fontPath + name + ".otf";
    }
}
