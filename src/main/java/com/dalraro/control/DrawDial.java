/*
 * Renders a clock-face area. Each call asks Draw_clock for a square bitmap whose side is the
 * smaller of the area's width and height. It then draws the hour, minute and second hands for the
 * moment of the call. Before any drawing, the chosen dial style is copied into the shared project
 * panel as a zero-based value.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * 表盘分区：由 Draw_clock 画表盘和当前时间的时针、分针、秒针
 */
public class DrawDial extends DrawArea {

	// 表盘样式：1 圆点，2 阿拉伯数字，3 罗马数字
	private int mDialStyle = 1;

	public DrawDial(Context context) {
		super(context);
	}

	public int getmDialStyle() { return mDialStyle; }
	public void setDialStyle(int dialStyle) { this.mDialStyle = dialStyle; }

	/**
	 * 黑底的分区位图，左上角的正方形（边长取宽高较小者）里画出表盘和此刻的三根指针
	 */
	public Bitmap getCurrentTimeSecond() {
		// The cast to int drops fractions, and clamping to at least 1 keeps size from being 0 for
		// an empty area.
		int w = Math.max(1, (int) getWidth());
		int h = Math.max(1, (int) getHeight());
		int size = Math.min(w, h);
		// The style is handed over through the shared panel field, stored zero-based (style 1
		// becomes 0), and is set before createPanelPix runs.
		LedProject.getInstance().getPanel().dateDialStyle = mDialStyle - 1;

		Draw_clock clock = new Draw_clock();
		clock.setClockWidth(w);
		clock.setClockHeight(h);
		Bitmap bitmap = clock.createPanelPix(size, size);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// 与 Draw_clock 一样按 System.currentTimeMillis() 取时间
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field, 0 to 11.
		clock.drawHourHander(canvas, paint, cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), size, size);
		clock.drawMinuteHander(canvas, paint, cal.get(Calendar.MINUTE), size, size);
		clock.drawSecondHander(canvas, paint, cal.get(Calendar.SECOND), size, size);
		return bitmap;
	}

	@Override
	public Bitmap finalBitmap() {
		return getCurrentTimeSecond();
	}
}
