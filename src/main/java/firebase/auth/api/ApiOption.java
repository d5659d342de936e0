/*
 * Base option type whose clone delegates to copy, with a public sessionFlag that subclasses
 * compare.
 */
package firebase.auth.api;

public abstract class ApiOption implements com.google.android.gms.common.api.a_2.d_2, Cloneable {

    public abstract ApiOption copy();

    @Override
    public Object clone() {
        // A subclass copy that calls clone must also override clone, or the two recurse until the
        // stack overflows.
        return copy();
    }

    public boolean sessionFlag;
}
