package app.category2

import androidx.compose.runtime.MutableState

/**
 * Sets the [state] to `true` when invoked, whatever the completion cause
 */
class SetTrueOnErrorCallback(private val state: MutableState<Boolean>) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so normal completion, failure and cancellation all set the state.
     */
    override fun invoke(p1: Throwable?) {
        state.value = true
    }
}
