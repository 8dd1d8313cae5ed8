/*
 * Callbacks from BubbleView when a bubble is tapped or falls off screen.
 */
package com.daltedex.module_plane.view.widget.Airdropbox;

public interface IBubbleClickListener {
    void onBubbleClick();

    void onBubbleAutoDismiss();
}
