/*
 * Holds the current display's model and version strings, plus the dial style set by DrawDial. It
 * also gives access to the shared routing singleton and to the timer on/off state kept in
 * SaveXMLDocument.
 */
package com.dalraro.control;

/**
 * 当前显示屏：控制卡型号和版本、表盘样式，走线设置、定时开关机和区域边框。
 */
public class LedPanel {
	public String LedModel = "";
	public String LedVersion = "";
	public int dateDialStyle;

	private final CloseAndOpen closeandopen = new CloseAndOpen();
	private final Item item = new Item();

	/**
	 * 与 LedRoutingSetting.getInstance() 是同一个对象。
	 */
	public LedRoutingSetting getRoutingSetting() {
		return LedRoutingSetting.getInstance();
	}

	public CloseAndOpen getCloseandopen() {
		return closeandopen;
	}

	public Item getItem() {
		return item;
	}

	public static class CloseAndOpen {
		// 定时开关机是否启用，即 SaveXMLDocument 的开关状态
		public int getIsInUse() {
			return SaveXMLDocument.getInstance().getOpenState();
		}
	}

	// 边框模式只存在各分区里（DrawArea.mEdgeMode），这里不用记
	public static class Item {
		public void setEdgeModel(int edgeModel) {
		}
	}
}
