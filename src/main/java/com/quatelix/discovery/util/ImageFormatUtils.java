package com.quatelix.discovery.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tells an image file's format from its first bytes, whatever its name.
 */
public class ImageFormatUtils {

    /**
     * True when the file at path starts with a GIF signature ("GIF87a" or "GIF89a"). A null path,
     * a missing file or a read error gives false.
     */
    public static boolean isGif(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        byte[] header = new byte[6];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int read = 0;
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        String signature = new String(header, StandardCharsets.US_ASCII);
        return "GIF87a".equals(signature) || "GIF89a".equals(signature);
    }
}
