package com.daltedex.dialer.commercial.adbase;

/**
 * How the platforms of a slot are asked for ads: one after another, or all at once.
 */
public interface IRequestModel<T> {
    /**
     * Asks all platforms of the slot at once.
     */
    T setConcurrentRequest();

    /**
     * Asks the slot's platforms one after another.
     */
    T setSerialRequestModel();
}
