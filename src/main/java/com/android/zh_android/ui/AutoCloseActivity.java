/*
 * Edits a stored automatic power-on/power-off schedule and sends it to the LED controller.
 * loadXmlData copies the on/off state, a seven-character weekday string and the open and close
 * times from the SaveXMLDocument singleton into the views. Every toggle, checkbox or time change
 * is then written straight back to that singleton. OK sends command byte 0x25 through LedControl
 * and waits for the result callback. That callback hides the Loading dialog, shows a success or
 * failure toast and closes the screen.
 */
package com.android.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereState;
import com.android.zh_android.thread.IsLoadDataListener;
import com.android.zh_android.thread.IsLoadSendListener;
import com.android.zh_android.utils.DialogUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;

public class AutoCloseActivity extends Activity {
	private Context mContext;
	
	private ImageButton button_return;//返回

	private Button button_ok;//发送设置命令

	private Button button_cancel;//取消并返回

	/**
	 * Open time picker; its listener keeps the singleton's open hour and minute equal to what it
	 * shows.
	 */
	private TimePicker timeOpen;//开机时间

	private TimePicker timeClose;//关机时间
	//监听数据发送
	private IsLoadSendListener isLoadSendListenerSend = null;
	//监听数据加载
	private IsLoadDataListener isLoadDataListener = null;

	/**
	 * Handed to LedControl on each OK press; it is built once in onCreate and reused for every
	 * send.
	 */
	private AutoCloseResultListener mAutoCloseResultListener = null;

	/**
	 * Each day box owns one position in the singleton's week string, and the mapping is not in
	 * order: check_week1 is index 5, check_week2 index 4, and so on down to check_week6 at index
	 * 0, while check_week7 is index 6.
	 */
	private CheckBox check_week1;//周一

	private CheckBox check_week2;//周二

	private CheckBox check_week3;//周三

	private CheckBox check_week4;//周四

	private CheckBox check_week5;//周五

	private CheckBox check_week6;//周六

	private CheckBox check_week7;//周日

	/**
	 * Shows and flips the schedule's on/off state; while it is off the seven day boxes are
	 * disabled and cannot be edited.
	 */
	private ImageButton imgbtn_onoroff;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_or_open);
		
		timeOpen = (TimePicker) findViewById(R.id.timer_open);
		// 24-hour display so the picker shows the same 0–23 hour that the listener stores.
		timeOpen.setIs24HourView(true);
		timeClose = (TimePicker) findViewById(R.id.timer_close);
		timeClose.setIs24HourView(true);
		
		mContext = this;
		
		button_return = (ImageButton) findViewById(R.id.btn_return);
		button_ok = (Button) findViewById(R.id.btnOk);
		button_cancel = (Button) findViewById(R.id.btnCancel);
		check_week1 = (CheckBox) findViewById(R.id.check_week_1);
		check_week2 = (CheckBox) findViewById(R.id.check_week_2);
		check_week3 = (CheckBox) findViewById(R.id.check_week_3);
		check_week4 = (CheckBox) findViewById(R.id.check_week_4);
		check_week5 = (CheckBox) findViewById(R.id.check_week_5);
		check_week6 = (CheckBox) findViewById(R.id.check_week_6);
		check_week7 = (CheckBox) findViewById(R.id.check_week_7);
		imgbtn_onoroff = (ImageButton) findViewById(R.id.ibtn_open);
		
		// Runs before any listener is attached, so filling the pickers and boxes from stored
		// values does not fire the write-back listeners.
		loadXmlData();//加载xml文件中已经保存得数据

		mAutoCloseResultListener = new AutoCloseResultListener() {
			@Override
			public boolean result(final boolean state) {
				// The callback arrives on the sending thread; the toast and finish run on the UI
				// thread, so that thread ends here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Loading.getLoading(AutoCloseActivity.this).hideLoading();
						if(state){
							Toast.makeText(AutoCloseActivity.this, getResources().getString(R.string.set_autoclose_successed), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(AutoCloseActivity.this, "设置定时开关机失败,请连接ZH-W开头的WIFI信号。", Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
				return false;
			}
		};


		button_return.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});//return

		// The stored schedule is sent as it is, because each change was already written to the
		// singleton when it was made.
		button_ok.setOnClickListener(new View.OnClickListener() {	
			//设置点击的回调
			@Override
			public void onClick(View arg0) {
				// Returns with no loading dialog shown when the connection check fails.
				if(!DialogUtils.zhCardIsConnected(AutoCloseActivity.this)){
					return ;
				}
				Loading loading = Loading.getLoading(AutoCloseActivity.this);
				loading.showLoading();
				// A null version means no controller version has been read yet. The dialog is
				// hidden here because no callback will come to hide it; otherwise the result
				// callback hides it.
				if(SaveXMLDocument.getInstance().getVersion()==null){
					loading.hideLoading();
					Toast.makeText(AutoCloseActivity.this, getResources().getString(R.string.no_find_wifi), Toast.LENGTH_SHORT).show();
				}else{
					LedControl.getInstance().autoCloseOrOpen((byte)0x25,mAutoCloseResultListener);
				}
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			//取消按钮的回调
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});//cancel

		// On completion it picks the toast from the panel's schedule in-use flag: 1 gives the
		// "enabled" message and any other value the "disabled" one. It then closes the screen.
		isLoadSendListenerSend = new IsLoadSendListener() {
			@Override
			public void loadComplete(LedCommWifi wifi) {
				//接受返回的控制器信息
				String model = LedProject.getInstance().getPanel().LedModel;
				int i = wifi.reciveDataList.size();
				if(LedProject.getInstance().getPanel().getCloseandopen().getIsInUse() == 1)
					Toast.makeText(AutoCloseActivity.this, getResources().getString(R.string.set_autoclose_successed), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(AutoCloseActivity.this, getResources().getString(R.string.set_autoclose_successed_close), Toast.LENGTH_SHORT).show();
				finish();
				
			}
		};
		//接受返回数据的回调
		isLoadDataListener = new IsLoadDataListener() {
			@Override
			public void loadComplete(int cmdType,int state) {
				// Closes only for command type 19 with a SUCCESS state; every other combination is
				// ignored and the screen stays open.
				if(cmdType == 19 && state == ShereState.SUCCESS){
					finish();
				}

			}
		};

		//设置开始状态
		imgbtn_onoroff.setOnClickListener(new View.OnClickListener() {	
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Only 0 counts as off, so a stored 2 would be treated as on and switched to 0.
				if(SaveXMLDocument.getInstance().getOpenState() == 0){
					imgbtn_onoroff.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_open));
					check_week1.setEnabled(true);
					check_week2.setEnabled(true);
					check_week3.setEnabled(true);
					check_week4.setEnabled(true);
					check_week5.setEnabled(true);
					check_week6.setEnabled(true);
					check_week7.setEnabled(true);
					SaveXMLDocument.getInstance().setOpenState(1);
				}else{
					imgbtn_onoroff.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_close));
					check_week1.setEnabled(false);
					check_week2.setEnabled(false);
					check_week3.setEnabled(false);
					check_week4.setEnabled(false);
					check_week5.setEnabled(false);
					check_week6.setEnabled(false);
					check_week7.setEnabled(false);
					SaveXMLDocument.getInstance().setOpenState(0);
				}
			}
		});

		timeOpen.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {	
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				SaveXMLDocument.getInstance().setOpenHour(hourOfDay);
				SaveXMLDocument.getInstance().setOpenMinute(minute);
			}
		});

		timeClose.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {	
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				SaveXMLDocument.getInstance().setCloseHour(hourOfDay);
				SaveXMLDocument.getInstance().setCloseMinute(minute);
			}
		});


		//每周的checkbox选择调用
		check_week1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The week string must have at least six characters here, or index 5 is out of
				// range. The whole string is rebuilt and stored again, so the six other days keep
				// their values.
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					week[5] = '0';
				}else{
					week[5] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});

		check_week2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					week[4] = '0';
				}else{
					week[4] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});

		check_week3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					week[3] = '0';
				}else{
					week[3] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});

		check_week4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					week[2] = '0';
				}else{
					week[2] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});

		check_week5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					week[1] = '0';
				}else{
					week[1] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});

		check_week6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					week[0] = '0';
				}else{
					week[0] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});

		check_week7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();
				if(!isChecked){
					// Index 6 is the last position, so this box needs a string of at least seven
					// characters.
					week[6] = '0';
				}else{
					week[6] = '1';
				}
				SaveXMLDocument.getInstance().setWeek(String.valueOf(week));
			}
		});
	}

	/**
	 * Moves stored values into the views; no view value is written back to the singleton.
	 */
	private void loadXmlData() {//界面接值

		// States other than 0 or 1 match neither branch, which leaves the button image and the
		// boxes' enabled state as the layout sets them.
		if(SaveXMLDocument.getInstance().getOpenState() == 0 ){//获取开关机的状态
			imgbtn_onoroff.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_close));
			check_week1.setEnabled(false);
			check_week2.setEnabled(false);
			check_week3.setEnabled(false);
			check_week4.setEnabled(false);
			check_week5.setEnabled(false);
			check_week6.setEnabled(false);
			check_week7.setEnabled(false);
		}

		if(SaveXMLDocument.getInstance().getOpenState() == 1 ){
			imgbtn_onoroff.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_open));
			check_week1.setEnabled(true);
			check_week2.setEnabled(true);
			check_week3.setEnabled(true);
			check_week4.setEnabled(true);
			check_week5.setEnabled(true);
			check_week6.setEnabled(true);
			check_week7.setEnabled(true);
		}

		// Only '1' characters are acted on, and boxes are only ever checked here, never cleared.
		// For example "1000001" checks check_week6 (index 0) and check_week7 (index 6), and any
		// character after index 6 is ignored.
		char[] week = SaveXMLDocument.getInstance().getWeek().toCharArray();//获取store里面得信息
		for(int i=0;i<week.length;i++){
			if("1".equals(String.valueOf(week[i])) && i==5){
				check_week1.setChecked(true);
			}else if("1".equals(String.valueOf(week[i])) && i==4){
				check_week2.setChecked(true);
			}else if("1".equals(String.valueOf(week[i])) && i==3){
				check_week3.setChecked(true);
			}else if("1".equals(String.valueOf(week[i])) && i==2){
				check_week4.setChecked(true);
			}else if("1".equals(String.valueOf(week[i])) && i==1){
				check_week5.setChecked(true);
			}else if("1".equals(String.valueOf(week[i])) && i==0){
				check_week6.setChecked(true);
			}else if("1".equals(String.valueOf(week[i])) && i==6){
				check_week7.setChecked(true);
			}
		}
		


		// Hours and minutes are set separately from the stored values.
		timeOpen.setCurrentHour(SaveXMLDocument.getInstance().getOpenHour());
		timeOpen.setCurrentMinute(SaveXMLDocument.getInstance().getOpenMinute());

		timeClose.setCurrentHour(SaveXMLDocument.getInstance().getCloseHour());
		timeClose.setCurrentMinute(SaveXMLDocument.getInstance().getCloseMinute());
	}

	/**
	 * Result of a schedule send. In this activity true leads to the success toast and false to the
	 * failure toast, and the screen closes in both cases.
	 */
	public interface AutoCloseResultListener{
		boolean result(boolean state);
	}

}
