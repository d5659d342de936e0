package app.categoryeditor

import androidx.compose.runtime.MutableState

/**
 * Stores each new text field value unchanged in [nameState].
 */
internal class NameSetter(private val nameState: MutableState<String>) : (String) -> Unit {
    /**
     * Keeps the text as typed, with no trimming.
     */
    override fun invoke(value: String) {
        nameState.value = value
    }
}
