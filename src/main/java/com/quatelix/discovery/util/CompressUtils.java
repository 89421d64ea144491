package com.quatelix.discovery.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The CMS wire compression: gzip of the UTF-8 text, the compressed bytes carried in a String as
 * ISO-8859-1 (one char per byte). HttpUtils Base64-encodes that string for the wire.
 */
public class CompressUtils {
    private static final String TAG = "RsCompressUtils";

    /**
     * Returns the gzip of text's UTF-8 bytes as an ISO-8859-1 string; null for null input.
     */
    public static String compress(String text) {
        if (text == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            gzip.close();
            return out.toString("ISO-8859-1");
        } catch (IOException e) {
            Logger.e(TAG, "compress failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reverses compress: the ISO-8859-1 bytes of data are gunzipped and read as UTF-8. Null input
     * or data that is not gzip gives null.
     */
    public static String uncompress(String data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
            GZIPInputStream gunzip = new GZIPInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, "uncompress failed: " + e.getMessage());
            return null;
        }
    }
}
