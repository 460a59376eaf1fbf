/*
 * Sets the controller's brightness with a slider running from 0 to 15 and starts from the stored
 * luminance. When the finger lifts, a fixed command template is copied and its byte 3 is set to
 * the slider level. The protocol then builds a luminance command from it, the raw progress is
 * stored, and the command goes out over a single LedCommWifi instance. That instance's send and
 * receive lists are reused for every send.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.zh_android.R;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;

public class BrightnessSetActivity extends Activity {
	private RelativeLayout layout;
	
	private SeekBar seekBar;
	
	private TextView txtBrightness;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brightness_set);
		
		layout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		txtBrightness = (TextView) findViewById(R.id.txt_bright);
		
		// The lists are created here because every release of the slider clears and fills them.
		wifi = new LedCommWifi(null);
		wifi.sendDataList = new ArrayList<byte[]>();
		wifi.reciveDataList = new ArrayList<byte[]>();
		
		// A maximum of 0x0f keeps progress in 0–15, which matches the clamp applied before
		// sending.
		seekBar.setMax(0x0f);
		seekBar.setProgress(SaveXMLDocument.getInstance().getLuminance());
		// Set directly because the change listener is attached later and does not fire for this
		// initial setProgress.
		txtBrightness.setText("" + SaveXMLDocument.getInstance().getLuminance());
		
		// An empty listener makes the root layout clickable, so taps on the background are
		// absorbed and do nothing.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Template of a leading 0x21, nine groups of 0x00 0x00 0x0f and five trailing
				// zeros. Only index 3 is changed before it is sent.
				byte[] timeData = {0x21, (byte) 0x00, (byte) 0x00, (byte) 0x0f, 
            (byte) 0x00, (byte) 0x00, (byte) 0x0f,
            (byte) 0x00, (byte) 0x00, (byte) 0x0f, 
            (byte) 0x00, (byte) 0x00, (byte) 0x0f,
            (byte) 0x00, (byte) 0x00, (byte) 0x0f, 
            (byte) 0x00, (byte) 0x00, (byte) 0x0f,
            (byte) 0x00, (byte) 0x00, (byte) 0x0f, 
            (byte) 0x00, (byte) 0x00, (byte) 0x0f,
            (byte) 0x00, (byte) 0x00, (byte) 0x0f,
            0x00, 0x00, 0x00, 0x00, 0x00};
				
				// The slider's value is sent, also when it was not moved. Brightness is clamped to
				// at least 2: progress 0 or 1 sends 2, and 9 sends 9. The modulo branch is never
				// taken because progress cannot exceed 15. The stored luminance is the raw
				// progress, so a saved 1 is still sent as 2.
				int value = seekBar.getProgress() < 0x02 ? 0x02 : seekBar.getProgress();
				timeData[3] = (byte) (value > 0x0f ? value % 0x0f : value);
				
				// 解析panel
				LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
				// 构建cmdDatas；
				byte[] cmdDatas = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_Luminance, timeData);
				//保存seekBar此时的值
				SaveXMLDocument.getInstance().setLuminance(seekBar.getProgress());
				
				//发送数据
				wifi.sendDataList.clear();
				// Clearing both lists means each send carries exactly this one command and no
				// reply from an earlier send remains.
				wifi.reciveDataList.clear();
				wifi.sendDataList.add(cmdDatas);
				wifi.Send(MainActivity.getInstance(), false);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// The label follows the slider while dragging, but nothing is sent until the
				// finger lifts.
				brilitValue = progress;
				txtBrightness.setText(String.valueOf(brilitValue));
			}
		});
	}
	
	private LedCommWifi wifi = null;
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the loading dialog tied to MainActivity, the context that sends use, rather than
		// one owned by this screen.
		Loading.getLoading(MainActivity.getInstance()).hideLoading();
	}
	
	private int brilitValue = 0x00;


}
