// Stand-in for Firebase Auth's FirebaseUser (not served here): the signed-in user's details.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() { return uid; }

    @Nullable
    public String getDisplayName() { return displayName; }

    @Nullable
    public String getEmail() { return email; }

    @Nullable
    public Uri getPhotoUrl() { return photoUrl; }

    /** Deletes the account: the user is signed out. */
    public Task<Void> delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == this) auth.setCurrentUser(null);
        // Succeeds every time here; Firebase's delete may fail with
        // FirebaseAuthRecentLoginRequiredException when the last sign-in is too old.
        return Tasks.forResult(null);
    }
}
