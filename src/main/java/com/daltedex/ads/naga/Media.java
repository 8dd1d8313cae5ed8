package com.daltedex.ads.naga;

/**
 * The video of a naga native ad, shown in a MediaView.
 */
public class Media {
}
