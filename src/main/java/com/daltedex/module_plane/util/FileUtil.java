package com.daltedex.module_plane.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files bundled in the app's assets.
 */
public class FileUtil {

    /**
     * The whole asset as UTF-8 text, or null when it cannot be read.
     */
    public static String readAssetsFile(String fileName, Context context) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end keeps multi-byte characters whole when they are split
            // across 8 KB reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null, so callers must check.
            return null;
        }
    }
}
