/*
 * Routes a failure passed to e() into firestoreUtil.onError of the LinkFirestoreSource given at
 * construction. The kind chooses among cases 0, 1, 2 and the default, but all four make the same
 * two argument checks and the same call, so a new kind needs no new case unless its handling must
 * differ.
 */
package app.firestore;

public final class ListErrorForwarder implements q8.e_2 {
    // Every kind forwards the failure to the same source.
    public final int kind;
    public final LinkFirestoreSource outer;

    public ListErrorForwarder(LinkFirestoreSource linkFirestoreSource, int kind) {
        this.kind = kind;
        this.outer = linkFirestoreSource;
    }

    @Override
    public final void e(Exception exc) {
        switch (this.kind) {
            case 0: {
                LinkFirestoreSource linkFirestoreSource = this.outer;
                m0.f_2.p(linkFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                linkFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
            case 1: {
                LinkFirestoreSource linkFirestoreSource = this.outer;
                m0.f_2.p(linkFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                linkFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
            case 2: {
                LinkFirestoreSource linkFirestoreSource = this.outer;
                m0.f_2.p(linkFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                linkFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
            default: {
                LinkFirestoreSource linkFirestoreSource = this.outer;
                m0.f_2.p(linkFirestoreSource, "this$0");
                m0.f_2.p(exc, "it");
                // Any kind outside 0 to 2, negative ones included, lands here with the same
                // effect.
                linkFirestoreSource.firestoreUtil.onError(exc);
                return;
            }
        }
    }
}
