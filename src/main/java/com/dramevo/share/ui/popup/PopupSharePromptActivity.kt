/*
 * Share prompt with a single prompt page. Dismissing it saves ALLOW_PROMPT and opens a system
 * chooser to share a call-to-action text with the app's store link. Denying it saves DENY_PROMPT.
 * Each time the activity is created, it increments a stored showing count and sets the next due
 * time in the share prompt store's preferences.
 */
package com.dramevo.share.ui.popup

import android.content.Intent
import android.os.Bundle
import com.lordemex.linkstore.R
import app.linkstore.support.RatingPromptActivity
import app.prompt2.getSharePromptStore
import xyz.klinker.android.floating_tutorial.TutorialPage
import app.prompt.PromptPageController
import app.prompt2.PromptSelection
import java.util.Date
import java.util.concurrent.TimeUnit

open class PopupSharePromptActivity : RatingPromptActivity() {
    override val logPrefix get() = sharePopupPrefix

    val sharePopupPrefix = "SHARE_"

    override fun getPages(): List<TutorialPage> = listOf(PromptPageController(this))

    override fun onDismissed() {
        getSharePromptStore(this).saveSelection(PromptSelection.ALLOW_PROMPT)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            val shareCallToAction =
                getString(R.string.rating_lib_share_call_to_action, appName)
            // The localized call to action, a blank line, and then the web store link for this
            // package form a single plain-text message.
            putExtra(
                Intent.EXTRA_TEXT,
                "$shareCallToAction\n\nhttp://play.google.com/store/apps/details?id=${application.packageName}"
            )
        }
        // A chooser is used so that the user picks the target app every time, with its title taken
        // from a string resource.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.rating_lib_share_via)))
    }

    override fun onPromptDenied() {
        getSharePromptStore(this).saveSelection(PromptSelection.DENY_PROMPT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key counts as zero, so the first creation stores 1.
        val previousNumberOfPrompts = getSharePromptStore(this).preferences.getInt(
            "share-prompt-number-of-prompts", 0
        )
        val promptsEditor = getSharePromptStore(this).preferences.edit()
        promptsEditor.putInt("share-prompt-number-of-prompts", previousNumberOfPrompts + 1)
        // The write is synchronous, so the new count is on disk before the interval below is
        // chosen.
        promptsEditor.commit()

        // The more often the prompt was shown, the longer the wait until it shows again.
        val intervalInMillis = when {
            // The interval depends on the count before this showing: 9 gives 4 days, 10 gives 8
            // days, and 20 or more gives 10 days.
            previousNumberOfPrompts < 10 -> TimeUnit.DAYS.toMillis(4)
            previousNumberOfPrompts < 20 -> TimeUnit.DAYS.toMillis(8)
            else -> TimeUnit.DAYS.toMillis(10)
        }
        val sharePromptStore = getSharePromptStore(this)
        val currentTimestamp = Date().time
        val timestampEditor = sharePromptStore.preferences.edit()
        // Each creation overwrites the due time with now plus the interval. For example, creating
        // the activity for the 11th time sets it 8 days ahead.
        timestampEditor.putLong("share-prompt-should-show-at-timestamp", currentTimestamp + intervalInMillis)
        timestampEditor.commit()
    }
}
