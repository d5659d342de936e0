package keyevent

import android.view.KeyEvent
import l1.n0_2
import l1.p_2
import app.source.b_2
import app.source.c_2
import app.source.d_2
import n1.i_2
import n1.r_2
import v0.l_2
import v0.m_2

/**
 * Modifier that hands hardware key events to its own callbacks and to the enclosing key input modifier.
 *
 * [dispatchPreKeyEvent] tries [onPreKeyEvent] before the parent handler, [dispatchKeyEvent] asks the
 * parent handler before [onKeyEvent]. A callback returning true consumes the event.
 */
class KeyInputModifier(
    val onPreKeyEvent: ((KeyEventWrapper) -> Boolean)?,
    val onKeyEvent: ((KeyEventWrapper) -> Boolean)?,
) : b_2, c_2<KeyInputModifier?>, n0_2 {
    /**
     * Publishing this instance under ModifierLocalKeyInput lets nested KeyInputModifiers read it
     * as their parentHandler.
     */
    override val key = ModifierLocalKeyInput
    override val value = this
    var parentHandler: KeyInputModifier? = null
    var coordinates: i_2? = null
    var layoutNode: l_2? = null


    /**
     * The own callback runs first, and once it returns true, || skips the parent chain.
     */
    fun dispatchPreKeyEvent(event: KeyEvent): Boolean =
        onPreKeyEvent?.invoke(KeyEventWrapper(event)) ?: false || parentHandler?.dispatchPreKeyEvent(event) ?: false

    /**
     * The parent chain is asked first, and onKeyEvent runs only if no ancestor consumed the event.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean =
        parentHandler?.dispatchKeyEvent(event) ?: false || onKeyEvent?.invoke(KeyEventWrapper(event)) ?: false

    override fun u0(layoutCoordinates: p_2) {
        // The cast throws ClassCastException if the coordinates are not an r_2.
        coordinates = (layoutCoordinates as r_2).r
    }

    override fun h0(scope: d_2) {
        layoutNode?.C?.o(this)
        layoutNode = scope.a(m_2.a_5)
        layoutNode?.C?.d(this)
        parentHandler = scope.a(ModifierLocalKeyInput)
    }
}
