package com.facebook;

/**
 * Stand-in for Facebook's access token (sign-in services are not rebuilt here): it carries the
 * user's id and name from the login result that came back to the app.
 */
public class AccessToken {
    private static AccessToken current;
    private final String userId;
    private final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    public String getSource() {
        return "stand-in login";
    }
}
