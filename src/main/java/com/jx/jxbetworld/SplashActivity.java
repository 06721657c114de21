/*
 * Shows only the app name, in one TextView built in code; SessionManager.redirectToSplashScreen
 * opens it as a fresh task.
 */
package com.jx.jxbetworld;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.app_name);
        setContentView(textView);
    }
}
