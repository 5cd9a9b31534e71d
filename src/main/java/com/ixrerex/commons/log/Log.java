package com.ixrerex.commons.log;

/**
 * The SDK's log: messages from WARN up are written to the platform log.
 */
public final class Log {

    public enum LogLevel {
        DEBUG, WARN
    }

    private static final LogLevel LEVEL = LogLevel.WARN;

    private Log() {
    }

    public static boolean isLogEnabledForLevel(LogLevel logLevel) {
        return logLevel.ordinal() >= LEVEL.ordinal();
    }

    public static void printStackTrace(Throwable throwable) {
        if (isLogEnabledForLevel(LogLevel.WARN)) {
            android.util.Log.w("Ixrerex", throwable);
        }
    }
}
