package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's charge reports (analytics are not rebuilt here): each call is
 * logged under the tag "TalkingData".
 */
public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.i(TDGAProfile.TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType
                + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TDGAProfile.TAG, "onChargeSuccess " + orderId);
    }
}
