/*
 * The game's login hook: a token on success, nothing on failure; LoginActivity wraps it.
 */
package com.telrilin.sdk.callbacK;

public interface LoginCallBack {
    void loginSuccess(String token);

    void loginFail();
}
