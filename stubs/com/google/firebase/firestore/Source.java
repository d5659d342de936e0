// A stand-in for Cloud Firestore's read source (com.google.firebase:firebase-firestore, not served).
// The stand-in keeps one copy of the data, so every source reads the same documents.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
