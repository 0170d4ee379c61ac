/*
 * Copies a stream through a caller's buffer or collects it into a byte array; neither method
 * closes the streams it is given.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.runtime.AppLog;

public class StreamUtils {
    private static final String TAG = "\u0f89\u0315\u034c\u0326\u0343\u0323";

    /**
     * Returns null for a null stream or any read failure, and an empty array for an empty stream.
     */
    public static byte[] readFully(InputStream in) {
        if (in == null) {
            return null;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            StreamUtils.copy(in, baos, buffer);
            return baos.toByteArray();
        } catch (Exception e) {
            AppLog.error(TAG, "rb: ", e);
            return null;
        }
    }

    /**
     * E.g. 10,000 bytes read in full chunks arrive as 4096, 4096 and 1808, returning 10000; null
     * arguments return 0.
     */
    public static long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        if (in == null || out == null || buffer == null) {
            return 0;
        }
        long total = 0;
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

}
