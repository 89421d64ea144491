package com.quatelix.discovery.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion. Until setContext is called (DiscoApp.create does it) the
 * system display metrics are used, so field initialisers that run earlier get real values too.
 */
public class DisplayUtils {
    private static Context sContext = null;
    private static float sDensity = 0;

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = (app != null) ? app : context;
        }
    }

    private static DisplayMetrics getMetrics() {
        if (sContext != null) {
            return sContext.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The density set by setDensity, else the display's own.
     */
    public static float getDensity() {
        if (sDensity > 0) {
            return sDensity;
        }
        return getMetrics().density;
    }

    public static void setDensity(float density) {
        sDensity = density;
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * getDensity() + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / getDensity() + 0.5f);
    }
}
