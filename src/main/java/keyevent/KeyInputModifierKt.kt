package keyevent

import androidx.compose.ui.platform.k1_2
import g0.q2_2
import s0.i_2

/**
 * Defaults to null, so the outermost KeyInputModifier has no parentHandler and dispatch ends
 * there.
 */
val ModifierLocalKeyInput = q2_2.G { null as? KeyInputModifier }

/**
 * Adds a handler to intercept key events. This modifier allows you to respond to hardware events.
 */
fun i_2.onKeyEvent(
    onKeyEvent: (KeyEventWrapper) -> Boolean,
): i_2 = k1_2.a(this, k1_2.a.o, KeyInputModifier(onPreKeyEvent = onKeyEvent, onKeyEvent = null))
