/*
 * Lombok's @Data gives the three fields accessors, equals, hashCode and toString.
 */
package com.telrilin.sdk.bean;

import lombok.Data;

@Data
public class User {
    private int userId;
    private String thirdPartyId;
    private String token;
}
