/*
 * Thin wrappers that store an integer Size or a float SizeF in a bundle under a key.
 */
package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

internal fun putSize(bundle: Bundle, key: String, size: Size?) {
    bundle.putSize(key, size)
}

internal fun putSizeF(bundle: Bundle, key: String, sizeF: SizeF?) {
    bundle.putSizeF(key, sizeF)
}
