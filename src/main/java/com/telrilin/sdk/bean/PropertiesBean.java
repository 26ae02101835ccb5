/*
 * Lombok's @Data gives accessors for every field. All the fields are strings, so advChannel is
 * parsed as a number only when a request is sent.
 */
package com.telrilin.sdk.bean;

import lombok.Data;

/**
 * The SDK's settings: the game's appId and appKey, and what ReadProperties reads from the
 * settings file.
 */
@Data
public class PropertiesBean {
    private String url;
    private String appId;
    private String appKey;
    private String advChannel;
    private String sdkVersion;
    private String isOfficial;
    private String googleClientId;
}
