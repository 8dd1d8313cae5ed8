package com.daltedex.smartdialer.usage;

import com.daltedex.dialer.base.stat.AbsUsageAssist;

/**
 * The app's helper for the usage statistics.
 */
public class UsageAssist extends AbsUsageAssist {
}
