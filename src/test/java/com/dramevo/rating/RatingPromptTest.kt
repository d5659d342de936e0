/*
 * Starts DialogRatingPromptActivity with the extra_app_name extra and checks two things: what its
 * buttons write to the rating-prompt preferences, and which page the continue button opens.
 * showCard and click move the main looper forward in virtual time after each step, so delayed work
 * posted by the card has run before anything is checked. handle registers a resolving activity for
 * an intent. Combined with checkActivities(true), only intents registered that way can start, and
 * each started intent is recorded for nextStartedActivity.
 */
package com.dramevo.rating

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import app.prompt2.PromptSelection
import app.prompt2.RatingPromptStore
import app.prompt2.getRatingPromptStore
import com.dramevo.rating.ui.dialog.DialogRatingPromptActivity
import com.lordemex.linkstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rating card as MainActivity starts it: extra_app_name, the accent colour and the dark-theme flag. */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    /**
     * A getter, so each test reads the Application that Robolectric built for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStore() {
        // The store is a process-wide singleton; each test has its own Application and preferences.
        RatingPromptStore.instance = null
    }

    private fun showCard(): DialogRatingPromptActivity {
        val intent = Intent(app, DialogRatingPromptActivity::class.java).putExtra("extra_app_name", "Link Store")
        val activity = Robolectric.buildActivity(DialogRatingPromptActivity::class.java, intent).setup().get()
        // Advances the main looper by one virtual second, so work the card posts while opening has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    private fun click(activity: DialogRatingPromptActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        // Two virtual seconds leave room for delayed work started by the click, such as closing
        // the card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Registers an activity for the intent, so a started intent like it resolves. */
    private fun handle(intent: Intent) {
        // Any non-null activityInfo makes the intent resolve. The package and class names are
        // never checked.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Page" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun dontShowAgainThenCancelIsStoredAndCloses() {
        val activity = showCard()
        // Don't-show-again is pressed first, so cancel records DENY_PROMPT with the flag already
        // set.
        click(activity, R.id.do_not_show_again_container)
        click(activity, R.id.cancel_button)

        val preferences = getRatingPromptStore(app).preferences
        // MainActivity starts the card only while this flag is false.
        assertTrue(preferences.getBoolean("rating-prompt-dont-show-again", false))
        assertEquals(PromptSelection.DENY_PROMPT.value, preferences.getInt("rating-prompt-user-selection", -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun continueOpensTheStorePage() {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        handle(market)
        // With activity checking on, starting an intent that nothing handles throws, so the card
        // can only start the intent registered just above.
        shadowOf(app).checkActivities(true)
        val activity = showCard()
        click(activity, R.id.continue_button)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(market.data, started.data)
        val preferences = getRatingPromptStore(app).preferences
        assertEquals(PromptSelection.ALLOW_PROMPT.value, preferences.getInt("rating-prompt-user-selection", -1))
        // Continue also sets the don't-show-again flag, so the card is not started again.
        assertTrue(preferences.getBoolean("rating-prompt-dont-show-again", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun continueFallsBackToTheWebPageWithoutAStoreApp() {
        // Only the http page is registered, so the market intent cannot resolve. The card is
        // expected to fall back to this web intent.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${app.packageName}"))
        handle(web)
        shadowOf(app).checkActivities(true)
        click(showCard(), R.id.continue_button)

        assertEquals(web.data, shadowOf(app).nextStartedActivity.data)
    }
}
