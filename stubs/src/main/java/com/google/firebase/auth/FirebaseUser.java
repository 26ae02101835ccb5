package com.google.firebase.auth;

/** Stand-in for the user signed in to Firebase. */
public class FirebaseUser {
}
