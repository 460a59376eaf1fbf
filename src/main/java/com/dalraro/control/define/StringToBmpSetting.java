package com.dalraro.control.define;

/**
 * 文字转位图的公共设置
 */
public class StringToBmpSetting {
	// 文字分区内容为空时画出的提示文字（FragmentSet 按当前语言设置）
	public static String staticContent = "";
}
