package com.dramevo.share.ui.dialog

import com.dramevo.share.ui.popup.PopupSharePromptActivity
import sharedialog.ShareDialogPromptPageController

class DialogSharePromptActivity : PopupSharePromptActivity() {
    override fun getLogPrefix() = shareDialogPrefix

    val shareDialogPrefix = "DIALOG_SHARE_"

    /**
     * Only the page list and log prefix differ from the popup, which supplies the rest.
     */
    override fun getPages() = listOf(ShareDialogPromptPageController(this))
}
