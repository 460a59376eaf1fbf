/*
 * Callback for senders that need the whole channel object rather than a command type and a state.
 */
package com.android.zh_android.thread;

import com.dalraro.control.comm.LedCommWifi;

/**
 * 一次发送结束后回调，带上发送通道（其中有收到的应答）。
 */
public interface IsLoadSendListener {
    void loadComplete(LedCommWifi wifi);
}
