/*
 * Offers one-tap registration. It asks a registration service for a receiver number, pin and key,
 * sends "pin,key" by SMS from this device to that number, then posts the key with the device UUID
 * to get a token and public key. On success these are stored in the preferences named after
 * FirstLoginActivity and through DeviceUtil, and MainActivity opens. Most failure paths show a
 * toast and go to FirstLoginActivity for code-based registration. Both requests use xUtils
 * callbacks, and the second step starts only inside the first one's completion callback.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.shere.DeviceUtil;
import com.android.zh_android.shere.XLog;
import com.android.zh_android.weiget.LoadingDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FastLoginActivity extends Activity {

    /**
     * GET endpoint that returns mobileOfReceiver, pin and key.
     */
    private final String GET_FAST_REGISTER_INFO = "https://register.example/api/1.0/mobiles/pin";
    /**
     * POST endpoint that exchanges the key and device info for a token and public key.
     */
    private final String GET_FAST_REGISTER_RESULT = "https://register.example/api/1.0/auths/appinfo/speedy";

    /**
     * Named after FirstLoginActivity, so tokens saved here land in that activity's preferences
     * file.
     */
    private SharedPreferences mUserSettingsSP = null;

    /**
     * Created on first show and set to null on dismiss, so a later show builds a new dialog.
     */
    private LoadingDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        mUserSettingsSP = getSharedPreferences(FirstLoginActivity.class.getName(), 0);
        x.view().inject(this);

        TextView txt_first_register = (TextView) findViewById(R.id.txt_first_register);
        // setFlags replaces all the paint's flags with the underline flag alone.
        txt_first_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Opens FirstLoginActivity, and this activity stays in the back stack.
     */
    public void onclickFirstRegister(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, FirstLoginActivity.class));
        startActivity(intent);
    }

    public void onclickFastRegister(View view) {
        getFastRegisterInfo(new IFastRegisterCallback() {
            @Override
            public void complete(FastRegisterItem item) {
                // The dialog appears only after the first request succeeds, and both success and
                // error paths of the POST dismiss it.
                showProgressDialog("注册", "注册中请稍等...");
                // The message is pin and key joined by a comma, so pin 1234 and key ab9 give
                // "1234,ab9". The POST is sent right after, without waiting for delivery.
                sendSms(item.mobileOfReceiver, item.pin + "," + item.key);
                RequestParams params = new RequestParams(GET_FAST_REGISTER_RESULT);
                params.setAsJsonContent(true);
                params.addParameter("key", item.key);
                params.addParameter("appInfo", DeviceUtil.getDeviceUUID(FastLoginActivity.this));
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        XLog.v("result received");
                        JsonParser parser = new JsonParser();
                        // The reply must be a JSON object with a boolean success field and, on
                        // success, an entity object holding string token and publicKey.
                        JsonObject jsonObject = (JsonObject) parser.parse(result);
                        if(jsonObject !=null){
                            boolean success = jsonObject.get("success").getAsBoolean();
                            if (success){
                                JsonObject jsonObj =  jsonObject.get("entity").getAsJsonObject();
                                String token = jsonObj.get("token").getAsString();
                                String publicKey = jsonObj.get("publicKey").getAsString();

                                SharedPreferences.Editor editor = mUserSettingsSP.edit();
                                if (token != null) {
                                    editor.putString("token", token);
                                }
                                if (publicKey != null) {
                                    editor.putString("publicKey", publicKey);
                                }
                                // apply writes the preferences asynchronously, while
                                // DeviceUtil.saveInfo stores the same pair separately.
                                editor.apply();
                                XLog.v("快速注册成功");

                                DeviceUtil.saveInfo(FastLoginActivity.this, token, publicKey);
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(FastLoginActivity.this, MainActivity.class));
                                // This activity finishes right after, so MainActivity replaces it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                FastLoginActivity.this.finish();
                            }else {
                                XLog.v("快速注册失败");
                                toFirstLoginActivity();
                            }
                            // Also runs after finish on the success path. It is skipped when the
                            // parsed object is null.
                            dismissProgressDialog();
                        }else {
                            XLog.e("jsonObject is null");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex != null) {
                            XLog.e(ex.toString());
                        }
                        toFirstLoginActivity();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (cex != null) {
                            XLog.e(cex.toString());
                        }
                    }

                    @Override
                    public void onFinished() {
                        XLog.e("onFinished");
                    }
                });
            }
        });
    }

    /**
     * Shows the failure toast, dismisses any dialog and opens FirstLoginActivity. It does not
     * finish this activity, so back returns here.
     */
    private void toFirstLoginActivity() {
        Toast.makeText(this, "快速注册失败, 请用验证码注册", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FastLoginActivity.this, FirstLoginActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Calls the callback only when success is true and an entity was read. A false flag or a null
     * parse falls back to FirstLoginActivity.
     */
    private void getFastRegisterInfo(final IFastRegisterCallback fastRegisterCallback) {
        RequestParams params = new RequestParams(GET_FAST_REGISTER_INFO);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XLog.v("result received");
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(result);
                if(jsonObject !=null){
                    boolean success = jsonObject.get("success").getAsBoolean();
                    if (success) {
                        JsonObject entity =  jsonObject.get("entity").getAsJsonObject();
                        FastRegisterItem item = new FastRegisterItem();
                        item.mobileOfReceiver = entity.get("mobileOfReceiver").getAsString();
                        item.pin = entity.get("pin").getAsString();
                        item.key = entity.get("key").getAsString();
                        fastRegisterCallback.complete(item);
                        XLog.v("获取快速注册信息成功");
                    } else {
                        XLog.v("获取快速注册信息失败");
                        toFirstLoginActivity();
                    }
                }else {
                    XLog.e("jsonObject is null");
                    toFirstLoginActivity();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // toString starts with the exception class name, so the check below matches a
                // missing network by name. That case only prompts the user to connect and stays
                // here, while other errors fall back.
                String exception = ex.toString();
                if (exception != null) {
                    XLog.v("onError " + exception);
                    if (exception.contains("UnknownHostException")) {
                        Toast.makeText(FastLoginActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    } else {
                        toFirstLoginActivity();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                XLog.v("onCancelled");
            }

            @Override
            public void onFinished() {
                XLog.v("onFinished");
            }
        });
    }

    /**
     * Skips on null number or content. divideMessage splits text that is too long for one SMS into
     * parts, each sent separately. Any exception is only logged, so the POST still goes ahead.
     */
    private void sendSms(String phoneNo, String content) {
        if (phoneNo == null || content == null)
            return;

        try {
            XLog.v("phoneNo = " + phoneNo);
            SmsManager sms = SmsManager.getDefault();
            ArrayList<String> arr = sms.divideMessage(content);
            for (int i = 0; i < arr.size(); i++) {
                sms.sendTextMessage(phoneNo, null, arr.get(i), null, null);
            }
            XLog.v("短信发送成功");
        } catch (Exception e) {
            e.printStackTrace();
            XLog.v("注册短信发送失败");
        }
    }

    /**
     * The message is used only when the dialog is created. After a dismiss it is null, so each
     * show following a dismiss builds a fresh one.
     */
    private void showProgressDialog(String title, String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this, R.style.LoadingDialog, message);
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.show();
    }

    /**
     * Returns true only when a dialog was showing and has now been dismissed.
     */
    private boolean dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            return true;
        }
        return false;
    }

    public void onclickToService(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, WebServiceActivity.class));
        startActivity(intent);
    }

    /**
     * Holds the three strings read from the first response's entity.
     */
    class FastRegisterItem {
        String mobileOfReceiver;
        String pin;
        String key;
    }

    /**
     * Receives the item once the first request succeeds.
     */
    interface IFastRegisterCallback {
        void complete(FastRegisterItem item);
    }
}
