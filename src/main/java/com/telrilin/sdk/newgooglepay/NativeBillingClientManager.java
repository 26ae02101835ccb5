/*
 * Keeps one static billing client, activity and purchase callback. init must run before any other
 * method, since they all use the client it builds; a later init replaces all three. Purchases
 * start with startInAppPurchase, which looks up the product and launches the store flow. The
 * store's result comes back asynchronously through the listener set in init, which sorts it into
 * success, cancel or an error code for the callback. Consuming and querying go straight to the
 * client.
 */
package com.telrilin.sdk.newgooglepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * The Play Billing client of the pay screen: purchases, their consumption, and the purchases
 * that the store still holds. Purchase results go to the screen's OnPurchaseCallBack.
 */
public class NativeBillingClientManager {
    private static final String TAG = "NativeBillingClient";
    /**
     * Static and shared by all the methods; endConnection stops it but leaves the field set.
     */
    private static BillingClient billingClient;
    private static Activity activity;
    private static OnPurchaseCallBack purchaseCallBack;

    public static void init(Activity activity, OnPurchaseCallBack callBack) {
        NativeBillingClientManager.activity = activity;
        purchaseCallBack = callBack;
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                int code = billingResult.getResponseCode();
                // OK with a null purchase list falls through to responseCode with OK.
                if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                    purchaseCallBack.onPaySuccess(purchases);
                } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    purchaseCallBack.onUserCancel();
                } else {
                    purchaseCallBack.responseCode(code);
                }
            }
        }).enablePendingPurchases().build();
        // The connection is made asynchronously and its outcome only logged; nothing here waits
        // for it or reconnects after a disconnect.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "billing set up: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing disconnected");
            }
        });
    }

    /**
     * Looks the product up and opens the store's purchase flow for it.
     */
    public static void startInAppPurchase(String sku) {
        // Asks for this one product id as an in-app item, not a subscription.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int code = billingResult.getResponseCode();
                if (code == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    // Only the first product found is bought. An OK launch is not reported here,
                    // because its outcome arrives through onPurchasesUpdated.
                    code = billingClient.launchBillingFlow(activity,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build()).getResponseCode();
                } else if (code == BillingClient.BillingResponseCode.OK) {
                    // OK with no products means the id was not found, so it is reported as
                    // ITEM_UNAVAILABLE.
                    code = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
                }
                // A failed lookup or launch reaches the callback once, through responseCode.
                if (code != BillingClient.BillingResponseCode.OK) {
                    purchaseCallBack.responseCode(code);
                }
            }
        });
    }

    public static void consumeAsync(Purchase purchase, ConsumeResponseListener listener, String developerPayload) {
        // The purchase is identified by its token alone; the listener gets the store's result.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(developerPayload).build(), listener);
    }

    public static List<Purchase> queryPurchases(String skuType) {
        // A synchronous read of what the store holds for the given type, such as
        // BillingClient.SkuType.INAPP.
        return billingClient.queryPurchases(skuType).getPurchasesList();
    }

    public static void endConnection() {
        billingClient.endConnection();
    }
}
