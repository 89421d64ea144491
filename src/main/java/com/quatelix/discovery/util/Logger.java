package com.quatelix.discovery.util;

import android.util.Log;

/**
 * All output goes under the single TAG. Each caller's tag is prefixed to the message and followed
 * by ": ".
 */
public class Logger
{
	/** Debug flag for Verbose. A constant so the compiler can optimize out debug calls. */
    public final static boolean DEBUGV = true;
    
    /** Debug flag for Debug. A constant so the compiler can optimize out debug calls. */
    public final static boolean DEBUGD = true;
    
    /** Debug flag for Information. A constant so the compiler can optimize out debug calls. */
    public final static boolean DEBUGI = true;
    
    /** Debug flag for Warnings. A constant so the compiler can optimize out debug calls. */
    public final static boolean DEBUGW = true;
    
    /** Code class tag string for use with tag in logging.*/
    private static String TAG = "rsanalytics";

    public final static String COLON = ": ";
    /**
     * This switch turns off every level, including errors.
     */
    private static boolean sLogOn = true;

    public static void d(final String tag, final String msg) {
        if (sLogOn && DEBUGD) {
            Log.d(TAG, tag + COLON + msg);
        }
    }

    public static void debug(final String tag, final String msg) {
        d(tag, msg);
    }

    public static void e(final String tag, final String msg) {
        // Error logging checks only sLogOn; the DEBUG flags do not apply.
        if (sLogOn) {
            Log.e(TAG, tag + COLON + msg);
        }
    }

    public static void e(final String tag, final String msg, final Exception exception) {
        if (sLogOn) {
            Log.e(TAG, tag + COLON + msg, exception);
        }
    }

    public static void error(final String tag, final String msg) {
        e(tag, msg);
    }

    public static void enterMethod(final String logTag, final String methodName) {
        // Written at debug level but gated by DEBUGV. Turning off DEBUGD alone does not silence
        // these lines.
        if (sLogOn && DEBUGV) {
            Log.d(TAG, logTag + COLON + "********************* enter " + methodName
                    + "() ***********************");
        }
    }

    public static void exitMethod(final String logTag, final String methodName) {
        if (sLogOn && DEBUGV) {
            Log.d(TAG, logTag + COLON + "******************** exit " + methodName + "() *************************");
        }
    }

    public static void i(final String tag, final String msg) {
        if (sLogOn && DEBUGI) {
            Log.i(TAG, tag + COLON + msg);
        }
    }

    public static void setLogOn(final boolean isLogOn) {
        sLogOn = isLogOn;
    }

    public static void setTag(final String tag) {
        // Changes the tag for every later call from all classes.
        TAG = tag;
    }

    public static void v(final String tag, final String msg) {
        if (sLogOn && DEBUGV) {
            Log.v(TAG, tag + COLON + msg);
        }
    }

    public static void w(final String tag, final String msg) {
        if (sLogOn && DEBUGW) {
            Log.w(TAG, tag + COLON + msg);
        }
    }
}
