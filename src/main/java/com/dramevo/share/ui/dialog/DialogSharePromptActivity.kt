/*
 * Dialog form of the share prompt: it keeps the parent's share and counting logic and only changes
 * the log prefix.
 */
package com.dramevo.share.ui.dialog

import com.dramevo.share.ui.popup.PopupSharePromptActivity
import app.prompt.PromptPageController

class DialogSharePromptActivity : PopupSharePromptActivity() {
    override val logPrefix get() = shareDialogPrefix

    val shareDialogPrefix = "DIALOG_SHARE_"

    override fun getPages() = listOf(PromptPageController(this))
}
