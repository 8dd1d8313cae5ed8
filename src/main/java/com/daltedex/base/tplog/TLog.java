/*
 * Formats messages and writes them to android.util.Log at the matching level under the caller's
 * tag. A Config is built with createConfig, filled through its chained setters, and passed to
 * initialize, which keeps it in sConfig and logs its unified tag and file path.
 */
package com.daltedex.base.tplog;

import android.content.Context;
import android.util.Log;

/**
 * Log facade over android.util.Log. A message is formatted with String.format only when
 * arguments are given, so a message holding '%' and no arguments prints as it is; a null
 * message prints as "null".
 */
public class TLog {

    private static final String TAG = "TLog";

    private static Config sConfig;

    /**
     * Log settings of the process. The setters chain; the values are kept with the config.
     */
    public static class Config {
        private int mConsoleLogLevel;
        private int mFileLogLevel;
        private int mConsoleLogLevelMin;
        private int mFileLogLevelMin;
        private int mFileMaxSize;
        private int mEnableTinyFormat;
        private String mFilePath;
        private String mConsoleUnifiedTag;

        public Config setConsoleLogLevel(int level) {
            mConsoleLogLevel = level;
            return this;
        }

        public Config setFileLogLevel(int level) {
            mFileLogLevel = level;
            return this;
        }

        public Config setConsoleLogLevelMin(int level) {
            mConsoleLogLevelMin = level;
            return this;
        }

        public Config setFileLogLevelMin(int level) {
            mFileLogLevelMin = level;
            return this;
        }

        public Config setFileMaxSize(int size) {
            mFileMaxSize = size;
            return this;
        }

        public Config setEnableTinyFormat(int format) {
            mEnableTinyFormat = format;
            return this;
        }

        public Config setFilePath(String path) {
            mFilePath = path;
            return this;
        }

        public Config setConsoleUnifiedTag(String tag) {
            mConsoleUnifiedTag = tag;
            return this;
        }
    }

    public static Config createConfig() {
        return new Config();
    }

    public static void initialize(Context context, Config config) {
        // The config must be non-null: the next line reads its fields and would throw
        // NullPointerException after sConfig was already set.
        sConfig = config;
        Log.i(TAG, "initialize tag=" + config.mConsoleUnifiedTag + " file=" + config.mFilePath);
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void i(Class<?> cls, String msg, Object... args) {
        // The tag is the class's simple name, so TLog.i(GdtPlatform.class, "x") logs under
        // "GdtPlatform".
        Log.i(cls.getSimpleName(), format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    /**
     * Logs the whole stack trace at error level under TLog's own tag, not the caller's.
     */
    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Args is null only when a caller passes an explicit null array; with no arguments the
        // message is returned untouched, so "100%" prints as is.
        if (args == null || args.length == 0) {
            return msg;
        }
        // For example format("exposed [%d]", 101) gives "exposed [101]"; placeholders that do not
        // match the arguments, such as "%d" with a String, make String.format throw an
        // IllegalFormatException to the caller.
        return String.format(msg, args);
    }
}
