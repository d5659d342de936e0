// A stand-in for Firebase Authentication's credential (com.google.firebase:firebase-auth, not served).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
