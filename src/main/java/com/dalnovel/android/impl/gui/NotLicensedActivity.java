/*
 * Activity that only shows the not_licensed layout; it wires no views and starts nothing else.
 */
package com.dalnovel.android.impl.gui;

import android.app.Activity;
import android.os.Bundle;

import com.dalnovel.R;

/**
 * Tells the user that the license check refused this copy.
 */
public final class NotLicensedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_licensed);
    }
}
