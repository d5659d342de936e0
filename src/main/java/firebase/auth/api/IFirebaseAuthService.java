/*
 * Lists the auth service operations that FirebaseAuthServiceProxy turns into Binder transactions,
 * each with its own code. Every method returns void and takes an IFirebaseAuthCallbacks last,
 * through which any result comes back. The other parameters are either one request object or plain
 * strings; sendEmailVerification and linkAccount take one string and one request. Several
 * operations are marked @Deprecated.
 */
package firebase.auth.api;

import android.os.IInterface;

import g8.c0_2;
import g8.e0_2;
import g8.g0_2;
import g8.i0_2;
import g8.k0_2;
import g8.n0_2;
import g8.p0_2;
import g8.q1_2;
import g8.r0_2;
import g8.t0_2;

public interface IFirebaseAuthService extends IInterface {

    /**
     * The proxy writes arguments into the parcel in the parameter order declared here, so the
     * declarations and the proxy's writes must change together.
     */
    void fetchProviders(n0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void verifyPassword(e0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void getUserInfo(r0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void setAccountInfo(q1_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void sendPasswordReset(String str, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void signInWithIdp(g0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void sendEmailVerification(String str, na.r_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void signInWithCustomToken(k0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void signInWithPassword(String str, String str2, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void sendStringRequest(String str, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void updateProfile(String str, String str2, String str3, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void getAccessTokenCall(t0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void deleteAccount(na.c_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void linkAccount(String str, q1_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void reauthenticate(p0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void sendVerificationCode(c0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    void setAccountLocale(i0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);

    @Deprecated
    void getProjectConfig(na.r_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks);
}
