package com.dramevo.rating.ui.popup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.linkstore.support.RatingPromptActivity
import promptpage.PromptPage
import app.prompt.PromptPageController
import app.prompt2.PromptSelection
import promptstore.getRatingPromptStore
import java.util.Date
import java.util.concurrent.TimeUnit

open class PopupRatingPromptActivity : RatingPromptActivity() {
    override fun getLogPrefix() = ratingPopupPrefix

    val ratingPopupPrefix = "RATING_"

    override fun getPages(): List<PromptPage> = listOf(PromptPageController(this))

    /**
     * The selection is saved before any launch, so it stays recorded even if both store links fail
     * to start.
     */
    override fun onDismissed() {
        getRatingPromptStore(this).saveSelection(PromptSelection.ALLOW_PROMPT)
        val uri = Uri.parse("market://details?id=${application.packageName}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY drops the store screen from the back stack once left; NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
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

    override fun onPromptDenied() {
        getRatingPromptStore(this).saveSelection(PromptSelection.DENY_PROMPT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as 0, so the first show stores 1 and waits 3 days.
        val previousNumberOfPrompts =
            getRatingPromptStore(this).preferences.getInt("rating-prompt-number-of-prompts", 0)
        val promptsEditor = getRatingPromptStore(this).preferences.edit()
        promptsEditor.putInt("rating-prompt-number-of-prompts", previousNumberOfPrompts + 1)
        // commit() writes synchronously, so the new count is stored before the timestamp below.
        promptsEditor.commit()

        // The more often the prompt was shown, the longer the wait until it shows again.
        val intervalInMillis = when {
            // Stored counts 0–9 wait 3 days, 10–19 wait 6, and 20 or more wait 10.
            previousNumberOfPrompts < 10 -> TimeUnit.DAYS.toMillis(3)
            previousNumberOfPrompts < 20 -> TimeUnit.DAYS.toMillis(6)
            else -> TimeUnit.DAYS.toMillis(10)
        }
        val ratingPromptStore = getRatingPromptStore(this)
        val currentTimestamp = Date().time
        val timestampEditor = ratingPromptStore.preferences.edit()
        // Absolute wall-clock time in millis; changing the device clock moves when it is reached.
        timestampEditor.putLong("rating-prompt-should-show-at-timestamp", currentTimestamp + intervalInMillis)
        timestampEditor.commit()
    }
}
