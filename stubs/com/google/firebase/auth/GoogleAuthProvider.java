// A stand-in for Firebase Authentication's Google provider (com.google.firebase:firebase-auth, not served).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
