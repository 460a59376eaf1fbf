/*
 * Result codes passed as the state argument of send-completion callbacks.
 */
package com.android.zh_android.shere;

public class ShereState {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
}
