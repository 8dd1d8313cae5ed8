package com.daltedex.dialer.base.stat;

/**
 * The host app's helper for usage statistics, handed to StatRecorder.initialize.
 */
public abstract class AbsUsageAssist {
}
