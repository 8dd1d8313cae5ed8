package com.daltedex.module_plane.listener;

/**
 * Told by PrivilegeCardManager when a card's percent changes.
 */
public interface PrivilegeCardChangeListener {

    /**
     * Both take the card's new percent; 0 means no card.
     */
    void onDiscountCardChange(int percent);

    void onIncomingCardChange(int percent);
}
