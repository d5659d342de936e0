package app.util

import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.k_2
import androidx.lifecycle.l_2
import androidx.lifecycle.m_2
import androidx.lifecycle.p0_2
import androidx.lifecycle.r_2

import com.lordemex.linkstore.R

import h2.j_2

import lh.j1_2

import dispatchers.n_2

/**
 * Null appends the literal "null", with no brace or hash code.
 */
fun scaled(value: Float, scale: Float = 1.0f): h2.c_2 = h2.d_2(value, scale)

// Packs two ints into one long, the first one in the upper 32 bits.
fun packInts(high: Int, low: Int): Long =
    (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)

/**
 * Appends the object's class name, an opening brace and its identity hash code in hex.
 */
fun identityToString(obj: Any?, builder: StringBuilder) {
    if (obj == null) {
        builder.append("null")
    } else {
        var simpleName = obj.javaClass.simpleName
        // Anonymous classes have an empty simple name, so the binary name after its last dot is
        // used, e.g. "a.b.Foo$1" gives "Foo$1".
        if (simpleName.length <= 0) {
            simpleName = obj.javaClass.name
            val lastDot = simpleName.lastIndexOf('.')
            // A name with no dot (index -1) is kept whole.
            if (lastDot > 0) {
                simpleName = simpleName.substring(lastDot + 1)
            }
        }
        builder.append(simpleName)
        builder.append('{')
        builder.append(Integer.toHexString(System.identityHashCode(obj)))
    }
}

/**
 * min is tested first, so if min exceeds max, a value below min still returns min.
 */
fun clamp(value: Int, min: Int, max: Int): Int {
    if (value < min) {
        return min
    }
    if (value > max) {
        return max
    }
    return value
}

/**
 * Walks up from this view through View parents. The nearest tagged view wins, and the result is
 * null when none is tagged.
 */
inline val View.findViewTreeViewModelStoreOwner: p0_2?
    get() {
        return generateSequence(this) {
            it.parent as? View
        }
            .mapNotNull { it.getTag(R.id.view_tree_view_model_store_owner) as p0_2? }
            .firstOrNull()
    }

val r_2.lifecycleScope: l_2
    get() {
        val lifecycle: k_2 = this.lifecycle
        var scope: LifecycleCoroutineScopeImpl
        var mainDispatcher: j1_2
        // Reuses the scope stored on the lifecycle or installs a new one atomically
        do {
            // When a compareAndSet loses, the loop comes back here and returns the winning scope,
            // discarding its own.
            val existing = lifecycle.a_5.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            mainDispatcher = n_2.a
            scope = LifecycleCoroutineScopeImpl(
                lifecycle,
                ug.f_2.a_2.a_3.d(od.b_2.b(null, 1), mainDispatcher.O())
            )
        } while (!lifecycle.a_5.compareAndSet(null, scope))
        // Reached only by the call whose scope was installed.
        hh.g_2.F(scope, mainDispatcher.O(), 0, m_2(scope, null), 2, null)
        return scope
    }

// Packs the value with type 1 (1L shl 32) in the upper bits.
fun packTypedDouble(value: Double): Long = packTyped(4294967296L, value.toFloat())

// Packs the value with type 1 (1L shl 32) in the upper bits.
fun packTypedInt(value: Int): Long = packTyped(4294967296L, value.toFloat())

/**
 * Every bit of source must be present, so a zero mask always matches.
 */
fun isFromSource(event: MotionEvent, source: Int): Boolean {
    return (event.source and source) == source
}

// True when no type is set in bits 32..39.
fun hasNoType(packed: Long): Boolean = (packed and 0xff00000000L) == 0L

/**
 * Not clamped. Fraction 0 or 1 returns start or stop exactly, e.g. lerp(2f, 6f, 0.25f) = 3f.
 */
fun lerp(
    start: Float,
    stop: Float,
    fraction: Float
): Float = start * (1 - fraction) + stop * fraction

// Combines the type bits with the raw bits of the float in the lower 32 bits.
fun packTyped(type: Long, value: Float): Long =
    type or (value.toBits().toLong() and 0xffffffffL)

fun repackComponents(packed: Long): Long = j0.j_2.k(j_2.c(packed), j_2.b(packed))
