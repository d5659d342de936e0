/*
 * Dialog form of the rating prompt: it keeps the parent's store, market and deny handling and only
 * changes the log prefix.
 */
package com.dramevo.rating.ui.dialog

import com.dramevo.rating.ui.popup.PopupRatingPromptActivity
import app.prompt.PromptPageController

class DialogRatingPromptActivity : PopupRatingPromptActivity() {
    /**
     * Evaluated on each access, so it always returns the value of the property declared below.
     */
    override val logPrefix get() = ratingDialogPrefix

    val ratingDialogPrefix = "DIALOG_RATING_"

    override fun getPages() = listOf(PromptPageController(this))
}
