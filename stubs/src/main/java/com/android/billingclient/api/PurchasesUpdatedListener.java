package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the purchase flow's listener. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
