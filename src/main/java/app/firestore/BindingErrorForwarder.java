/*
 * Routes a failure passed to e() into firestoreUtil.onError of the CategoryFirestoreSource given
 * at construction. The kind picks one of three switch branches, yet cases 0, 1 and the default run
 * the same steps, so any int, including values above 1, ends in the same call.
 */
package app.firestore;

public final class BindingErrorForwarder implements q8.e_2 {
    // Every kind forwards the failure to the same source.
    public final int kind;
    public final CategoryFirestoreSource outer;

    public BindingErrorForwarder(CategoryFirestoreSource categoryFirestoreSource, int kind) {
        this.kind = kind;
        this.outer = categoryFirestoreSource;
    }

    @Override
    public final void e(Exception exc) {
        switch (this.kind) {
            case 0: {
                CategoryFirestoreSource categoryFirestoreSource = this.outer;
                m0.f_2.p(categoryFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                // The exception reaches onError unchanged; e() itself neither wraps, logs nor
                // rethrows it.
                categoryFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
            case 1: {
                CategoryFirestoreSource categoryFirestoreSource = this.outer;
                m0.f_2.p(categoryFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                categoryFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
            default: {
                CategoryFirestoreSource categoryFirestoreSource = this.outer;
                m0.f_2.p(categoryFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                categoryFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
        }
    }
}
