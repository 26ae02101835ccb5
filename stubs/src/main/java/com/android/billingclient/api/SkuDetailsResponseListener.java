package com.android.billingclient.api;

import java.util.List;

/** Stand-in for a product query's listener. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
