package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth (sign-in services are not rebuilt here): a credential with an id
 * token signs in, one without fails.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Any non-empty token succeeds at once here, while Firebase Auth verifies it with its
        // servers.
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Task.forException(new Exception("no id token in the credential"));
        }
        currentUser = new FirebaseUser();
        return Task.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
