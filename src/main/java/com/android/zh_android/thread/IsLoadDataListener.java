/*
 * Implemented by screens that react to a finished send, as ChangeWifiNameActivity does.
 */
package com.android.zh_android.thread;

/**
 * 一次发送结束后回调：命令/发送类型与结果（ShereState.SUCCESS 或 ERROR）。
 */
public interface IsLoadDataListener {
    void loadComplete(int cmdType, int state);
}
