// Stands in for the naga ad SDK's native ad.
package com.daltedex.ads.naga;

/**
 * A naga native ad; a video ad has media, an image ad none.
 */
public class NativeAd {
    private final Media mMedia;

    /**
     * Null media makes an image ad; any media makes a video ad.
     */
    public NativeAd(Media media) {
        mMedia = media;
    }

    public Media getMedia() {
        return mMedia;
    }
}
