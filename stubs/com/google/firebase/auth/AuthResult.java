// Stand-in for Firebase Auth's AuthResult (not served here): the result of a sign-in that succeeded.
package com.google.firebase.auth;

public class AuthResult {
}
