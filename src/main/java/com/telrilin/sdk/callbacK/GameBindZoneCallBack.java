/*
 * The game's hook for zone binding and role reports; BindAnswer calls exactly one method per
 * answer.
 */
package com.telrilin.sdk.callbacK;

public interface GameBindZoneCallBack {
    void bindSuccess();

    void bindFail();
}
