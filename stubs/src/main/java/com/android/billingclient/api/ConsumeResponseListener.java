package com.android.billingclient.api;

/** Stand-in for a consume call's listener. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
