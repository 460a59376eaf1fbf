/*
 * Nudges the text, dial and date areas of one program inward by a pixel where they touch the
 * screen edge, and puts them back, so a drawn border does not cover them. A single shared instance
 * comes from getCheckoutProgramEdge, which also swaps in the program and regularly lists that
 * checkout and resume both index by the same position. Each method rebuilds the allowed width and
 * height steps from the routing settings bytes. It then compares area edges against the step
 * picked by the saved document size. Resume reverses what checkout changed, so the two should be
 * paired on the same position.
 */
package com.dalraro.control;

import com.android.zh_android.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

//消除重叠
public class CheckoutProgramEdge {
	
	/**
	 * Created on the first call to getCheckoutProgramEdge and reused after that.
	 */
	public static CheckoutProgramEdge checkoutProgramEdge=null;
	static MainActivity mainActivity;
	
	//节目列表
    static List<List<Object>> mProgramList;
    
    //常规列表
    static List<Regularly> mRegularlyList;
    
    /**
     * Rebuilt on each checkout or resume: entry i is the step times (i+1), so the saved width,
     * used as an index, picks the screen width; with a step of 32 the list runs 32, 64 … 4096 and
     * index 3 gives 128.
     */
    List<Integer> widthList;
    List<Integer> heightList;
    
	private CheckoutProgramEdge(){
		
	}
	
	/**
	 * 
	 * @param programList	节目列表
	 * @param regularlyList	常规列表
	 */
	public static CheckoutProgramEdge getCheckoutProgramEdge(List<List<Object>> programList,List<Regularly> regularlyList){
		
		// The lists are replaced on every call, even when the instance already exists, so checkout
		// and resume read whatever the latest caller passed in.
		mProgramList=programList;
		mRegularlyList=regularlyList;
		
		if(checkoutProgramEdge==null){
			checkoutProgramEdge=new CheckoutProgramEdge();
			
			mainActivity=MainActivity.getInstance();
		}
		
		return checkoutProgramEdge;
	}

	public void checkout(int position){
		//获取宽高
		byte[] autoCfg = LedRoutingSetting.getInstance().GetData();
		//宽
		byte b=autoCfg[2];
		int ww=1;
		widthList=new ArrayList<Integer>();
		// A do-while always adds the first multiple, then stops at the last multiple not above
		// 4096.
		do {
			//按字节对齐
			widthList.add(b*ww);
			ww++;
		} while ((b*ww)<=4096);

		
		//高
		b=autoCfg[1];
		ww=1;
		heightList=new ArrayList<Integer>();
		
		// Heights stop at 512, so a step of 16 gives 16, 32 … 512, 32 entries.
		do {
			//按字节对齐
			heightList.add(b*ww);
			ww++;
		} while ((b*ww)<=512);
		List<Object> objectList=mProgramList.get(position);
		
		Regularly regularly=mRegularlyList.get(position);
		// Areas change only when the regularly entry at the same position has a nonzero border.
		if(regularly.getBorder()!=0){
			
		// Left and top are handled before right and bottom; moving x from 0 to 1 while shrinking
		// width by 1 keeps x+width the same, so a full-width area on a 128 screen ends up with x 1
		// and width 126, clear of both sides.
		for (int o = 0; o < objectList.size(); o++) {
			Object object=objectList.get(o);
			if(object instanceof DrawText){
				DrawText text=(DrawText) object;
				//左
				if(text.getX()==0){
					text.setX(1);
					text.setWidth(text.getWidth()-1);
				}
				//上
				if(text.getY()==0){
					text.setY(1);
					text.setHeight(text.getHeight()-1);
				}
				//右
				if((text.getX()+text.getWidth())==widthList.get(SaveXMLDocument.getInstance().getWidth())){
					text.setWidth(text.getWidth()-1);
				}
				//下
				if((text.getY()+text.getHeight())==heightList.get(SaveXMLDocument.getInstance().getHeight())){
					text.setHeight(text.getHeight()-1);
				}

			}else if(object instanceof DrawDial){
				DrawDial text=(DrawDial) object;
				//左
				if(text.getX()==0){
					text.setX(1);
					text.setWidth(text.getWidth()-1);
				}
				//上
				if(text.getY()==0){
					text.setY(1);
					text.setHeight(text.getHeight()-1);
				}
				//右
				if((text.getX()+text.getWidth())==widthList.get(SaveXMLDocument.getInstance().getWidth())){
					text.setWidth(text.getWidth()-1);
				}
				//下
				if((text.getY()+text.getHeight())==heightList.get(SaveXMLDocument.getInstance().getHeight())){
					text.setHeight(text.getHeight()-1);
				}
			}else if(object instanceof DrawDate){
				DrawDate text=(DrawDate) object;
				//左
				if(text.getX()==0){
					text.setX(1);
					text.setWidth(text.getWidth()-1);
				}
				//上
				if(text.getY()==0){
					text.setY(1);
					text.setHeight(text.getHeight()-1);
				}
				//右
				if((text.getX()+text.getWidth())==widthList.get(SaveXMLDocument.getInstance().getWidth())){
					text.setWidth(text.getWidth()-1);
				}
				//下
				if((text.getY()+text.getHeight())==heightList.get(SaveXMLDocument.getInstance().getHeight())){
					text.setHeight(text.getHeight()-1);
				}
			}
		}
		}
		
	}
	
	
	/**
	 * 
	 * @param position 判断位置
	 */
	public void resume(int position){
		//获取宽高
		byte[] autoCfg = LedRoutingSetting.getInstance().GetData();
		//宽
		byte b=autoCfg[2];
		int ww=1;
		widthList=new ArrayList<Integer>();
		do {
			//按字节对齐
			widthList.add(b*ww);
			ww++;
		} while ((b*ww)<=4096);

		
		//高
		b=autoCfg[1];
		ww=1;
		heightList=new ArrayList<Integer>();
		
		do {
			//按字节对齐
			heightList.add(b*ww);
			ww++;
		} while ((b*ww)<=512);
		
		List<Object> objectList=mProgramList.get(position);
		
		Regularly regularly=mRegularlyList.get(position);
		if(regularly.getBorder()!=0){
			
		for (int o = 0; o < objectList.size(); o++) {
			Object object=objectList.get(o);
			if(object instanceof DrawText){
				DrawText text=(DrawText) object;
				//左
				if(text.getX()==1){
					text.setX(0);
					text.setWidth(text.getWidth()+1);
				}
				//上
				if(text.getY()==1){
					text.setY(0);
					text.setHeight(text.getHeight()+1);
				}
				
				//最右
				if((text.getX()+text.getWidth())==(widthList.get(SaveXMLDocument.getInstance().getWidth())-1)){
					text.setWidth(text.getWidth()+1);
				}
				//最底
				if((text.getY()+text.getHeight())==(heightList.get(SaveXMLDocument.getInstance().getHeight())-1)){
					text.setHeight(text.getHeight()+1);
				}

			}else if(object instanceof DrawDial){
				DrawDial text=(DrawDial) object;
				//左
				if(text.getX()==1){
					text.setX(0);
					text.setWidth(text.getWidth()+1);
				}
				//上
				if(text.getY()==1){
					text.setY(0);
					text.setHeight(text.getHeight()+1);
				}
				
				//最右
				if((text.getX()+text.getWidth())==(widthList.get(SaveXMLDocument.getInstance().getWidth())-1)){
					text.setWidth(text.getWidth()+1);
				}
				//最底
				if((text.getY()+text.getHeight())==(heightList.get(SaveXMLDocument.getInstance().getHeight())-1)){
					text.setHeight(text.getHeight()+1);
				}
				
				
			}else if(object instanceof DrawDate){
				DrawDate text=(DrawDate) object;
				//左
				if(text.getX()==1){
					text.setX(0);
					text.setWidth(text.getWidth()+1);
				}
				//上
				if(text.getY()==1){
					text.setY(0);
					text.setHeight(text.getHeight()+1);
				}
				//最右
				if((text.getX()+text.getWidth())==(widthList.get(SaveXMLDocument.getInstance().getWidth())-1)){
					text.setWidth(text.getWidth()+1);
				}
				//最底
				if((text.getY()+text.getHeight())==(heightList.get(SaveXMLDocument.getInstance().getHeight())-1)){
					text.setHeight(text.getHeight()+1);
				}
			}
		}
		}
		
	}
	
}
