/*
 * Base for callback receivers; it passes the callbacks interface descriptor to g8.b_2 when
 * constructed.
 */
package firebase.auth.api;

public abstract class IFirebaseAuthCallbacksStub extends g8.b_2 implements IFirebaseAuthCallbacks {
    public IFirebaseAuthCallbacksStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }
}
