/*
 * One ad source to try, with a platform code, style, placement id and priority; NewViewHolder
 * tries a list of these strictly in list order.
 */
package com.daltedex.smartdialer.startup;

public class CsDataItem {
    public String placementId;
    public String style;
    public int platform;
    public int priority;

    public CsDataItem(int platform, String style, String id, int priority) {
        this.platform =  platform;
        this.style = style;
        this.placementId = id;
        this.priority = priority;
    }
}
