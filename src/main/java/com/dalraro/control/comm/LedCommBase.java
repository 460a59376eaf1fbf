/*
 * Base for a sending channel: frames go in sendDataList before Send runs, replies arrive in
 * reciveDataList, and State starts at Normal.
 */
package com.dalraro.control.comm;

import android.content.Context;

import com.dalraro.control.define.CommState;

import java.util.List;

/**
 * 发送通道的基类：待发的帧和收到的应答。
 */
public abstract class LedCommBase {
	public List<byte[]> sendDataList;
	public List<byte[]> reciveDataList;
	protected CommState State = CommState.Normal;

	public abstract void Send(Context context, boolean isCloseToast);
}
