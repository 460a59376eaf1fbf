/*
 * Lazily created singleton holding the current LedPanel. It answers size limits by model prefix.
 * maxWidth returns the width cap. getMaxHeightByWidth divides the model's dot budget by the width,
 * caps the result at 512 and rounds it down to the routing row step. Models matching no prefix get
 * 4096 by 512.
 */
package com.dalraro.control;

/**
 * 当前工程：显示屏，以及按控制卡型号限制的最大宽高。
 */
public class LedProject {
	private static LedProject instance;
	// 型号前缀、最大宽度、最大点数；未列出的型号不限（4096 宽，512 高）
	private static final Object[][] LIMITS = {
			{"ZH-W0", 1024, 1024 * 64},
			{"ZH-Wn", 2048, 2048 * 128},
			{"ZH-Wm", 4096, 4096 * 128},
	};
	private static final int MAX_WIDTH = 4096, MAX_HEIGHT = 512;

	private LedPanel panel = new LedPanel();

	public static LedProject getInstance() {
		if (instance == null) {
			instance = new LedProject();
		}
		return instance;
	}

	public LedPanel getPanel() {
		return panel;
	}

	public void setPanel(LedPanel panel) {
		this.panel = panel;
	}

	/**
	 * 型号允许的最大宽度。
	 */
	public int maxWidth(String model, int index) {
		Object[] limit = limit(model);
		return limit == null ? MAX_WIDTH : (Integer) limit[1];
	}

	/**
	 * 型号在这个宽度下允许的最大高度，按行步长取整。
	 */
	public int getMaxHeightByWidth(String model, int width) {
		Object[] limit = limit(model);
		if (limit == null || width <= 0) {
			return MAX_HEIGHT;
		}
		// E.g. a ZH-Wn model at width 1000: 262144 / 1000 = 262, which is under 512. With a row
		// step of 16 this rounds down to 256, and it never drops below one step.
		int height = Math.min(MAX_HEIGHT, (Integer) limit[2] / width);
		int step = LedRoutingSetting.getInstance().GetData()[1];
		return Math.max(step, height / step * step);
	}

	private Object[] limit(String model) {
		if (model == null) {
			return null;
		}
		for (Object[] limit : LIMITS) {
			// The first prefix that matches wins, so the table order decides any overlap.
			if (model.startsWith((String) limit[0])) {
				return limit;
			}
		}
		return null;
	}
}
