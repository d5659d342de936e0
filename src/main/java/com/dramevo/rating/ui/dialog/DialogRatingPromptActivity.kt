package com.dramevo.rating.ui.dialog

import com.dramevo.rating.ui.popup.PopupRatingPromptActivity
import ratingdialog.RatingDialogPromptPageController

class DialogRatingPromptActivity : PopupRatingPromptActivity() {
    override fun getLogPrefix() = ratingDialogPrefix

    val ratingDialogPrefix = "DIALOG_RATING_"

    /**
     * Only the page list and log prefix differ from the popup, which supplies the rest.
     */
    override fun getPages() = listOf(RatingDialogPromptPageController(this))
}
