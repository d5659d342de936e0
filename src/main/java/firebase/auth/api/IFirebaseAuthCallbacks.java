/*
 * Marker type for callback binders; it adds no methods to IInterface.
 */
package firebase.auth.api;

import android.os.IInterface;

public interface IFirebaseAuthCallbacks extends IInterface {
}
