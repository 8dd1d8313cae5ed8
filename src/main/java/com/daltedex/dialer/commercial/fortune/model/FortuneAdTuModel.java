package com.daltedex.dialer.commercial.fortune.model;

/**
 * The three ad slots (tu) of the host's fortune pages, in the order the host gives them.
 */
public class FortuneAdTuModel {
    public final int firstTu;
    public final int secondTu;
    public final int thirdTu;

    /**
     * The three slots are set once here and never change.
     */
    public FortuneAdTuModel(int firstTu, int secondTu, int thirdTu) {
        this.firstTu = firstTu;
        this.secondTu = secondTu;
        this.thirdTu = thirdTu;
    }
}
