/*
 * Checks that a Google purchase still held when the pay activity starts is reported to the server
 * exactly once. The first start sends one signed request. A second start sends nothing more, so it
 * finds nothing left to report.
 */
package com.telrilin.sdk.newgooglepay;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;

import org.cocos2dx.javascript.AppHarness;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewGooglePayActivtyTest extends AppHarness {

    @Test
    public void aHeldPurchaseIsConsumedAndTheCardPayIsSent() throws Exception {
        loginWithGoogle();
        // Drops the init and login requests, so the counts below cover only the pay activity.
        server.clear();
        BillingClient.holdPurchase(new Purchase("{\"productId\":\"gem60\",\"purchaseToken\":\"t-1\"}", "sig"));
        Robolectric.buildActivity(NewGooglePayActivty.class).setup();
        waitFor("the card pay", () -> server.requests().size() == 1);
        // its sign covers appId, the Google order id and the transaction id (both empty here), appKey
        assertEquals("POST / =" + CryptogramUtil.encryptMD5("YOUR_APP_ID" + "" + "" + "YOUR_APP_KEY"),
                server.requests().get(0));

        Robolectric.buildActivity(NewGooglePayActivty.class).setup();
        settle();
        assertEquals(1, server.requests().size());
    }
}
