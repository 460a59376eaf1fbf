/*
 * Receives the parsed version-check result, or null when none arrived.
 */
package com.android.zh_android.utils;

import com.android.zh_android.bean.CheckAppVersionBean;

public interface ApkVersionDataListenter {
    public void checkAppVersionData(CheckAppVersionBean checkAppVersionBean);
}
