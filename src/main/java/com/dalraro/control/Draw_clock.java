/*
 * Renders an analog clock face into bitmaps with Android's Canvas. onDraw picks a square side from
 * the stored width and height and has createPanelPix paint a black bitmap. drawClockPandle then
 * places the twelve hour markers on it in one of three styles, chosen by the project panel's
 * dateDialStyle. Separate builders read the current time and draw the hour, minute and second
 * hands, each onto its own black bitmap of a given size, so a caller can layer them. Every call
 * builds fresh bitmaps and paints, and the squares and hands are drawn in red.
 */
package com.dalraro.control;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.android.zh_android.R;
import com.android.zh_android.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Draw_clock {
	/**
	 * Requested drawing size in pixels. onDraw lays the dial out on the smaller of the two, and
	 * createPanelPix sizes its bitmap from these fields directly.
	 */
	private int clockWidth, clockHeight;
	private boolean beginPix = false;
	private int pixId;
	private String basePath;
	private boolean hasCreated = false;
	private int hourHandLength;
	private int minuteHandLength;
	private int hourHandWidth;
	private int minuteHandWidth;
	private int secondHandLength;
	private int secondHandWidth;
	public int getClockWidth(){
		return clockWidth;
	}
	public void setClockWidth(int width){
		clockWidth = width;
	}
	public int getClockHeight(){
		return clockHeight;
	}
	public void setClockHeight(int height){
		clockHeight = height;
	}
	public void setHasCreated(boolean hasCreated){
		this.hasCreated = hasCreated;
	}
	public void setBeginPix(boolean inBegin){
		beginPix = inBegin;
	}
	public void setPixId(int id){
		pixId = id;
	}
	public Draw_clock(){

	}
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);//设置画笔宽度
		//绘制钟表面板，用来保存时钟指针背景图片
		Bitmap bpPanel = null;
		// The dial is kept square, with both sides taking the smaller dimension, so a 200 x 150
		// request gives a 150 x 150 layout.
		int clockSize = Math.min(clockWidth, clockHeight);
		int tmpClockWidth = 0, tmpClockHeight = 0;
		tmpClockWidth = clockSize;
		tmpClockHeight = clockSize;
		// When either side is zero or negative nothing is drawn, because Bitmap.createBitmap
		// rejects non-positive sizes.
		if(clockWidth > 0 && clockHeight > 0){
			if(clockWidth > clockHeight){
				tmpClockWidth = clockHeight;
			}
			else if(clockWidth < clockHeight){
				tmpClockHeight = clockWidth;
			}
			// The panel is rebuilt on each draw and drawn at the canvas origin, so the square dial
			// sits in the top-left corner of the area.
			bpPanel = createPanelPix(tmpClockWidth, tmpClockHeight);
			canvas.drawBitmap(bpPanel, 0, 0, paint);
		}
	}
	/**绘制钟表面板
	 * 
	 * @param canvas 当前的绘制画布
	 * @param	paint 画笔
	 * @param clockWidth 	钟表指针面板的宽度
	 * @param clockHeight	时钟指针面板的高度
	 */
	void drawClockPandle(Canvas canvas, Paint paint, float clockWidth, float clockHeight){
		// Fill style applies to the marker squares, whose bitmaps come from createScalePix.
		paint.setStyle(Style.FILL);
		// Marker sizes scale with the dial side. For a 120-pixel dial the small squares are 120/30
		// = 4 pixels and the large ones are 120/16 = 7.5, which the int cast truncates to 7.
		int pointW1 = (int)(clockWidth/30), pointH1 = pointW1;
		Bitmap bp1w1h1 = createScalePix(pointW1);
		float pointW2 = clockWidth/16;
		Bitmap bp1w2h2 = createScalePix((int)pointW2);
		
		//1,作点 
		canvas.drawBitmap(bp1w2h2, 1, clockHeight/2, paint);
		canvas.drawBitmap(bp1w2h2, (clockWidth/2 - 1), 1, paint);
		canvas.drawBitmap(bp1w2h2, (clockWidth - pointW2), clockHeight/2, paint);
		canvas.drawBitmap(bp1w2h2, (clockWidth/2 - 1), (clockHeight - clockHeight/16), paint);
		
		//2，锯齿形定位点
		canvas.save();
		// Style 0 draws the remaining eight positions as small red squares. Style 1 draws the
		// bit_dial_arb images, and any other value draws the bit_dial_rome images, each placed
		// over a marker position.
		if(LedProject.getInstance().getPanel().dateDialStyle == 0)
		{
			//画第一组
			float horizontalXa = (float)(Math.cos(30.0)*clockWidth/2);
			float verticalYa = clockWidth/2 - clockWidth/4 + pointW1/2;
			// The right-side x mirrors horizontalXa about the vertical centre line.
			float horizontalXb = clockWidth - horizontalXa;
			canvas.drawBitmap(bp1w1h1, horizontalXa, verticalYa, paint);
			canvas.drawBitmap(bp1w1h1, horizontalXb, verticalYa, paint);
			// Same right x, moved down by half the dial plus half a marker, for the lower marker
			// of the pair.
			canvas.drawBitmap(bp1w1h1, horizontalXb, verticalYa + clockWidth/2 + pointH1/2 - 1, paint);
			//画第二组
			float horizontalX2a = clockWidth/4;
			float verticalY2a = horizontalXa + pointH1/2 + 1;
			float horizontalX2b = (clockWidth/2 - verticalY2a)*2 + verticalY2a - pointH1/2;
			float horizontalX2c = (clockWidth/2 - clockWidth/4)*2 + horizontalX2a;
			canvas.drawBitmap(bp1w1h1, horizontalX2a, verticalY2a, paint);
			canvas.drawBitmap(bp1w1h1, horizontalX2a, horizontalX2b, paint);
			canvas.drawBitmap(bp1w1h1, horizontalX2c, horizontalX2b, paint);
			canvas.drawBitmap(bp1w1h1, horizontalX2c, verticalY2a, paint);
			canvas.drawBitmap(bp1w1h1, horizontalXa, verticalYa + clockWidth/2 + pointH1/2 - 1, paint);
			canvas.restore();
		}	
		else if(LedProject.getInstance().getPanel().dateDialStyle == 1){
			// Each offset subtracts half of (14 or 7, or 9, minus the marker's width or height)
			// using int division. For a 7-pixel marker, x shifts by (14 - 7)/2 = 3 and y by (9 -
			// 7)/2 = 1.
			float offsetY = clockHeight/2 - 2 - (9 - bp1w2h2.getHeight())/2;
			drawBitmap(canvas, bp1w2h2, -1, offsetY, paint, R.drawable.bit_dial_arb08);
			float offsetX = clockWidth/2 - 1 - (14 - bp1w2h2.getWidth())/2;
			drawBitmap(canvas, bp1w2h2, offsetX, 1, paint, R.drawable.bit_dial_arb11);
			// The right image sits a fixed 6 pixels from the right edge instead of using the
			// offset formula.
			offsetX = clockWidth - 6;
			drawBitmap(canvas, bp1w2h2, offsetX, offsetY, paint, R.drawable.bit_dial_arb02);
			offsetX = clockWidth/2 - 1 - (7 - bp1w2h2.getWidth())/2;
			offsetY = clockHeight - clockHeight/16 - (9 - bp1w2h2.getHeight());
			drawBitmap(canvas, bp1w2h2, offsetX, offsetY, paint, R.drawable.bit_dial_arb05);

			//画第一组
			float horizontalXa = (float)(Math.cos(30.0)*clockWidth/2);
			float verticalYa = clockWidth/2 - clockWidth/4 + pointW1/2;
			float horizontalXb = clockWidth - horizontalXa;
			float paneWidth = horizontalXa - (14 - bp1w1h1.getWidth())/2;
			float paneHeight = verticalYa - (9 - bp1w1h1.getHeight())/2;
			// This position decodes and draws its image inline, which is the same thing drawBitmap
			// does.
			Bitmap bitmap10 = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.bit_dial_arb09);
			canvas.drawBitmap(bitmap10, paneWidth, paneHeight, paint);
			offsetX = horizontalXb - (14 - bp1w1h1.getWidth())/2;
			drawBitmap(canvas, bp1w1h1, offsetX, paneHeight, paint, R.drawable.bit_dial_arb01);
			// The lower-right image reuses the right x and moves down half the dial plus half a
			// marker, then back up 4 pixels.
			paneHeight = verticalYa + clockWidth/2 + pointH1/2 - (9 - bp1w1h1.getHeight())/2 - 4;
			drawBitmap(canvas, bp1w1h1, offsetX, paneHeight, paint, R.drawable.bit_dial_arb03);


			//画第二组
			float horizontalX2a = clockWidth/4;
			float verticalY2a = horizontalXa + pointH1/2 + 1;
			float horizontalX2b = (clockWidth/2 - verticalY2a)*2 + verticalY2a - pointH1/2;
			float horizontalX2c = (clockWidth/2 - clockWidth/4)*2 + horizontalX2a;
			paneWidth = horizontalX2a - (14 - bp1w1h1.getWidth())/2;
			paneHeight = verticalY2a - (9 - bp1w1h1.getHeight())/2;
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_arb10);

			paneHeight = horizontalX2b;
			paneWidth = horizontalX2a - (7 - bp1w1h1.getWidth())/2;
			paneHeight = paneHeight - (9 - bp1w1h1.getHeight())/2 ;
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_arb06);
			paneWidth = 2 + (horizontalX2c - (14 - bp1w1h1.getWidth())/2);
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_arb04);

			paneHeight = verticalY2a;
			paneHeight = paneHeight - (9 - bp1w1h1.getHeight())/2;
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_arb00);
			// horizontalX2c is reused here for the lower-left x. It is now rebuilt from
			// horizontalXa's formula with a 7-based offset, so it no longer holds three quarters
			// of the width.
			horizontalX2c = (float)(Math.cos(30.0)*clockWidth/2) - (7 - bp1w1h1.getWidth())/2;
			paneHeight = verticalYa + clockWidth/2 + pointH1/2 -  (9 - bp1w1h1.getHeight())/2  - 4;
			drawBitmap(canvas, bp1w1h1, horizontalX2c, paneHeight, paint, R.drawable.bit_dial_arb07);
			canvas.restore();

		}
		else{
			// Same layout as style 1 but with the bit_dial_rome images, except that the right
			// image sits 12 pixels from the right edge.
			float offsetY = clockHeight/2 - 2 - (9 - bp1w2h2.getHeight())/2;
			drawBitmap(canvas, bp1w2h2, -1, offsetY, paint, R.drawable.bit_dial_rome08);
			float offsetX = clockWidth/2 - 1 - (14 - bp1w2h2.getWidth())/2;
			drawBitmap(canvas, bp1w2h2, offsetX, 1, paint, R.drawable.bit_dial_rome11);
			offsetX = clockWidth - 12;
			drawBitmap(canvas, bp1w2h2, offsetX, offsetY, paint, R.drawable.bit_dial_rome02);
			offsetX = clockWidth/2 - 1 - (7 - bp1w2h2.getWidth())/2;
			offsetY = clockHeight - clockHeight/16 - (9 - bp1w2h2.getHeight());
			drawBitmap(canvas, bp1w2h2, offsetX, offsetY, paint, R.drawable.bit_dial_rome05);
			
			//第一组 
			float horizontalXa = (float)(Math.cos(30.0)*clockWidth/2);
			float verticalYa = clockWidth/2 - clockWidth/4 + pointW1/2;
			float horizontalXb = clockWidth - horizontalXa;
			float paneWidth = horizontalXa - (14 - bp1w1h1.getWidth())/2;
			float paneHeight = verticalYa - (9 - bp1w1h1.getHeight())/2;
			Bitmap bitmap10 = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.bit_dial_rome09);
			canvas.drawBitmap(bitmap10, paneWidth, paneHeight, paint);
			offsetX = horizontalXb - (14 - bp1w1h1.getWidth())/2;
			drawBitmap(canvas, bp1w1h1, offsetX, paneHeight, paint, R.drawable.bit_dial_rome01);

			paneHeight = verticalYa + clockWidth/2 + pointH1/2 - (9 - bp1w1h1.getHeight())/2 - 4;
			drawBitmap(canvas, bp1w1h1, offsetX, paneHeight, paint, R.drawable.bit_dial_rome03);
			
			//第二组
			float horizontalX2a = clockWidth/4;
			float verticalY2a = horizontalXa + pointH1/2 + 1;
			float horizontalX2b = (clockWidth/2 - verticalY2a)*2 + verticalY2a - pointH1/2;
			float horizontalX2c = (clockWidth/2 - clockWidth/4)*2 + horizontalX2a;
			paneWidth = horizontalX2a - (14 - bp1w1h1.getWidth())/2;
			paneHeight = verticalY2a - (9 - bp1w1h1.getHeight())/2;
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_rome10);

			paneHeight = horizontalX2b;
			paneWidth = horizontalX2a - (7 - bp1w1h1.getWidth())/2;
			paneHeight = paneHeight - (9 - bp1w1h1.getHeight())/2 ;
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_rome06);
			
			paneWidth = 2 + (horizontalX2c - (14 - bp1w1h1.getWidth())/2);
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_rome04);

			paneHeight = verticalY2a;
			paneHeight = paneHeight - (9 - bp1w1h1.getHeight())/2;
			drawBitmap(canvas, bp1w1h1, paneWidth, paneHeight, paint, R.drawable.bit_dial_rome00);
			horizontalX2c = (float)(Math.cos(30.0)*clockWidth/2) - (7 - bp1w1h1.getWidth())/2;
			paneHeight = verticalYa + clockWidth/2 + pointH1/2 -  (9 - bp1w1h1.getHeight())/2  - 4;
			drawBitmap(canvas, bp1w1h1, horizontalX2c, paneHeight, paint, R.drawable.bit_dial_rome07);
			canvas.restore();
		}
	}
	/**
	 * Decodes the drawable from the main activity's resources on every call and draws it with its
	 * top-left corner at (x, y). Nothing is cached, so each panel rebuild decodes every image
	 * again.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bp, float x, float y, Paint paint, int res){
		Bitmap bp2 = BitmapFactory.decodeResource(MainActivity.getInstance()
				.getResources(), res);
		canvas.drawBitmap(bp2, x, y, paint);
	}
	/**生成一个点的图片
	 * 
	 * @param pixWidth 点的宽度
	 * @return 生成的点的图片
	 */
	Bitmap createScalePix(int pixWidth){
		Bitmap bp = null;
		// Bitmap.createBitmap throws for a zero side, so a size below 1 is raised to 1. For
		// example, the width/30 of a 20-pixel dial truncates to 0.
		if(pixWidth < 1){
			pixWidth = 1;
		}
		int pointWidth = pixWidth, pointHeight = pixWidth;
    	bp = Bitmap.createBitmap(pointWidth, pointHeight, Config.ARGB_8888);
		Canvas bpDrawer = new Canvas(bp);
		//黑色背景
		bpDrawer.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);//	设置画笔的锯齿效果
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(2);
		// The red rectangle covers the whole bitmap, so the black fill does not show and the
		// result is a solid red square.
		bpDrawer.drawRect(0, 0, pointWidth, pointHeight, paint);
		return bp;
	}
	/**画时钟时针
	 * 
	 * @param canvas 当前画板
	 * @param paint 画笔
	 * @param hour 时针指向的小时
	 * @param minute 时针指向的分钟
	 * @param clockWidth 时钟的宽度
	 * @param clockHeight 时钟的高度
	 */
	void drawHourHander(Canvas canvas, Paint paint, int hour, int minute, int clockWidth, int clockHeight){
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(3);
		canvas.save();
		int canvasCenterX = clockWidth/2;
		// The pivot is the horizontal centre and 4% of the height below the vertical centre. Each
		// hand runs from just below the pivot up toward the top, so an unrotated hand points at
		// 12.
		int canvasCenterY = clockHeight/2 + (int)(clockHeight*0.04);
		// The angle is the fractional hour over 12 turns, clockwise from 12, so 3:30 gives (3 +
		// 0.5)/12 × 360 = 105 degrees. Hour comes from Calendar.HOUR, which is 0 to 11, so the
		// angle stays under one turn.
		float rotateDegress = hour + minute/60.0f;
		rotateDegress = rotateDegress/12.0f;
		rotateDegress = rotateDegress*360;
		canvas.rotate(rotateDegress, canvasCenterX, canvasCenterY);
		// For a 100-pixel height the pivot is at y = 54, and the hand runs from 59 up to 100/4 + 2
		// = 27.
		float targetY = canvasCenterY + 0.05f*clockHeight;
		canvas.drawLine(canvasCenterX, targetY, canvasCenterX, clockHeight/4 + 2, paint);
		// Restoring removes the rotation so later drawing on the same canvas is not rotated.
		canvas.restore();
	}
	/**画时钟分针
	 * 
	 * @param canvas 当前画板
	 * @param paint 画笔
	 * @param minute 分针指向的分钟
	 * @param clockWidth 钟表的宽度
	 * @param clockHeight 钟表的高度
	 */
	void drawMinuteHander(Canvas canvas, Paint paint, int minute, int clockWidth, int clockHeight){
		paint.setStyle(Style.FILL);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(2);
		canvas.save();
		//旋转画板
		int targetX = clockWidth/2, targetY = clockHeight/2 + (int)(clockHeight*0.04);
		float degress = minute;
		// The minute alone sets the angle at 6 degrees per minute, so 15 gives 90. The hand
		// therefore steps once a minute rather than moving with the seconds.
		degress = degress/60.0f*360;
		canvas.rotate(degress, targetX, targetY);//以钟表中心旋转画板
		//绘制分针
		float startY = targetY + 0.05f*clockHeight;
		// The tip is at a sixth of the height, so a 100-pixel height gives a line from y = 59 up
		// to 16.
		canvas.drawLine(targetX, startY, targetX, clockHeight/6, paint);
		canvas.restore();
	}
	/**画时钟秒针
	 * 
	 * @param canvas 当前画板
	 * @param paint	画笔
	 * @param second 当前秒
	 * @param clockWidth 钟表宽度
	 * @param clockHeight 钟表高度
	 */
	void drawSecondHander(Canvas canvas, Paint paint, int second, int clockWidth, int clockHeight){
		paint.setStyle(Style.FILL);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(1);
		canvas.save();
		//旋转画板
		int targetX = clockWidth/2, targetY = clockHeight/2 + (int)(clockHeight*0.04);
		float degress = second;
		// 6 degrees per second, so 45 seconds gives 270.
		degress = degress/60.0f*360;
		canvas.rotate(degress, targetX, targetY);//以钟表中心旋转画板
		//绘制秒针
		float startY = targetY + 0.1f*clockHeight;
		canvas.drawLine(targetX, startY, targetX, clockHeight/12, paint);
		canvas.restore();
	}
	/**绘制时钟指针面板
	 * 
	 * @param clockWidth 时钟指针面板宽度
	 * @param clockHeight 时钟指针面板高度
	 * @return clockWidth × clockHeight 的时钟指针面板位图
	 */
	Bitmap createPanelPix(int clockWidth, int clockHeight){
		// The bitmap takes this object's clockWidth and clockHeight fields, while the dial is laid
		// out with the square size passed in. Any area beyond that square stays black.
		Bitmap bp = Bitmap.createBitmap(this.clockWidth, this.clockHeight, Config.ARGB_8888);
		Canvas bpDrawer = new Canvas(bp);
		bpDrawer.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);//	设置画笔的锯齿效果
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		drawClockPandle(bpDrawer, paint, clockWidth, clockHeight);
		return bp;
	}
	/**绘制时钟时针
	 * 
	 * @param clockWidth 时钟时针图片宽度
	 * @param clockHeight 时钟时针图片高度
	 * @return 宽度为clockWidth，高度为clockHeight的时钟时针图片
	 */
	Bitmap createHourHanderPix(int clockWidth, int clockHeight){
		// The time is read once per call through Calendar's default time zone, so the bitmap shows
		// the moment it was built and must be rebuilt for the hand to advance.
		long currentTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		int minute = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR);
		
		Bitmap bp = Bitmap.createBitmap(clockWidth, clockHeight, Config.ARGB_8888);
		Canvas bpDrawer = new Canvas(bp);
		//黑色背景
		bpDrawer.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);//	设置画笔的锯齿效果
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		// These paint settings are replaced inside drawHourHander, which switches to fill style
		// with a 3-pixel width.
		paint.setStrokeWidth(2);
		drawHourHander(bpDrawer, paint, hour, minute, clockWidth, clockHeight);
		return bp;
	}
	/**画时钟分针的图片
	 * 
	 * @param clockWidth 分针图片宽度
	 * @param clockHeight 分针图片高度
	 * @return 宽度为clockWidth，高度为clockHeight的时钟分针图片
	 */
	Bitmap createMinuteHanderPix(int clockWidth, int clockHeight){
		long currentTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		int minute = calendar.get(Calendar.MINUTE);
		
		Bitmap bp = Bitmap.createBitmap(clockWidth, clockHeight, Config.ARGB_8888);
		Canvas bpDrawer = new Canvas(bp);
		//黑色背景
		bpDrawer.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);//	设置画笔的锯齿效果
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		drawMinuteHander(bpDrawer, paint, minute, clockWidth, clockHeight);
		return bp;
	}
	/**画时钟秒针的图片
	 * 
	 * @param clockWidth 秒针图片宽度
	 * @param clockHeight 秒针图片高度
	 * @return 宽度为clockWidth，高度为clockHeight的时钟秒针图片
	 */
	Bitmap createSecondHanderPix(int clockWidth, int clockHeight){
		long currentTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		int second = calendar.get(Calendar.SECOND);
		
		Bitmap bp = Bitmap.createBitmap(clockWidth, clockHeight, Config.ARGB_8888);
		Canvas bpDrawer = new Canvas(bp);
		//黑色背景
		bpDrawer.drawColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setAntiAlias(true);//	设置画笔的锯齿效果
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		// drawSecondHander replaces these settings with a 1-pixel fill paint.
		paint.setStrokeWidth(2);
		drawSecondHander(bpDrawer, paint, second, clockWidth, clockHeight);
		return bp;
	}
	
	
	/**
	 * Writes the bitmap as picName.png under a fixed directory. Only the file is created, so the
	 * directory must already exist, and an existing file is truncated and overwritten. PNG is
	 * lossless, so the quality of 100 has no effect.
	 */
	@SuppressLint("SdCardPath")
	public static void saveMyBitmap(String picName, Bitmap bitmap) throws IOException{
		File file =new File("/storage/extSdCard/youku/" + "/"+picName+".png");
     	file.createNewFile();
		// A file that cannot be opened, flushed or closed throws to the caller.
		FileOutputStream fOut = new FileOutputStream(file);
		// close sits in finally so the stream is released even when compress or flush throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} finally {
			fOut.close();
		}
	}
	public void setBasePath(String basePath){
		this.basePath = basePath;
	}
}
