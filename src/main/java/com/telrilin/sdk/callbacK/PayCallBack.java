/*
 * The game's payment hook: one method for a paid order, one for a failed one.
 */
package com.telrilin.sdk.callbacK;

public interface PayCallBack {
    void paySuccess();

    void payFail();
}
