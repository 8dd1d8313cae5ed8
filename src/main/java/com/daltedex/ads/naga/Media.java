// Stands in for the naga ad SDK's ad media.
package com.daltedex.ads.naga;

/**
 * The video of a naga native ad, shown in a MediaView.
 */
public class Media {
}
