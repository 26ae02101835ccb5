/*
 * The game's hook, called after the server accepts a logout made while switching account.
 */
package com.telrilin.sdk.callbacK;

public interface SwitchCallback {
    void onSwitchAccount();
}
