/*
 * Stand-in for simplezxing's CaptureActivity (com.acker.simplezxing.activity): the camera scanner is a device, so
 * this is a plain screen that says it scans; Back cancels. A scan hands its text back under EXTRA_SCAN_RESULT.
 */
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Scanning (camera stand-in)");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
