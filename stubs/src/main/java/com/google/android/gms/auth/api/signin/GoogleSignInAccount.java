package com.google.android.gms.auth.api.signin;

/** Stand-in for a signed-in Google account. */
public class GoogleSignInAccount {
    /**
     * Only these three values are kept, while Google's account also carries email and display
     * name.
     */
    private final String id;
    private final String idToken;
    private final String givenName;

    GoogleSignInAccount(String id, String idToken, String givenName) {
        this.id = id;
        this.idToken = idToken;
        this.givenName = givenName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return givenName;
    }
}
