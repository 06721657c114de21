/*
 * Fills the activity's content with a TabFree fragment, only on a fresh start, so a restored
 * activity keeps the fragment it already has.
 */
package com.jx.jxbetworld;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new TabFree()).commit();
        }
    }
}
