/*
 * The game's logout hook; closePrograme runs after the server accepts a logout not made for
 * switching.
 */
package com.telrilin.sdk.callbacK;

public interface LogoutCallBack {
    void closePrograme();
}
