/*
 * Packs the same focus-and-keyboard step as a function object that can be given to
 * DisposableEffect. When invoked, it requests focus, shows the keyboard if a controller exists,
 * and returns a result whose disposal does nothing.
 */
package app.categoryeditor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Focuses the text field and shows the keyboard when the sheet content appears. */
@OptIn(ExperimentalComposeUiApi::class)
internal class LinkDisposeEffect(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        focusRequester.requestFocus()
        keyboardController?.show()
        // Disposal only has to satisfy the effect API, since there is nothing to undo.
        return NoOpDisposableEffect()
    }
}
