/*
 * Draws the current date, weekday and time as red text on a black LED bitmap. getLines picks one
 * string per part from fixed format tables using the style indexes, drops any part set to 0 and,
 * in single-line mode, joins the rest with spaces. finalBitmap reads the clock once, fits the font
 * to the area and centers each line.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期分区：当天的日期、星期、时间，样式与 Fragment_setTime 的选项一一对应（0 为不显示）
 */
public class DrawDate extends DrawArea {

	// 0 单行显示，1 多行显示（日期、星期、时间各一行）
	private int mType = 1;
	// 日期样式 0..13，星期样式 0..5，时间样式 0..4
	private int mDate = 1;
	private int mWeek = 1;
	private int mTimeStyle = 1;

	public DrawDate(Context context) {
		super(context);
	}

	public int getmType() { return mType; }
	public void setmType(int mType) { this.mType = mType; }
	public int getmDate() { return mDate; }
	public void setmDate(int mDate) { this.mDate = mDate; }
	public int getmWeek() { return mWeek; }
	public void setmWeek(int mWeek) { this.mWeek = mWeek; }
	public int getmTimeStyle() { return mTimeStyle; }
	public void setmTimeStyle(int mTimeStyle) { this.mTimeStyle = mTimeStyle; }

	/**
	 * 要显示的各行：单行时合成一行，多行时日期、星期、时间各占一行
	 */
	List<String> getLines(Calendar cal) {
		// The year is padded to four digits, so substring(2) below gives its last two digits.
		String y = String.format("%04d", cal.get(Calendar.YEAR));
		String M = String.format("%02d", cal.get(Calendar.MONTH) + 1);
		String d = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
		String mon = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}[cal.get(Calendar.MONTH)];
		String[] dates = {"", y + "年" + M + "月" + d + "日", y + "/" + M + "/" + d, y.substring(2) + "/" + M + "/" + d,
				M + "/" + d + "/" + y, y + "-" + M + "-" + d, M + "-" + d + "-" + y, y.substring(2) + "-" + M + "-" + d,
				y + M + d, y.substring(2) + M + d, M + d + y, mon + " " + d + " " + y, mon + " " + d + " " + y.substring(2),
				d + " " + mon + " " + y};

		// DAY_OF_WEEK runs from 1 for Sunday to 7, so w is 0 to 6 and indexes both the Chinese
		// character string and the English names.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 0 = 星期日
		String cn = "日一二三四五六".substring(w, w + 1);
		String en = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}[w];
		String[] weeks = {"", "星期" + cn, "周" + cn, "週" + cn, en, en.substring(0, 3)};

		String h = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
		String m = String.format("%02d", cal.get(Calendar.MINUTE));
		String s = String.format("%02d", cal.get(Calendar.SECOND));
		String[] times = {"", h + ":" + m, h + ":" + m + ":" + s, h + "时" + m + "分" + s + "秒", h + "時" + m + "分" + s + "秒"};

		List<String> lines = new ArrayList<String>();
		// Index 0 of each table is the empty string, so style 0 removes that part; an index past
		// the end of a table throws ArrayIndexOutOfBoundsException.
		for (String part : new String[]{dates[mDate], weeks[mWeek], times[mTimeStyle]}) {
			if (part.length() > 0) {
				lines.add(part);
			}
		}
		// With one part or none left there is nothing to join, so single-line mode changes
		// nothing.
		if (mType == 0 && lines.size() > 1) {
			String one = lines.get(0);
			for (int i = 1; i < lines.size(); i++) {
				one += " " + lines.get(i);
			}
			lines.clear();
			lines.add(one);
		}
		return lines;
	}

	/**
	 * 黑底红字，字号取能放下全部行的最大值，各行居中
	 */
	@Override
	public Bitmap finalBitmap() {
		Bitmap bitmap = blackBitmap();
		List<String> lines = getLines(Calendar.getInstance());
		// When all three styles are 0 there are no lines, and the area stays plain black.
		if (lines.isEmpty()) {
			return bitmap;
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		// LED 的每个像素只有亮和灭，不做抗锯齿
		paint.setAntiAlias(false);
		// Starts from an equal share of the height per line: 32 pixels with 2 lines gives 16.
		float size = (float) bitmap.getHeight() / lines.size();
		paint.setTextSize(size);
		float widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, paint.measureText(line));
		}
		if (widest > bitmap.getWidth()) {
			paint.setTextSize(size * bitmap.getWidth() / widest);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Each line keeps its equal band of the height even when the font was shrunk to fit the
		// width.
		float lineHeight = (float) bitmap.getHeight() / lines.size();
		for (int i = 0; i < lines.size(); i++) {
			float x = (bitmap.getWidth() - paint.measureText(lines.get(i))) / 2;
			// Centers the ascent-to-descent box in its band: with a band of 16, ascent -12 and
			// descent 3, the first baseline is 0 + (16 - 15) / 2 + 12 = 12.5.
			float baseline = lineHeight * i + (lineHeight - (fm.descent - fm.ascent)) / 2 - fm.ascent;
			canvas.drawText(lines.get(i), x, baseline, paint);
		}
		return bitmap;
	}
}
