package app.settings;

import com.google.firebase.auth.FirebaseAuth;
import com.lordemex.linkstore.R;

import java.util.Objects;

import na.c0_2;
import na.k_2;
import firebase.auth.api.h0_2;
import firebase.auth.api.j0_2;
import app.base.BaseActivity;
import app.categoryeditor.MessageUtils;

/**
 * Serves as both the success and the failure listener. On success, kind 1 deletes the current
 * account and every other kind signs out.
 */
public final class SignInCallback implements q8.f_2, q8.e_2 {
    public final int kind;
    public final SettingsHelper owner;

    public SignInCallback(SettingsHelper settingsHelper, int kind) {
        this.kind = kind;
        // All branches store the same owner. The kind is only read in d.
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
    public void d(Object obj) {
        switch (this.kind) {
            case 0: {
                SettingsHelper settingsHelper = this.owner;
                Void result = (Void) obj;
                m0.f_2.p(settingsHelper, "this$0");
                SettingsHelper.signOut(settingsHelper);
                return;
            }
            case 1: {
                SettingsHelper settingsHelper = this.owner;
                Void result = (Void) obj;
                m0.f_2.p(settingsHelper, "this$0");
                FirebaseAuth instance = FirebaseAuth.getInstance();
                m0.f_2.l(instance, "FirebaseAuth.getInstance()");
                // With no signed-in user the call ends silently: nothing is deleted, no message is
                // shown and onContentReady is not called.
                k_2 currentUser = instance.f;
                if (currentUser != null) {
                    // Delete the signed-in account, then sign out on success.
                    FirebaseAuth userAuth = FirebaseAuth.getInstance(currentUser.N1());
                    Objects.requireNonNull(userAuth);
                    pa.g_2 authApi = userAuth.e;
                    c0_2 callback = new c0_2(userAuth, currentUser);
                    Objects.requireNonNull(authApi);
                    h0_2 request = new pa.h_2();
                    request.e(currentUser);
                    request.d(callback);
                    request.f = callback;
                    // The follow-up listener uses kind 3, which hits the default branch, so its
                    // success path signs out. Its failure path shows the authentication message.
                    authApi.d(request).k(new j0_2<>(authApi, request)).g(new SignInCallback(settingsHelper, 3));
                    return;
                }
                return;
            }
            default: {
                SettingsHelper settingsHelper = this.owner;
                Void result = (Void) obj;
                m0.f_2.p(settingsHelper, "this$0");
                SettingsHelper.signOut(settingsHelper);
                return;
            }
        }
    }

    @Override
    public void e(Exception exc) {
        SettingsHelper settingsHelper = this.owner;
        m0.f_2.p(settingsHelper, "this$0");
        m0.f_2.p(exc, "it");
        BaseActivity baseActivity = settingsHelper.activity;
        // Every failure, whatever the kind, shows the message first and then calls onContentReady.
        MessageUtils.showMessage(baseActivity, R.string.authentication_failed, "activity.getString(R.string.authentication_failed)", baseActivity, true);
        settingsHelper.activity.onContentReady();
    }
}
