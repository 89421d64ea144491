package com.quatelix.discovery.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quatelix.discovery.R;

import java.io.File;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers of the feed: cache file names, channel colours, time and size texts, text fitting
 * and file modes.
 */
public class ChannelResUtils {
    private static final String TAG = "RsChannelResUtils";

    /** Forms of a UTC time string that utc2Local reads, tried in this order. */
    private static final String[] UTC_PATTERNS = {
            "yyyyMMdd'T'HHmmss'Z'", "yyyyMMddHHmmss", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss"
    };

    private static final String LOCAL_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes: the file name of a cached image or download.
     * A null or empty string gives "".
     */
    public static String stringToMD5(String string) {
        if (string == null || string.length() == 0) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                if ((b & 0xFF) < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e(TAG, "md5 failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * The drawable "color_" + chcode (the channel's colour); color_ch33 when the code is empty or
     * has no drawable.
     */
    public static int getChannelResId(Context context, String chcode) {
        int resourceId = 0;
        if (context != null && !TextUtils.isEmpty(chcode)) {
            resourceId = context.getResources().getIdentifier("color_" + chcode, "drawable",
                    context.getPackageName());
        }
        if (resourceId == 0) {
            resourceId = R.drawable.color_ch33;
        }
        return resourceId;
    }

    /**
     * A UTC time string (see UTC_PATTERNS) as local time "yyyy-MM-dd HH:mm". Text in no known
     * form is returned as it is; null gives "".
     */
    public static String utc2Local(String utcTime) {
        if (utcTime == null) {
            return "";
        }
        String text = utcTime.trim();
        for (String pattern : UTC_PATTERNS) {
            SimpleDateFormat utcFormat = new SimpleDateFormat(pattern, Locale.US);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            utcFormat.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = utcFormat.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                SimpleDateFormat localFormat = new SimpleDateFormat(LOCAL_PATTERN, Locale.US);
                localFormat.setTimeZone(TimeZone.getDefault());
                return localFormat.format(date);
            }
        }
        return utcTime;
    }

    /**
     * Short size text of a byte count, e.g. "856K", "12.3M", "1.1G".
     */
    public static String getSizeDesc(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%dK", size / 1024);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Size text of a byte count with two decimals, e.g. "512B", "1.50KB", "12.34MB".
     */
    public static String formatFileSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * A comment's time (epoch milliseconds) as local "yyyy-MM-dd HH:mm".
     */
    public static String commentTime(long time) {
        return new SimpleDateFormat(LOCAL_PATTERN, Locale.US).format(new Date(time));
    }

    /**
     * Cuts text with "…" so that it fits widthDip dp at textSizeDip dp: two lines for a title,
     * one line otherwise. Null gives "".
     */
    public static CharSequence adapterSpecView(String text, int textSizeDip, int widthDip, boolean title) {
        if (text == null) {
            return "";
        }
        if (widthDip <= 0) {
            return text;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(DisplayUtils.dip2px(textSizeDip));
        float avail = DisplayUtils.dip2px(widthDip) * (title ? 2 : 1);
        return TextUtils.ellipsize(text, paint, avail, TextUtils.TruncateAt.END);
    }

    /**
     * Sets mode 755 (rwx for the owner, r-x for the others) on the file or folder at path.
     */
    public static boolean chmod755(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        boolean result = file.setReadable(true, false);
        result &= file.setExecutable(true, false);
        // write for the owner only
        result &= file.setWritable(false, false);
        result &= file.setWritable(true, true);
        return result;
    }
}
