/*
 * Shows a bottom sheet that asks for a folder name and passes an accepted name to a callback.
 * showFolderSheet puts the category list and the callback into plain fields on a new sheet, then
 * shows it. The sheet's view is a ComposeView that hosts AddFolderContent. That content keeps the
 * typed text in remembered state and checks it when OK is pressed. An empty or already used name
 * brings up a toast. Any other name goes to the callback, and then the keyboard is hidden and the
 * sheet dismissed.
 */
package app.categoryeditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.base.BaseBottomSheet
import app.category2.LabeledTextField
import app.category2.UppercaseButton
import app.prompt2.showToast
import com.google.android.material.color.MaterialColors
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.Dimens
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

class AddFolderSheet : BaseBottomSheet() {

    companion object {

        /**
         * Both the text field's displayed value and the OK check read the name through this.
         */
        internal fun readName(nameState: MutableState<String>): String = nameState.value

        fun showFolderSheet(
            activity: BaseActivity,
            categories: List<CategoryItem>?,
            onFolderAdded: ((name: String) -> Unit)?
        ) {
            // Both fields are set on the instance before show(). They exist only in memory and are
            // not put into any Bundle.
            AddFolderSheet().apply {
                this.categories = categories
                this.onFolderAdded = onFolderAdded
            }.show(
                activity.supportFragmentManager,
                "com.lordemex.linkstore.add_category_bottom_sheet"
            )
        }
    }

    /**
     * OK dereferences this with !!, so it has to be set before the user confirms a non-empty name.
     */
    var categories: List<CategoryItem>? = null
    /**
     * Gets the trimmed name. When it is null, an accepted name still hides the keyboard and closes
     * the sheet, with nothing else done.
     */
    var onFolderAdded: ((name: String) -> Unit)? = null

    override fun isCancelable(): Boolean = false

    // A sheet that the system recreates, after a rotation for example, has lost its categories and
    // callback, so it closes.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && categories == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, not when the view
        // is detached from the window.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            // Passes the sheet itself, so its categories and callback are read when OK is clicked,
            // not when the content is composed.
            AddFolderContent(this@AddFolderSheet)
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun AddFolderContent(folderSheet: AddFolderSheet) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val focusRequester = remember { FocusRequester() }
    // Starts empty and survives recomposition, but not recreation of the sheet.
    val nameState = remember { mutableStateOf("") }

    Column(
        Modifier
            .background(
                Color(
                    MaterialColors.getColor(
                        context,
                        R.attr.background_activity,
                        ContextCompat.getColor(context, R.color.black)
                    )
                )
            )
            .padding(
                horizontal = Dimens.itemSize,
                vertical = Dimens.itemHeight
            )
    ) {
        // Each edit is stored as typed, so a name can contain spaces; OK trims the ends.
        LabeledTextField(
            value = AddFolderSheet.readName(nameState),
            onValueChange = { value -> nameState.value = value },
            label = R.string.name,
            modifier = Modifier
                .focusRequester(focusRequester)
                .padding(bottom = Dimens.itemHeight)
        )
        // Cancel sits first; the nested row takes the remaining width.
        Row(Modifier.fillMaxWidth()) {
            UppercaseButton(
                text = stringResource(R.string.cancel).uppercase(),
                onClick = { folderSheet.dismiss() }
            )
            // Keeps the OK button at the end of the row
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                UppercaseButton(
                    text = stringResource(R.string.ok).uppercase(),
                    onClick = {
                        // Whitespace-only input becomes empty and is caught by the empty-name check.
                        val name = AddFolderSheet.readName(nameState).trim()
                        if (name.isEmpty()) {
                            // Checked first, so a blank entry never reaches the duplicate check.
                            folderSheet.baseActivity.showToast(
                                folderSheet.baseActivity.getString(R.string.the_name_not_be_empty),
                                long = true
                            )
                        } else if (folderSheet.categories!!.any { it.name == name }) {
                            // Matching uses exact, case-sensitive equality on the trimmed text.
                            // For example, "  Work " becomes "Work" and is rejected if a category
                            // named "Work" exists, but "work" would pass.
                            folderSheet.baseActivity.showToast(
                                folderSheet.baseActivity.getString(R.string.folder_with_same_name_error),
                                long = true
                            )
                        } else {
                            // The callback runs before the keyboard is hidden and the sheet is
                            // dismissed.
                            folderSheet.onFolderAdded?.invoke(name)
                            keyboardController?.hide()
                            folderSheet.dismiss()
                        }
                    }
                )
            }
        }
    }

    // Keyed on Unit, so it runs once, when the content enters composition. Effects run after the
    // composition is applied, so the field's focus requester is already attached. Disposal does
    // nothing.
    DisposableEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
        onDispose { }
    }
}
