package com.facebook;

import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for Facebook's access token (sign-in services are not rebuilt here): it carries the
 * user's id and name from the login result that came back to the app, a fresh token string, and
 * when it expires (sixty days on, unless given).
 */
public class AccessToken {
    private static final long LIFETIME = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;
    /**
     * The token string is a fresh random UUID, not one issued by a Facebook login.
     */
    private final String token = UUID.randomUUID().toString();
    private final String userId;
    private final String name;
    private final Date expires;

    public AccessToken(String userId, String name) {
        this(userId, name, new Date(System.currentTimeMillis() + LIFETIME));
    }

    public AccessToken(String userId, String name, Date expires) {
        this.userId = userId;
        this.name = name;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    /**
     * Returns fixed text, where Facebook's getSource gives an AccessTokenSource value.
     */
    public String getSource() {
        return "stand-in login";
    }
}
