/*
 * Sends the byte frames queued in sendDataList to a device over a TCP socket on a background
 * AsyncTask, then reports the outcome on the UI thread. Each frame is written, and the input is
 * polled every 50 ms for up to 2000 ms until the bytes received so far pass LedProtocol.VerityCRC
 * against that frame. Each passing reply is appended to reciveDataList. A frame with no valid
 * reply is sent again, and more than five misses in a row end the send as an error. The send type
 * and listeners are set through the setters before Send; the send type chooses which message is
 * shown and which listeners are told.
 */
package com.dalraro.control.comm;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereState;
import com.android.zh_android.thread.IsLoadDataListener;
import com.android.zh_android.thread.IsLoadSendListener;
import com.android.zh_android.ui.FirmwareUpdateActivity;
import com.android.zh_android.ui.Loading;
import com.android.zh_android.ui.MainActivity;
import com.android.zh_android.utils.DialogUtils;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.define.CommState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class LedCommWifi extends LedCommBase {
	/**
	 * Static and public, so the address is shared by every instance and read again each time Send
	 * builds the socket address.
	 */
	static public String ServerIP = "10.10.100.1";
	static public int ServerPort = 8899;
	/**
	 * Chooses the result message in onPostExecute; a value of 0 also leaves the loading dialog
	 * open after the send ends.
	 */
	private int sendType;
	private IsLoadSendListener isLoadSendListener = null;
	private IsLoadSendListener isLoadSendListenerOver = null;
	private IsLoadDataListener isLoadDataListener = null;
	/**
	 * Told true or false after every send that ends while MainActivity has an instance.
	 */
	private FirmwareUpdateActivity.UpdateListener mFirmwareUpdateListener = null;
	/**
	 * The constructor's context, used only for the readback timeout dialog; the toasts use
	 * MainActivity instead.
	 */
	private Context mContext = null;
	public String getSendPcPath() {
		return sendPcPath;
	}

	public void setSendPcPath(String sendPcPath) {
		this.sendPcPath = sendPcPath;
	}

	private String sendPcPath = null;

	public LedCommWifi(Context mContext) {
		super();
		this.mContext = mContext;
	}



	public void setIsLoadSendListener(IsLoadSendListener isLoadSendListener) {
		this.isLoadSendListener = isLoadSendListener;
	}

	public void setIsLoadSendListenerOver(IsLoadSendListener listener) {
		this.isLoadSendListenerOver = listener;
	}

	public void setFirmwareUpdateListener(FirmwareUpdateActivity.UpdateListener l) {
		this.mFirmwareUpdateListener = l;
	}

	public void setIsLoadDataListener(IsLoadDataListener isLoadDataListener) {
		this.isLoadDataListener = isLoadDataListener;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}


	/**
	 * Returns at once; connecting, writing and waiting happen on the AsyncTask. isCloseToast only
	 * hides the toasts for send type 17, and never the timeout dialog.
	 */
	@Override
	public void Send(final Context context, final boolean isCloseToast) {

		// Keeps the outer instance so the anonymous task can hand it to the send listener.
		final LedCommWifi comm = this;
		State = CommState.Normal;
		/***
		 * 开启对话框，开启线程发送，同步处理
		 * 
		 */
		Loading.getLoading(context).showLoading();
		// ops, ips and isTimeout are fields of the task so that the catch and finally blocks and
		// onPostExecute can reach them.
		new AsyncTask<String, Integer, Integer>() {
			java.io.OutputStream ops = null;
			InputStream ips = null;

			boolean isTimeout = false;


			@Override
			protected Integer doInBackground(String... params) {
				Socket socket = new Socket();
				InetSocketAddress serverAddr = new InetSocketAddress(ServerIP, ServerPort);
				publishProgress(0);
				try {
					// A connect that takes longer than 1000 ms throws SocketTimeoutException,
					// which is handled by the first catch below.
					socket.connect(serverAddr, 1000);
					socket.setSoTimeout(2000);
					ops = socket.getOutputStream();
					ips = socket.getInputStream();
					int i = 0;
					// The size is read once here only to work out the percentage; the loop
					// condition reads the size again on every pass.
					int tsize = sendDataList.size();
					// tsum counts consecutive frames without a valid reply
					int tempTs = 0, tsum = 0;
					while (i < sendDataList.size()) {
						byte[] data = sendDataList.get(i);
						ops.write(data);
						ops.flush();
						// Progress is published before the reply arrives. With 4 frames, i = 2
						// gives 2 * 100 / 4 = 50. Since i stays below tsize, 100 is never
						// published.
						publishProgress( i * 100 / tsize);
						tempTs = 0 ;
						boolean isOK = false;
						// The bytes of this attempt's reply so far; a reply may arrive in parts.
						ByteArrayOutputStream got = new ByteArrayOutputStream();
						// The loop sleeps before each check, so the first check comes 50 ms after
						// the write. After 40 checks, tempTs reaches 2000 and the attempt ends.
						while (true) {
							Thread.sleep(50);
							tempTs += 50;
							int num = ips.available();
							if (num > 0) {
								byte[] part = new byte[num];
								// Only the count that read actually returned is added, so the
								// buffer holds the real bytes received.
								got.write(part, 0, ips.read(part));
								// The whole buffer is checked each time, so a reply that arrives
								// in two polls is judged as one message.
								byte[] reply = got.toByteArray();
								// While the bytes so far fail the check, polling continues until
								// the 2000 ms window ends.
								if (LedProtocol.VerityCRC(reply, data)) {

									// Replies are stored in frame order, since a frame's reply is
									// only kept once it passes.
									reciveDataList.add(reply);

									tsum = 0;
									isOK = true;
									break;
								}
							}
							if (tempTs >= 2000) {
								break;
							}

						}

						// The index moves on here and is moved back below on a miss, so a failed
						// frame is written again on the next pass.
						i++;
						if(!isOK){
							tsum++;
							// tsum is reset on each valid reply, so a frame gets up to six tries.
							// On the sixth miss in a row, tsum becomes 6 and the send fails after
							// about 12 s of waiting.
							if (tsum > 5){
								State = CommState.Error;
								// The finally block still runs after this return and closes the
								// streams again.
								socket.close();
								return ShereState.ERROR;
							}
							i--;
						}

					}
				} catch(SocketTimeoutException e){
					// The flag changes only the readback message in onPostExecute. State is not
					// set to Error on this path.
					this.isTimeout = true;
					try {
						if (ips != null)
							ips.close();
						if (ops != null)
							ops.close();
						if (socket.isConnected())
							socket.close();

					} catch (IOException ee) {
						ee.printStackTrace();
					}

					return ShereState.ERROR;
				}catch (Exception ex) {
					State = CommState.Error;
					return ShereState.ERROR;
				}finally {
					try {
						if (ips != null)
							ips.close();
						if (ops != null)
							ops.close();
						if (socket.isConnected())
							socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Reached only when every frame got a valid reply. An empty sendDataList reaches
				// this line without writing anything.
				return ShereState.SUCCESS;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// The percentage is shown only if the loading dialog has a text view.
				int mProgress = values[0];
				Loading mLoad = Loading.getLoading(context);
				if (mLoad.tv != null) {
					mLoad.tv.setText(mProgress + "%");
				}
			}

			@Override
			protected void onPostExecute(Integer result) {

				// Exceptions from the listener are swallowed, so the dialog and the messages below
				// are still handled.
				try {
					if (isLoadSendListener != null) {
						isLoadSendListener.loadComplete(comm);
					}
				} catch (Exception e) {
				}

				// With send type 0 the dialog stays open, and whoever started the send must hide
				// it.
				if (sendType != 0)
					Loading.getLoading(context).hideLoading();

				// Without a MainActivity instance, no message is shown and neither the firmware
				// listener nor the data listener is called.
				if (MainActivity.getInstance() == null)
					return;
				if (result == ShereState.SUCCESS) {
					if (mFirmwareUpdateListener != null) {
						mFirmwareUpdateListener.updateResult(true);
					}
					// On success, a send type that has no case here shows nothing.
					switch (sendType) {
						case 17:
							if (!isCloseToast)
								Toast.makeText(
										MainActivity.getInstance(),
										MainActivity
												.getInstance()
												.getResources()
												.getString(
														R.string.read_back_the_screen_successfully),
										Toast.LENGTH_SHORT).show();
							break;

						case 33://设置通道
							Toast.makeText(MainActivity.getInstance(),
									MainActivity.getInstance().getResources().getString(R.string.set_channel_success),
									Toast.LENGTH_SHORT).show();
							break;
						case 20:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.boot_up_successfully),
									Toast.LENGTH_SHORT).show();
							break;
						case 21:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.shutdown_success),
									Toast.LENGTH_SHORT).show();
							break;
						case 22:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.when_the_school_success),
									Toast.LENGTH_SHORT).show();
							break;
						case 23:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.change_the_password_successfully),
									Toast.LENGTH_SHORT).show();
							// Types 23, 24 and 19 also notify the data listener on success. Type
							// 19 notifies it on failure too.
							if (isLoadDataListener != null) {
								isLoadDataListener.loadComplete(
										23,
										ShereState.SUCCESS);
							}
							break;
						case 24:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.modify_the_name_success),
									Toast.LENGTH_SHORT).show();
							if (isLoadDataListener != null) {
								isLoadDataListener.loadComplete(
										24, ShereState.SUCCESS);
							}
							break;
						case 25:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.send_computer_data_successfully),
									Toast.LENGTH_SHORT).show();
							break;
						case 26:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.to_upgrade_the_firmware_successfully),
									Toast.LENGTH_SHORT).show();

							break;
						case 18:
							Toast.makeText(MainActivity.getInstance(),
									MainActivity.getInstance().getResources().getString(R.string.send_a_success),
									Toast.LENGTH_SHORT).show();
							break;
						case 19:
							Toast.makeText(MainActivity.getInstance(),
									MainActivity.getInstance().getResources().getString(R.string.load_the_success),
									Toast.LENGTH_SHORT).show();
							if(isLoadDataListener != null){
								isLoadDataListener.loadComplete(sendType, ShereState.SUCCESS);
							}
							break;
					}

				} else {
					if (mFirmwareUpdateListener != null) {
						mFirmwareUpdateListener.updateResult(false);
					}
					switch (sendType) {

						case 17:
							// A timeout shows the dialog through the constructor's context, not
							// the context passed to Send.
							if (isTimeout){
								DialogUtils.setNetWork2(mContext, mContext.getResources().getString(R.string.readback_fail) );
							}else if (!isCloseToast)
								Toast.makeText(
										MainActivity.getInstance(),
										MainActivity
												.getInstance()
												.getResources()
												.getString(
														R.string.readback_screen_parameters_fail),
										Toast.LENGTH_SHORT).show();
							break;
						case 33:
							Toast.makeText(MainActivity.getInstance(),
									MainActivity.getInstance().getResources().getString(R.string.set_channel_failed),
									Toast.LENGTH_SHORT).show();
							break;
						// Type 34 shows nothing on failure, and it has no case on success either.
						case 34:
							break;
						case 20:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity.getInstance().getResources()
											.getString(R.string.boot_up_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 21:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity.getInstance().getResources()
											.getString(R.string.shutdown_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 22:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.when_the_school_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 23:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.change_the_password_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 24:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.modify_the_name_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 25:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.send_computer_data_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 26:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity
											.getInstance()
											.getResources()
											.getString(
													R.string.to_upgrade_the_firmware_erroe),
									Toast.LENGTH_SHORT).show();

							break;
						case 18:
							Toast.makeText(MainActivity.getInstance(),
									MainActivity.getInstance().getResources().getString(R.string.send_a_erroe),
									Toast.LENGTH_SHORT).show();
							break;
						case 19:
							Toast.makeText(MainActivity.getInstance(),
									MainActivity.getInstance().getResources().getString(R.string.load_the_erroe),
									Toast.LENGTH_SHORT).show();
							if(isLoadDataListener != null){
								isLoadDataListener.loadComplete(sendType, ShereState.ERROR);
							}
							break;
						// On failure, any send type without its own case shows the generic send
						// error.
						default:
							Toast.makeText(
									MainActivity.getInstance(),
									MainActivity.getInstance().getString(
											R.string.send_a_erroe),
									Toast.LENGTH_SHORT).show();
							break;
					}
				}
			}
		}.execute();
	}

}
