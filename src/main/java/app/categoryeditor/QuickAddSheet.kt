/*
 * Decides whether a quick "add link" bottom sheet may open and then builds that sheet's Compose
 * UI. The companion show() method runs its checks in order: an empty category list, then the
 * stored-link limit for non-premium users, then the validity of a supplied URL. Only when all of
 * them pass does it create the sheet and copy the arguments into its public fields. onCreateView
 * reads those fields when the view is built, so they must be set before the sheet is shown. The
 * view holds the URL text in one Compose state object, and each button action receives that same
 * object.
 */
package app.categoryeditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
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

import app.base.BaseActivity
import app.base.BaseBottomSheet
import app.category2.LabeledTextField
import app.category2.StyledText
import app.category2.UppercaseButton
import app.dialog.InformationDialog
import app.dialog.PremiumDialog
import app.viewmodel.GetTotalAddedLinkCountJob

import kotlinx.coroutines.runBlocking

import kotlinx.coroutines.Dispatchers
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.Dimens
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

import java.util.Locale

class QuickAddSheet: BaseBottomSheet() {
    companion object{
        fun show(
            activity: BaseActivity,
            categoryList: List<CategoryItem>,
            category: CategoryItem?,
            url: String?,
            shouldFinish: Boolean = false,
            showCopiedNotice: Boolean = false,
            onConfirm: (() -> Unit)?
        ) {
            // With no categories the sheet never opens. Instead a non-cancelable InformationDialog
            // appears, and its dismissal goes through FinishActivityCallback, which is given
            // shouldFinish.
            if (categoryList.isEmpty()) {
                val string = activity.getString(R.string.no_category_is_found)
                val listener = FinishActivityCallback(shouldFinish, activity)
                InformationDialog().apply {
                    isCancelable = false
                    arguments = Bundle().apply {
                        putString("explanation", string)
                    }
                    dismissCallback = listener
                }.show(activity.supportFragmentManager, null)
            } else {

                // Non-premium users are limited to 50 stored links
                if (!activity.commonViewModel().isPremium()) {
                    // The count is fetched synchronously before anything is shown, so the decision
                    // below uses a finished value. For example, a count of 49 goes on to the URL
                    // check, while 50 or more shows the premium dialog and returns without opening
                    // the sheet.
                    val totalAddedLinkCount = runBlocking(Dispatchers.IO, GetTotalAddedLinkCountJob(activity.commonViewModel())) as Int
                    if (totalAddedLinkCount >= 50) {
                        PremiumDialog.show(activity,
                            message = activity.getString(R.string.link_storage_limit_exceeded),
                            onConfirm = FinishActivityCallbackAlt(shouldFinish, activity))
                        return
                    }
                }

                // A null url skips validation, and the sheet then opens with an empty field the
                // user can edit. A non-null url that fails URLUtil.isValidUrl shows a message
                // instead, and the activity finishes only when shouldFinish is true.
                if (url != null && !URLUtil.isValidUrl(url)) {
                    activity.showMessage(
                        activity.getString(R.string.invalid_url),
                        false
                    )
                    if (shouldFinish) {
                        activity.finish()
                    }
                } else {
                    // These are plain properties, not fragment arguments. They are assigned here,
                    // before show(), so onCreateView can read them when the view is created.
                    QuickAddSheet().apply {
                        this.onConfirm = onConfirm
                        this.categories = categoryList
                        this.category = category
                        this.url = url
                        this.shouldFinish = shouldFinish
                        this.showCopiedNotice = showCopiedNotice
                    }.show(activity.supportFragmentManager, "com.lordemex.linkstore.add_link_quick_bottom_sheet")
                }
            }
        }
    }

    /**
     * This action is handed through by show() unchanged and may be null.
     */
    var onConfirm: (() -> Unit)? = null
    /**
     * This is lateinit, so reading it before assignment throws. show() always assigns it before
     * the sheet is displayed.
     */
    lateinit var categories: List<CategoryItem>
    /**
     * This is the preselected category, which may be null.
     */
    var category: CategoryItem? = null
    /**
     * When non-null, this is the URL passed in from outside, and the text field is disabled. When
     * null, the user types the URL.
     */
    var url: String? = null
    /**
     * When true, an extra line of text is shown above the URL field.
     */
    var showCopiedNotice = false

    fun normalizeUrl(url: String): String {
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "https://$url"
        }
    }

    override fun isDraggable(): Boolean {
        return false
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the lifecycle of the view tree that hosts the
            // ComposeView is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {

                val context = LocalContext.current
                val keyboardController = LocalSoftwareKeyboardController.current
                val focusRequester = remember { FocusRequester() }
                // remember keeps the typed text across recompositions. The initial value is taken
                // from the url property only once, so later changes to that property do not update
                // the field.
                val urlState = remember { mutableStateOf(this@QuickAddSheet.url ?: "") }
                val url by urlState

                Column(
                    modifier = Modifier
                        .background(
                            Color(
                                MaterialColors.getColor(
                                    context,
                                    R.attr.background_activity,
                                    ContextCompat.getColor(context, R.color.black)
                                )
                            )
                        )
                        .padding(Dimens.itemSize, Dimens.itemHeight)
                ) {

                    // This flag is read directly from the sheet's field and is not wrapped in
                    // Compose state.
                    if (showCopiedNotice) {
                        StyledText(
                            context.getString(R.string.save_copied_url),
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = Dimens.itemHeight / 2)
                        )
                    }
                    // A URL handed in from outside cannot be edited
                    LabeledTextField(
                        value = url,
                        onValueChange = remember(urlState) { NameSetter(urlState) },
                        label = R.string.url,
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .padding(bottom = Dimens.itemHeight),
                        enabled = this@QuickAddSheet.url == null
                    )
                    // The outer row places Cancel at the start. The inner row fills the remaining
                    // width and pushes the other two buttons to the end.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        UppercaseButton(
                            text = stringResource(R.string.cancel).uppercase(Locale.ROOT),
                            onClick = LinkSheetDismissAction(this@QuickAddSheet)
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            // This action gets the sheet, the context, the focus and keyboard
                            // handles, and the shared urlState, so it acts on whatever text is
                            // currently typed.
                            UppercaseButton(
                                text = stringResource(R.string.customize).uppercase(Locale.ROOT),
                                onClick = LinkSubmitAction(
                                    this@QuickAddSheet,
                                    context,
                                    focusRequester,
                                    keyboardController,
                                    urlState
                                ),
                                modifier = Modifier.padding(end = Dimens.itemSize)
                            )
                            // This action gets the same objects as the Customize action, including
                            // the same urlState instance.
                            UppercaseButton(
                                text = stringResource(R.string.quick_add).uppercase(Locale.ROOT),
                                onClick = LinkSaveAction(
                                    this@QuickAddSheet,
                                    context,
                                    focusRequester,
                                    keyboardController,
                                    urlState
                                )
                            )
                        }
                    }
                }

                // Keyed on Unit, this effect starts once when the content enters composition and
                // is disposed once when it leaves. LinkDisposeEffect is given the same focus
                // requester and keyboard controller that the field and buttons use.
                DisposableEffect(
                    Unit, LinkDisposeEffect(
                    focusRequester,
                    keyboardController
                ))
            }
        }
    }

}
