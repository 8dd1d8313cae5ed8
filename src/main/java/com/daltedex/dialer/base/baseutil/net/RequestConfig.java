package com.daltedex.dialer.base.baseutil.net;

/**
 * Request settings that the host app hands to the base library through its adapter.
 */
public class RequestConfig {

    /**
     * The setters chain. Gzip is off and the user agent is null unless they are set.
     */
    public static class RequestConfigBuilder {
        private boolean mSupportGzip;
        private String mWebviewUserAgent;

        public RequestConfigBuilder() {
        }

        public RequestConfigBuilder supportGzip(boolean supportGzip) {
            mSupportGzip = supportGzip;
            return this;
        }

        public RequestConfigBuilder webviewUserAgent(String userAgent) {
            mWebviewUserAgent = userAgent;
            return this;
        }
    }
}
