package app.categoryeditor

import androidx.compose.runtime.DisposableEffectResult

/** Disposal result that does nothing. */
internal class NoOpDisposableEffect : DisposableEffectResult {
    /**
     * Returned where nothing needs undoing when the effect leaves composition.
     */
    override fun dispose() = Unit
}
