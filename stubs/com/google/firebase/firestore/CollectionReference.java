// A stand-in for Cloud Firestore's collection reference (com.google.firebase:firebase-firestore, not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public Task<QuerySnapshot> get(Source source) {
        // The task is already complete here, unlike Firestore, whose get() completes
        // asynchronously.
        return Tasks.forResult(new QuerySnapshot(firestore.list(path)));
    }
}
