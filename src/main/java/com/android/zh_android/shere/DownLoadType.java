package com.android.zh_android.shere;

/**
 * 下载类型：字体 / 应用
 */
public enum DownLoadType {
    Font, App
}
