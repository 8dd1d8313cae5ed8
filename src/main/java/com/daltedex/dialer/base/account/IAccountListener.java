package com.daltedex.dialer.base.account;

/**
 * Told when the account gets its auth token.
 */
public interface IAccountListener {
    /**
     * token is the auth token the account now holds.
     */
    void onLogin(String token);
}
