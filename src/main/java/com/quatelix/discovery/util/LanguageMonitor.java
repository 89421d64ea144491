package com.quatelix.discovery.util;

import android.app.Activity;
import android.content.Intent;

import com.quatelix.discovery.activity.RsLoadingActivity;
import com.quatelix.discovery.main.DeviceInfo;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.PrefsHelper;

import java.util.Locale;

/**
 * Watches for a change of the system language while the app runs. The content, channels and
 * loading images are bound to the language the loading screen stored (RsLoadingActivity.judgeCnOrEn).
 */
public class LanguageMonitor {
    private static final String TAG = "RsLanguageMonitor";

    /**
     * When the system language differs from the stored one, the screens are closed and the app
     * goes back through the loading screen, which clears the language-bound caches, stores the new
     * language and loads the content again.
     */
    public static void changeLanguageMonitor(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String currentLanguage;
        if (DiscoApp.getInstance().getContext() != null) {
            currentLanguage = DeviceInfo.getCurrentSystemLanguage();
        } else {
            Locale locale = activity.getResources().getConfiguration().locale;
            currentLanguage = locale.getLanguage() + "-" + locale.getCountry();
        }
        String storedLanguage = PrefsHelper.getCurrentSystemLanguageFromSp(activity.getApplicationContext());
        if (currentLanguage.equals(storedLanguage)) {
            return;
        }

        Logger.d(TAG, "system language changed from " + storedLanguage + " to " + currentLanguage);
        Intent intent = new Intent(activity, RsLoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
