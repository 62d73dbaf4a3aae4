/*
 * Activity that shows the retry layout. Its button broadcasts the wallpaper's license-check action
 * and then closes the activity.
 */
package com.dalnovel.android.impl.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnovel.R;
import com.dalnovel.wallpaper2.AbstractWallpaperRenderer;

/**
 * Shown when the license check may be retried; the button asks the wallpaper for a new check.
 */
public final class RetryLicenseCheckActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retry_license_check);
        // The activity handles the click itself. retry_button must exist in the layout, since
        // findViewById returns null otherwise.
        findViewById(R.id.retry_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The broadcast is sent before finish, so the request goes out as the screen closes.
        sendBroadcast(new Intent(AbstractWallpaperRenderer.LICENSE_CHECK_ACTION));
        finish();
    }
}
