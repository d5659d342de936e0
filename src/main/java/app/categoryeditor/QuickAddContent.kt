package app.categoryeditor

import androidx.compose.runtime.State

/** The quick-add sheet's content: the url field's text as currently typed. */
internal object QuickAddContent {
    fun getUrl(urlState: State<String>) = urlState.value
}
