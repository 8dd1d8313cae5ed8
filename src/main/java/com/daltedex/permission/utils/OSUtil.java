package com.daltedex.permission.utils;

/**
 * What system the phone runs, read from its system properties.
 */
public class OSUtil {

    /**
     * True on Xiaomi's MIUI 8, whose version property reads "V8".
     */
    public static boolean isMiuiV8() {
        // The literal is on the left, so a null property simply reads as false.
        return "V8".equals(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not in the public SDK.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            // Any lookup failure reads as "", so isMiuiV8 returns false instead of throwing.
            return "";
        }
    }
}
