/*
 * Receives purchase lists, user cancellation or raw billing response codes from billing.
 */
package com.telrilin.sdk.newgooglepay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface OnPurchaseCallBack {
    public void onPaySuccess(List<Purchase> purchaseList);

    public void onUserCancel();

    public void responseCode(int responseCode);

}
