package com.quatelix.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.main.DiscoApp;

/**
 * Test screen that starts DiscoApp and initializes the push SDK.
 */
public class TestActivity extends Activity {

    private final static String TAG = "TestActivity";
    public static TextView mTextViewResult = null;
    View.OnClickListener clickListener = new ExitClickListener(this);
    /**
     * Static handle that ExitClickListener uses to finish this activity.
     */
    static TestActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main);
        instance = this;
        setupButtons();
        DisplayUtils.setContext(this);
        DisplayUtils.setDensity(DisplayUtils.getDensity());
        Logger.d(TAG, "onCreate");
        mTextViewResult = (TextView) findViewById(R.id.textview_result);
        // DiscoApp receives this activity as its context before create runs.
        DiscoApp.getInstance().setContext(this);
        DiscoApp.getInstance().create();

        Logger.d(TAG, "init getui sdk");
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    private void setupButtons() {

        final int[] ids = {
                R.id.btn_start, R.id.btn_stop, R.id.btn_exit
        };

        // Each id must exist in test_main, or findViewById returns null and setOnClickListener
        // throws.
        for (int i = 0; i < ids.length; ++i) {
            findViewById(ids[i]).setOnClickListener(clickListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        super.onDestroy();
        DiscoApp.getInstance().destroy();
        // Ends the whole process after DiscoApp is destroyed, not just this activity.
        System.exit(0);
    }

}
