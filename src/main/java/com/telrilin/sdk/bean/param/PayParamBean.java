/*
 * Every field is a string, with accessors from Lombok's @Data. Being Serializable, a whole order
 * can be put into an Intent or Bundle as one extra.
 */
package com.telrilin.sdk.bean.param;

import java.io.Serializable;

import lombok.Data;

/**
 * One order: what the game gives, and what the SDK server and Google Play add to it.
 */
@Data
public class PayParamBean implements Serializable {
    private String gameOrderId;
    private String gameZoneId;
    private String level;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, so the amount is passed on as given, without number conversion here.
     */
    private String money;
    private String notifyUrl;
    private String language;
    private String cpPrivateInfo;
    private String appId;
    private String appKey;
    private String transactionId;
    private String channelProduct;
    private String googleOrderId;
    private String googlePurchaseToken;
    private String exInfo;
    private String signature;
}
