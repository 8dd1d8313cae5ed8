/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The singleton's
 * constructor resolves the class and its static get(String) method once and keeps the Method in a
 * static field. get invokes that method and returns the trimmed value, or "" whenever no value can
 * be obtained.
 */
package com.daltedex.module_plane.util;

import com.daltedex.base.tplog.TLog;

import java.lang.reflect.Method;

public class SystemProperties {
    private static SystemProperties sSystemProperties;
    private static Method getStringProperty = null;
    private static final String TAG = SystemProperties.class.getSimpleName();

    private SystemProperties() {
        Class<?> pclass = null;
        // If the class cannot be loaded, pclass stays null and getMethod returns null, so every
        // later get returns "".
        pclass = getClass("android.os.SystemProperties");
        getStringProperty = getMethod(pclass);
    }

    private Class<?> getClass(String className) {

        Class<?> sclass = null;
        try {
            // The system class loader is tried only after Class.forName fails; a second failure is
            // only logged and null is returned.
            sclass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            TLog.e(TAG, e.getMessage());
            try {
                ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();
                sclass = localClassLoader.loadClass(className);
            } catch (ClassNotFoundException e1) {
                TLog.e(TAG, e1.getMessage());
            }
        }

        return sclass;
    }


    public static SystemProperties getInstance() {
        if (null == sSystemProperties) {
            synchronized (SystemProperties.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building another instance.
                if (null == sSystemProperties) {
                    sSystemProperties = new SystemProperties();
                }
            }
        }
        return sSystemProperties;
    }

    private Method getMethod(Class<?> sclass) {
        Method getSystemProperties = null;
        try {
            if (sclass != null) {
                getSystemProperties = sclass.getMethod("get", String.class);
            }
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }

        return getSystemProperties;
    }

    public final String get(String pKey) {
        if (pKey == null) {
            return "";
        }
        String pvalue;

        try {
            if (getStringProperty != null) {
                // The target method is static, so the receiver is null; any exception from the
                // call or the cast ends in the catch.
                pvalue = (String) getStringProperty.invoke(null, pKey);
            } else {
                pvalue = null;
            }
            if (pvalue != null) {
                return pvalue.trim();
            }
        } catch (Exception ex) {
        }

        // Reached for a null result, an unresolved method, or any failure during the call.
        return "";

    }
}
