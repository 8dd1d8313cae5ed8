// Stand-in for the GDT (Tencent ads) SDK's VideoOption: how a native video ad plays. The placeholder
// video has no sound and no detail page, so only the autoplay policy changes what it does.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final int mAutoPlayPolicy;

    private VideoOption(Builder builder) {
        mAutoPlayPolicy = builder.autoPlayPolicy;
    }

    /** Play on Wi-Fi only (0), always (1), never (2). */
    public int getAutoPlayPolicy() {
        return mAutoPlayPolicy;
    }

    public static class Builder {
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
