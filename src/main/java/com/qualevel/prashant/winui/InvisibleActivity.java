/*
 * Inflates activity_invisible and finishes within onCreate, so the activity closes as soon as it
 * starts.
 */
package com.qualevel.prashant.winui;

import android.app.Activity;
import android.os.Bundle;

public class InvisibleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invisible);
        this.finish();
    }
}
