/*
 * Client-side Binder proxy for the auth service. Each call builds a Parcel headed by the service's
 * interface token, writes its arguments in parameter order, and sends the parcel with its own
 * fixed transaction code. It then blocks until the reply arrives. Nothing is read from the reply
 * except an exception; any result reaches the caller through the IFirebaseAuthCallbacks object
 * that every method writes last. Failures, including checked RemoteException, surface as
 * exceptions that are rethrown without being declared.
 */
package firebase.auth.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import g8.c0_2;
import g8.e0_2;
import g8.g0_2;
import g8.i0_2;
import g8.k0_2;
import g8.l0_2;
import g8.n0_2;
import g8.p0_2;
import g8.q1_2;
import g8.r0_2;
import g8.t0_2;

public final class FirebaseAuthServiceProxy implements IFirebaseAuthService, IInterface {

    /**
     * Every transaction goes to this binder, and asBinder hands it back as IInterface requires.
     */
    public final IBinder binder;

    public FirebaseAuthServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final void fetchProviders(n0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // The request is written through l0_2.c and the callbacks through l0_2.b. The remote side
        // reads values positionally, so swapping these two writes would misread the call.
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(103, obtainRequestParcel);
    }

    @Override
    public final void verifyPassword(e0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(101, obtainRequestParcel);
    }

    @Override
    public final void getUserInfo(r0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(129, obtainRequestParcel);
    }

    @Override
    public final void setAccountInfo(q1_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        // Takes the same q1_2 request type as linkAccount, but writes no leading string and uses a
        // different code.
        transact(3, obtainRequestParcel);
    }

    @Override
    public final void sendPasswordReset(String str, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // Plain string arguments go in with writeString, ahead of the callbacks, just as request
        // objects do.
        obtainRequestParcel.writeString(str);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(1, obtainRequestParcel);
    }

    @Override
    public final void signInWithIdp(g0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(111, obtainRequestParcel);
    }

    @Override
    public final void sendEmailVerification(String str, na.r_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // The string comes before the request, following the parameter order.
        obtainRequestParcel.writeString(str);
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(24, obtainRequestParcel);
    }

    @Override
    public final void signInWithCustomToken(k0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(124, obtainRequestParcel);
    }

    @Override
    public final void signInWithPassword(String str, String str2, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(str);
        // str must be written before str2, because the receiver takes them in that order.
        obtainRequestParcel.writeString(str2);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(8, obtainRequestParcel);
    }

    @Override
    public final void sendStringRequest(String str, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(str);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(17, obtainRequestParcel);
    }

    @Override
    public final void updateProfile(String str, String str2, String str3, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(str);
        obtainRequestParcel.writeString(str2);
        // The parcel ends up holding the token, three strings and then the callbacks.
        obtainRequestParcel.writeString(str3);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(11, obtainRequestParcel);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public final void getAccessTokenCall(t0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(123, obtainRequestParcel);
    }

    /**
     * Parcel.obtain may return a pooled parcel. Writing the interface token first lets the remote
     * side check that the request targets this interface before it reads any arguments.
     */
    public final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.firebase.auth.api.internal.IFirebaseAuthService");
        return obtain;
    }

    /**
     * Consumes the request parcel: it is recycled on every path, so callers must not reuse it
     * after this returns or throws.
     */
    public final void transact(int code, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                // Flag 0 makes this a blocking two-way call, so the calling thread waits for the
                // remote reply. The boolean that transact returns is ignored.
                binder.transact(code, parcel, obtain, 0);
                // Rethrows an exception the remote side wrote into the reply; without this call a
                // remote failure would go unnoticed.
                obtain.readException();
            } finally {
                // Runs on success and on failure alike, returning both parcels to the pool exactly
                // once.
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            // The throw only satisfies the compiler, because sneakyThrow never returns; the
            // original throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void deleteAccount(na.c_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(29, obtainRequestParcel);
    }

    @Override
    public final void linkAccount(String str, q1_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(str);
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(12, obtainRequestParcel);
    }

    @Override
    public final void reauthenticate(p0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(108, obtainRequestParcel);
    }

    @Override
    public final void sendVerificationCode(c0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(117, obtainRequestParcel);
    }

    @Override
    public final void setAccountLocale(i0_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(112, obtainRequestParcel);
    }

    @Override
    public final void getProjectConfig(na.r_2 request, IFirebaseAuthCallbacks iFirebaseAuthCallbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // Sends the same na.r_2 request type as sendEmailVerification, but without a string and
        // under a different code.
        l0_2.c(obtainRequestParcel, request);
        l0_2.b(obtainRequestParcel, iFirebaseAuthCallbacks);
        transact(23, obtainRequestParcel);
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked, so the throwable is thrown as it is,
        // whether checked or not.
        throw (T) thrown;
    }
}
