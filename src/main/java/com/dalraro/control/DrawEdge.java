/*
 * Builds LED frame images with a tiled border pattern picked by index from thirteen drawable
 * resources. The constructor stores a context in a static field that getEdgeDataByIndex needs, so
 * an instance must exist before any pattern is looked up. finaBitmap copies a source image onto
 * black and, when the current edge type maps to a pattern, tiles it along the top and bottom. It
 * tiles a rotated one-pixel strip of the pattern down the left and right. drawEdge does the same
 * on a blank black frame of a given size.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.zh_android.R;

/*
 * 画边框
 */
public class DrawEdge {

	/**
	 * 当前索引
	 */
	private int edgeType=0;
	 /**
	  * Static, so it is shared by every instance and the most recently constructed one supplies
	  * it.
	  */
	 static Context mContext;
	 public DrawEdge(Context c){
		 mContext=c;
	 }
	/**
	 * 
	 * @param type 索引
	 */
	public void setEdgeType(int type){
		// Any value outside 1 to 13, including the default 0, makes finaBitmap draw no border.
		this.edgeType=type;
	}
	
	/**
	 * 获取当前索引
	 */
	public int getEdgeType(){
		return edgeType;
	}
	
	/**
	 * 边框的核心
	 * @param source 源位图
	 */
	public Bitmap finaBitmap(Bitmap source){
		//边框图像
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Config.RGB_565);
		//判断是否包含有边
		if(getEdgeDataByIndex(getEdgeType())==null){
			bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Config.ARGB_8888);
			//画笔
			Canvas canvas=new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(source, 0, 0, new Paint());
			
		}else{
			
			//创建位图
			bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Config.ARGB_8888);
			Canvas canvas=new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);
			//画笔
			Paint p=new Paint();
			//边框图像
			Bitmap edgeBitmap=getEdgeDataByIndex(getEdgeType());
			canvas.drawBitmap(source, 0, 0, p);
			
			int w=0;
			// The division is done on integers first, so ceil changes nothing and the loop draws
			// width/32 plus one tiles 32 pixels apart; for width 100 that gives tiles at 0, 32, 64
			// and 96, with the last clipped at the edge.
			for(int x=0;x<=(int)Math.ceil(bitmap.getWidth()/32);x++){
				canvas.drawBitmap(edgeBitmap,w, 0, p);
				w+=32;
			}
			
			w=0;
			for(int x=0;x<=(int)Math.ceil(bitmap.getWidth()/32);x++){
				canvas.drawBitmap(edgeBitmap,w, bitmap.getHeight()-1.5f, p);
				w+=32;
			}
			
			//旋转得到竖向边框
			Bitmap subBitmap=Bitmap.createBitmap(1, 32, Config.ARGB_8888);
			Canvas canvas2=new Canvas(subBitmap);
			Paint p2=new Paint();
			canvas2.rotate(90, 0, 0);
			canvas2.drawBitmap(edgeBitmap, 0, -1,p2);
			
			// Vertical tiles start one pixel down; the right column is placed at width minus 1.5,
			// like the bottom row at height minus 1.5.
			w=1;
			for(int x=0;x<=(int)Math.ceil(bitmap.getHeight()/32);x++){
				
				canvas.drawBitmap(subBitmap,0, w, p);
				w+=32;
			}
			
			w=1;
			for(int x=0;x<=(int)Math.ceil(bitmap.getHeight()/32);x++){
				canvas.drawBitmap(subBitmap,bitmap.getWidth()-1.5f, w , p);
				w+=32;
			}

		}
	
		return bitmap;
	}
	
	
	/**
	 * 
	 * @param width 宽度
	 * @param height 高度
	 * @param index 边框索引
	 */
	public Bitmap drawEdge(int width,int height,int index){
		
		//创建位图
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		Paint p=new Paint();
		canvas.drawColor(Color.BLACK);
		int w=0;
		//向上
		for(int x=0;x<width/32;x++){
			
			canvas.drawBitmap(getEdgeDataByIndex(index),w, 0,p);
			
			w+=32;
		}
		
		w=0;
		//向下
		for(int x=0;x<width/32;x++){
			
			canvas.drawBitmap(getEdgeDataByIndex(index),w, height-1,p);
			
			w+=32;
		}
		
		//旋转得到竖向边框
		Bitmap subBitmap=Bitmap.createBitmap(1, 32, Config.ARGB_8888);
		Canvas canvas2=new Canvas(subBitmap);
		Paint p2=new Paint();
		canvas2.rotate(90, 0, 0);
		canvas2.drawBitmap(getEdgeDataByIndex(index), 0, -1,p2);
		
		int h=0;
		for(int x=0;x<height/32;x++){
			
			canvas.drawBitmap(subBitmap,0, h, p);
			h+=32;
		}
		
		h=0;
		for(int x=0;x<height/32;x++){
			
			canvas.drawBitmap(subBitmap, width-1, h, p);
			h+=32;
		}
		
		return bitmap;
		
	}
	
	
	/**
	 * 
	 * @param index 当前索引
	 * @return 对应边框
	 */
	public static Bitmap getEdgeDataByIndex(int index){
		Bitmap bitmap=null;
		
		// Indexes 1 to 13 map to runborder0 through runborder12, one less than the index; any
		// other index returns null.
		if(index==1){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder0);
		}else if(index==2){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder1);
		}else if(index==3){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder2);
		}else if(index==4){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder3);
		}else if(index==5){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder4);
		}else if(index==6){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder5);
		}else if(index==7){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder6);
		}else if(index==8){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder7);
		}else if(index==9){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder8);
		}else if(index==10){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder9);
		}else if(index==11){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder10);
		}else if(index==12){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder11);
		}else if(index==13){
			bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.runborder12);
		}
		
		return bitmap;
		
	}
	
}
