// Stand-in for zxinglibrary's com.yzq.zxinglibrary.android.CaptureActivity (not served by any
// registry here): a plain screen in place of the camera QR-code scanner; it scans nothing and
// closes when touched.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Scanner (camera stand-in)");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
