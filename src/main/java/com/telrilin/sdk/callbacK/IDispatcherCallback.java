/*
 * A result hook: onFault gets a type and an error code, onFinished a type and a message.
 */
package com.telrilin.sdk.callbacK;

public interface IDispatcherCallback {
    void onFault(int type, int code);

    void onFinished(int type, String msg);
}
