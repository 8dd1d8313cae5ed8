package com.daltedex.dialer.base.baseutil.net;

/**
 * Request settings of the Looop channel. The host app gives none.
 */
public class LooopRequestConfig {
}
