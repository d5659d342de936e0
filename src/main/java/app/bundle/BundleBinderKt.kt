/*
 * Thin wrapper that stores a nullable binder in a bundle under a key.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

internal fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
    bundle.putBinder(key, binder)
}
