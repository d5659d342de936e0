/*
 * Follow-up handlers for Google Play Services tasks that act on a SettingsHelper. On success, kind
 * 1 deletes the current Firebase user and chains a new callback of kind 3, which signs out once
 * deletion succeeds; every other kind signs out directly. On failure, every kind shows an
 * authentication-failed message and then calls onContentReady on the helper's activity.
 */
package app.settings;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lordemex.linkstore.R;

import app.base.BaseActivity;
import app.categoryeditor.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SignInCallback implements OnSuccessListener<Void>, OnFailureListener {
    public final int kind;
    public final SettingsHelper owner;

    public SignInCallback(SettingsHelper settingsHelper, int kind) {
        this.kind = kind;
        // All branches store the same owner. The kind is only read in onSuccess.
        if (kind != 1) {
            if (kind != 2) {
                this.owner = settingsHelper;
                return;
            }
            this.owner = settingsHelper;
            return;
        }
        this.owner = settingsHelper;
    }

    @Override
    public void onSuccess(Void obj) {
        switch (this.kind) {
            case 0: {
                SettingsHelper settingsHelper = this.owner;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                // Sign-out goes through a static helper that takes the owner, the same call the
                // default branch makes.
                SettingsHelper.signOut(settingsHelper);
                return;
            }
            case 1: {
                SettingsHelper settingsHelper = this.owner;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                // The current user is read when this success arrives, not captured when the
                // earlier task started.
                FirebaseAuth instance = FirebaseAuth.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "FirebaseAuth.getInstance()");
                FirebaseUser currentUser = instance.getCurrentUser();
                // With no signed-in user nothing happens at all: no delete, no sign-out and no
                // further callback.
                if (currentUser != null) {
                    // Delete the signed-in account, then sign out on success.
                    // The follow-up listener uses kind 3, which hits the default branch, so its
                    // success path signs out.
                    currentUser.delete().addOnSuccessListener(new SignInCallback(settingsHelper, 3));
                    return;
                }
                return;
            }
            default: {
                SettingsHelper settingsHelper = this.owner;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                SettingsHelper.signOut(settingsHelper);
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // The kind plays no part here; the message is shown before onContentReady is called on the
        // same activity.
        SettingsHelper settingsHelper = this.owner;
        Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
        Intrinsics.checkNotNullParameter(exc, "it");
        BaseActivity baseActivity = settingsHelper.activity;
        MessageUtils.showMessage(baseActivity, R.string.authentication_failed, "activity.getString(R.string.authentication_failed)", baseActivity, true);
        settingsHelper.activity.onContentReady();
    }
}
