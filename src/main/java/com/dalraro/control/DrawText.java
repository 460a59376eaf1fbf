/*
 * Holds a text area's settings and renders them into a bitmap of the area's size. finalBitmap
 * splits the text into rows: it wraps by measured width, or puts one character per row in couplet
 * mode. It then draws each row centred, character by character, with the configured extra gaps.
 * Speed, stop time and entry type are only stored and read back. up and down move the whole block
 * by changing basePoint.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalraro.control.define.StringToBmpSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字分区
 */
public class DrawText extends DrawArea {

	private String text = "";
	private int color = Color.RED;
	// 字号（LED 像素）
	private int fontSize = 16;
	private Typeface typeface = Typeface.DEFAULT;
	/**
	 * Index saved in project files. The face actually drawn is the typeface field, so setTypeface
	 * must be given the face matching this index.
	 */
	private int typefaceItem = 0;
	private boolean fakeBoldText = false;
	// 字距和行距都比实际像素多 1（文件里的 Kerning / Leading 加 1）
	private int characterSpace = 1;
	private int rowSpace = 1;
	// 基点：文字整体的上下偏移（像素）
	private int basePoint = 0;
	// 对联：字符竖排
	private boolean turn = false;
	// 以下只交给控制卡：速度、停留时间、入场方式
	private int speed = 1;
	private int stopTime = 0;
	private int inType = 0;
	private float multiple = 1;

	public DrawText(Context context) {
		super(context);
	}

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public void setTypeface(Typeface typeface) { this.typeface = typeface; }
	public int getTypefaceItem() { return typefaceItem; }
	public void setTypefaceItem(int typefaceItem) { this.typefaceItem = typefaceItem; }
	public boolean getFakeBoldText() { return fakeBoldText; }
	public void setFakeBoldText(boolean fakeBoldText) { this.fakeBoldText = fakeBoldText; }
	public int getCharacterSpace() { return characterSpace; }
	public void setCharacterSpace(int characterSpace) { this.characterSpace = characterSpace; }
	public int getRowSpace() { return rowSpace; }
	public void setRowSpace(int rowSpace) { this.rowSpace = rowSpace; }
	public int getBasePoint() { return basePoint; }
	public void setBasePoint(int basePoint) { this.basePoint = basePoint; }
	public boolean getTurn() { return turn; }
	public void setTurn(boolean turn) { this.turn = turn; }
	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }
	public int getStopTime() { return stopTime; }
	public void setStopTime(int stopTime) { this.stopTime = stopTime; }
	public int getInType() { return inType; }
	public void setInType(int inType) { this.inType = inType; }
	public void setMultiple(float multiple) { this.multiple = multiple; }

	/**
	 * 文字上移一个像素
	 */
	public void up() {
		basePoint--;
	}

	/**
	 * 文字下移一个像素
	 */
	public void down() {
		basePoint++;
	}

	/**
	 * 黑底上按颜色、字号、字型、加粗画出文字：按分区宽度折行（对联时每个字一行），
	 * 行与行之间空 rowSpace-1 像素，字与字之间空 characterSpace-1 像素，每行水平居中，
	 * 整体垂直居中再按基点上下偏移。
	 */
	@Override
	public Bitmap finalBitmap() {
		Bitmap bitmap = blackBitmap();
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(color);
		// LED 的每个像素只有亮和灭，不做抗锯齿
		paint.setAntiAlias(false);
		paint.setTextSize(fontSize);
		paint.setTypeface(typeface);
		paint.setFakeBoldText(fakeBoldText);

		// Empty text is replaced by the shared StringToBmpSetting.staticContent.
		String content = text.length() == 0 ? StringToBmpSetting.staticContent : text;
		// characterSpace is one more than the pixel gap, so 1 means no gap and 3 puts 2 px between
		// characters.
		float gap = characterSpace - 1;
		List<String> rows = new ArrayList<String>();
		// The -1 limit keeps trailing empty lines, so "a\n" yields two rows, the second empty.
		for (String line : content.split("\n", -1)) {
			String row = "";
			for (int i = 0; i < line.length(); i++) {
				String ch = line.substring(i, i + 1);
				// Breaks before adding ch only when the row already has a character and either
				// couplet mode is on or the row plus ch would be wider than the bitmap. The
				// non-empty test keeps a single over-wide character on its own row instead of
				// emitting empty rows.
				if (row.length() > 0 && (turn || rowWidth(paint, row + ch, gap) > bitmap.getWidth())) {
					rows.add(row);
					row = "";
				}
				row += ch;
			}
			rows.add(row);
		}

		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this gives the full ascent-to-descent height used for every row.
		float lineHeight = fm.descent - fm.ascent;
		float rowGap = rowSpace - 1;
		// E.g. 3 rows of 16 px with rowSpace 2 give 3*16 + 2*1 = 50 px.
		float total = rows.size() * lineHeight + (rows.size() - 1) * rowGap;
		// Centres the block vertically. A negative basePoint (from up) moves it higher.
		float top = (bitmap.getHeight() - total) / 2 + basePoint;
		for (String row : rows) {
			float x = (bitmap.getWidth() - rowWidth(paint, row, gap)) / 2;
			for (int i = 0; i < row.length(); i++) {
				String ch = row.substring(i, i + 1);
				// The baseline is the row top minus ascent, so the glyph tops line up at top.
				canvas.drawText(ch, x, top - fm.ascent, paint);
				// Drawing one character at a time lets the gap be inserted; the x start used
				// rowWidth with the same gap.
				x += paint.measureText(ch) + gap;
			}
			top += lineHeight + rowGap;
		}
		return bitmap;
	}

	/**
	 * A row's drawn width is its measured text plus one gap per neighbouring pair: 4 characters
	 * with gap 2 add 6 px. An empty row is 0 wide.
	 */
	private static float rowWidth(Paint paint, String row, float gap) {
		return row.length() == 0 ? 0 : paint.measureText(row) + gap * (row.length() - 1);
	}
}
