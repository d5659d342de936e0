package app.categoryeditor

import android.content.Context
import android.webkit.URLUtil
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.prompt2.showToast
import app.viewmodel.addLinkQuick
import com.lordemex.linkstore.R
import kotlinx.coroutines.launch

/**
 * Validates the entered URL and saves it directly; the sheet's callback runs
 * once the save job completes.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class LinkSaveAction(
    private val linkSheet: QuickAddSheet,
    private val context: Context,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val urlState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val url = linkSheet.normalizeUrl(QuickAddContent.getUrl(urlState))
        if (!URLUtil.isValidUrl(url)) {
            context.showToast(context.getString(R.string.invalid_url), long = false)
            focusRequester.requestFocus()
            keyboardController?.show()
            return
        }

        linkSheet.baseActivity.commonViewModel().apply {
            // The save runs in the view model's scope rather than the sheet's, and stores the
            // normalized URL that was checked above.
            val job = viewModelScope.launch {
                addLinkQuick(this@LinkSaveAction.linkSheet.category, url)
            }
            // Runs on any completion, including failure or cancellation, so the callback fires
            // even when the save did not succeed.
            job.invokeOnCompletion {
                linkSheet.onConfirm?.invoke()
            }
        }
        // Closes right away, without waiting for the save to finish.
        keyboardController?.hide()
        linkSheet.dismiss()
    }
}
