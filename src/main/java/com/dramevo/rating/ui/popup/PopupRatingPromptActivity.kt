/*
 * Rating prompt with a single prompt page. Dismissing it saves ALLOW_PROMPT to the rating prompt
 * store and then opens the app's store listing. Denying it only saves DENY_PROMPT. In both cases
 * the selection is written before any activity starts, so the choice is kept even if the store
 * cannot be opened.
 */
package com.dramevo.rating.ui.popup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.linkstore.support.RatingPromptActivity
import xyz.klinker.android.floating_tutorial.TutorialPage
import app.prompt.PromptPageController
import app.prompt2.PromptSelection
import app.prompt2.getRatingPromptStore

open class PopupRatingPromptActivity : RatingPromptActivity() {
    override val logPrefix get() = ratingPopupPrefix

    val ratingPopupPrefix = "RATING_"

    override fun getPages(): List<TutorialPage> = listOf(PromptPageController(this))

    override fun onDismissed() {
        getRatingPromptStore(this).saveSelection(PromptSelection.ALLOW_PROMPT)
        // The market scheme is handled by an installed store app, with the package name taken from
        // the running application.
        val uri = Uri.parse("market://details?id=${application.packageName}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK open it in its own task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${application.packageName}")
                )
            )
        }
    }

    // MainActivity counts each showing and sets the next due time when it starts the prompt.
    override fun onPromptDenied() {
        getRatingPromptStore(this).saveSelection(PromptSelection.DENY_PROMPT)
    }
}
