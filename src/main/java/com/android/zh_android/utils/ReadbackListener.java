/*
 * Single no-argument callback that carries no data to the implementer.
 */
package com.android.zh_android.utils;

public interface ReadbackListener {

    public void writeXmlResult();
}
