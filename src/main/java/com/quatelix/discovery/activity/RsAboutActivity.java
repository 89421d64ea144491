/*
 * Shows an About screen inside the slide-menu base activity: the layout is inflated and added
 * once, the installed version is shown, and two buttons start a manual update check or open the
 * suggestion screen. Clicks and the back key close an open drawer before doing anything else.
 * Resume and pause are forwarded to the analytics singleton.
 */
package com.quatelix.discovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.main.SelfUpdateManager;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

public class RsAboutActivity extends RsSlideMenuActivity implements View.OnClickListener {

    private static final String TAG = "RsAboutActivity";

    /**
     * Guards initViews, which runs on every onStart, so the layout is added and the listeners are
     * set only on the first start.
     */
    private boolean initialized = false;

    private Button selfUpdateButton;
    private Button gradeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate");

    }

    @Override
    protected void onStart() {
        super.onStart();

        LanguageMonitor.changeLanguageMonitor(this);
        initViews();
    }

    private void initViews() {
        if (!initialized) {

            View root = LayoutInflater.from(context).inflate(R.layout.activity_about, null);
            // The views are looked up right after this call with the activity's own findViewById,
            // so the layout has to be attached here first.
            addContent(root);

            setBannerColor(Color.rgb(219, 70, 55));
            setBannerTitle(getString(R.string.aboutus));

            setModuleTextColor(Color.WHITE);

            TextView versionInfo = (TextView) findViewById(R.id.version_info);
            String appVersion = AppInfo.getAppVersion(this, this.getPackageName());
            // Shows the version followed by " For Android"; String.valueOf turns a null version
            // into the text "null" rather than throwing.
            versionInfo.setText(new StringBuilder(String.valueOf(appVersion)).append(" For Android").toString());

            // Self update
            selfUpdateButton = (Button) findViewById(R.id.btn_self_update);
            // Grade
            gradeButton = (Button) findViewById(R.id.btn_grade);

            selfUpdateButton.setOnClickListener(this);
            gradeButton.setOnClickListener(this);
            initialized = true;

            // The root also sends its clicks to onClick, so a tap anywhere on the content closes
            // an open drawer.
            root.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (isDrawerOpen()) { // if slide menu is opened, close it
            toggleDrawer();
            return;
        }

        // Reached only with the drawer closed; ids other than the two buttons fall through with no
        // action.
        switch (v.getId()) {

        case R.id.btn_self_update: {
            // A tap while a check is already running only shows a toast, so repeated taps don't
            // start overlapping checks.
            if (SelfUpdateManager.getInstance().isChecking()) {
                ToastUtils.show(context, R.string.checking);
            } else {
                SelfUpdateManager.getInstance().manualCheckImmediately(context);
            }

            break;
        }

        case R.id.btn_grade: {
            Intent intent = new Intent(context, RsSuggestActivity.class);
            // SINGLE_TOP reuses the suggestion screen if it is already on top instead of stacking
            // another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;
        }
        }

    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();

        // Paired with the onPause report below, so analytics sees each span in which this screen
        // is in front.
        Analytics.getInstance().onResume(context);
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();

        Analytics.getInstance().onPause(context);
    }

    @Override
    protected void onDestroy() {

        Logger.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) { // if slide menu is opened, close it
            toggleDrawer();
            return;
        } else {
            super.onBackPressed();
        }
    }

}
