/*
 * Base for LED display areas. It holds the Context, the area's position and size in LED pixels,
 * and its edge style and mode, and it leaves rendering to each subclass's finalBitmap. blackBitmap
 * gives subclasses the black canvas they draw on. The constructor is package-private, so
 * subclasses must be in this package.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 文字、日期、表盘分区共用的部分：LED 像素坐标和大小、分区边框样式和模式
 */
public abstract class DrawArea {

	protected Context mContext;
	/**
	 * Stored as floats, but blackBitmap truncates width and height to whole pixels.
	 */
	private float x, y, width, height;
	// 边框样式（0 无边框，1-13 对应 runborder0-12）和边框流动模式（0-3）
	private int mEdgeStyle = 0;
	private int mEdgeMode = 0;

	DrawArea(Context context) {
		mContext = context;
	}

	public float getX() { return x; }
	public void setX(float x) { this.x = x; }
	public float getY() { return y; }
	public void setY(float y) { this.y = y; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public float getHeight() { return height; }
	public void setHeight(float height) { this.height = height; }
	public int getmEdgeStyle() { return mEdgeStyle; }
	public void setmEdgeStyle(int mEdgeStyle) { this.mEdgeStyle = mEdgeStyle; }
	public int getmEdgeMode() { return mEdgeMode; }
	public void setmEdgeMode(int mEdgeMode) { this.mEdgeMode = mEdgeMode; }

	/**
	 * 分区大小的黑底位图，至少 1 x 1
	 */
	protected Bitmap blackBitmap() {
		// createBitmap rejects a zero size, so a width of 0.6 truncates to 0 and is raised to 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(android.graphics.Color.BLACK);
		return bitmap;
	}

	/**
	 * 按当前设置画出的分区内容（LED 像素大小）
	 */
	public abstract Bitmap finalBitmap();
}
