/*
 * Routes a failure passed to e() into firestoreUtil.onError of the UserDataFirestoreSource given
 * at construction; kind 0 and every other value take identical branches.
 */
package app.firestore;

public final class ErrorForwarder implements q8.e_2 {
    // Every kind forwards the failure to the same source.
    public final int kind;
    public final UserDataFirestoreSource outer;

    public ErrorForwarder(UserDataFirestoreSource userDataFirestoreSource, int kind) {
        this.kind = kind;
        this.outer = userDataFirestoreSource;
    }

    @Override
    public final void e(Exception exc) {
        switch (this.kind) {
            case 0: {
                UserDataFirestoreSource userDataFirestoreSource = this.outer;
                m0.f_2.p(userDataFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                // Nothing after this call runs, so whatever onError does with the exception,
                // including throwing, is the whole outcome.
                userDataFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
            default: {
                UserDataFirestoreSource userDataFirestoreSource = this.outer;
                m0.f_2.p(userDataFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                userDataFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
        }
    }
}
