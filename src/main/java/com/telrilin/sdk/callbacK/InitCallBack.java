/*
 * The game's init hook; switchAccount is also what a press on the floating toolbar calls.
 */
package com.telrilin.sdk.callbacK;

public interface InitCallBack {
    void switchAccount();

    void initSuccess();

    void initFail();
}
