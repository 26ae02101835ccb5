/*
 * Accessors come from Lombok's @Data; after thirdLogin, userPassword holds the RSA-encoded form of
 * the password, not the plain text.
 */
package com.telrilin.sdk.bean;

import lombok.Data;

/**
 * A logged-in account, as the SDK server gives it (userId, token) and as it was sent.
 */
@Data
public class UserInfoBean {
    private int userId;
    private String userName;
    private String userPassword;
    private String token;
    private String thirdPartyId;
    private int accountType;
    private int userType;
}
