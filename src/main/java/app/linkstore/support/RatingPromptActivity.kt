/*
 * Base activity for a rating prompt shown as a floating tutorial: it lazily reads the app name,
 * accent colour and dark-theme flag from intent extras, which the pages read while building
 * themselves. On creation it tints the status bar with the accent colour and logs a requested
 * event. A back press or an explicit denial logs a denied event and hands off to the subclass's
 * onPromptDenied. Each event name is the subclass's logPrefix followed by a fixed suffix.
 */
package app.linkstore.support

import app.analytics.logAnalyticsEvent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.lordemex.linkstore.R
import xyz.klinker.android.floating_tutorial.FloatingTutorialActivity

abstract class RatingPromptActivity : FloatingTutorialActivity() {
    /**
     * Read on first access, not at construction; a missing extra throws at that first access.
     */
    val appName: String by lazy {
        intent.getStringExtra("extra_app_name")
            ?: throw IllegalArgumentException("You must provide the name of the app.")
    }

    val accentColor: Int by lazy {
        // Without the extra, the library's own prompt accent colour resource is used.
        intent.getIntExtra("extra_accent_color", resources.getColor(R.color.rating_lib_prompt_dialog_accent))
    }

    val darkTheme: Boolean by lazy {
        intent.getBooleanExtra("extra_dark_theme", false)
    }

    abstract val logPrefix: String
    abstract fun onPromptDenied()
    abstract fun onDismissed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First read of accentColor, so the intent is resolved here after super.onCreate.
        window.statusBarColor = accentColor
        logAnalyticsEvent(this, "${logPrefix}REQUESTED", null, 0)
    }

    fun logRequestDenied() {
        logAnalyticsEvent(this, "${logPrefix}REQUEST_DENIED", null, 0)
        onPromptDenied()
    }

    override fun onBackPressed() {
        // Backing out counts as a denial, so the same log and callback run as for an explicit
        // cancel.
        super.onBackPressed()
        logRequestDenied()
    }

    companion object {
        // Slides the view in from 16dp to the left while fading it in
        @JvmStatic
        fun animateIn(view: View, delay: Long) {
            val resources = view.context.resources
            // The 16dp offset is converted to pixels, truncated to an integer and negated; at
            // density 2.0 this gives 32 pixels, so translationX is -32f.
            view.translationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt() * -1.0f
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate()
                .translationX(0f)
                .alpha(1f)
                .setStartDelay(delay)
                .start()
        }
    }
}
