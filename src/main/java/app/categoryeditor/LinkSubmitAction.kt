package app.categoryeditor

import android.content.Context
import android.webkit.URLUtil
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.prompt2.showToast
import com.lordemex.linkstore.R

/**
 * Validates the entered URL and, when the sheet has categories and a callback,
 * opens the customized add-link sheet before closing this one.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class LinkSubmitAction(
    private val linkSheet: QuickAddSheet,
    private val context: Context,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val urlState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val url = linkSheet.normalizeUrl(QuickAddContent.getUrl(urlState))
        // Only the normalized URL is checked; an invalid one keeps the sheet open with focus and
        // the keyboard back on the field.
        if (!URLUtil.isValidUrl(url)) {
            context.showToast(context.getString(R.string.invalid_url), long = false)
            focusRequester.requestFocus()
            keyboardController?.show()
            return
        }

        val categories = linkSheet.categories
        val onConfirm = linkSheet.onConfirm
        // Without both categories and a callback, the sheet closes without opening the next one.
        if (categories != null && onConfirm != null) {
            val activity = linkSheet.baseActivity
            AddLinkCustomizedBottomSheet().apply {
                onDismiss = onConfirm
                this.categories = categories
                selectedCategory = linkSheet.category
                // Passes the normalized URL checked above.
                this.url = url
                // The new sheet takes over finishing the activity; reads shouldFinish before it is
                // reset below, so these two lines must stay in this order.
                shouldFinish = linkSheet.shouldFinish
            }.show(
                activity.supportFragmentManager,
                "com.lordemex.linkstore.add_link_customized_bottom_sheet"
            )
        }

        linkSheet.shouldFinish = false
        keyboardController?.hide()
        linkSheet.dismiss()
    }
}
