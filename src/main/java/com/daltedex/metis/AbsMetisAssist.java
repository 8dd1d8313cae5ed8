package com.daltedex.metis;

import java.util.Map;

/**
 * The host's side of Metis: where Metis sends its statistics.
 */
public abstract class AbsMetisAssist {

    public abstract void onStatisticRecord(String eventName, String content, Map<String, Object> map);
}
