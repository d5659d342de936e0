/*
 * Shows a rating prompt whose accent color comes from the launching intent, painting the status
 * bar with it and preparing the prompt in onCreate. It logs a request event on creation and a
 * denial event whenever back is pressed. The companion helper fades a view in while sliding it
 * into place.
 */
package com.dramevo.rating.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import c.h.d.s.f0.d
import com.dramevo.rating.R
import com.dramevo.rating.RatingPrompt
import k.a.a.a.b

class LegacyRatingPromptActivity : b() {

    // Prefix for the logged event names.
    private val eventPrefix = ""

    @Suppress("unused")
    private val appName by lazy {
        intent.getStringExtra("extra_app_name")
            ?: throw IllegalArgumentException("You must provide the name of the app.")
    }

    /**
     * Read lazily, first in onCreate, and falls back to the library's accent color resource when
     * the intent has no such extra.
     */
    val accentColor by lazy {
        intent.getIntExtra(
            "extra_accent_color",
            resources.getColor(R.color.rating_lib_prompt_dialog_accent)
        )
    }

    /**
     * When a user presses back, it is assumed they didn't want to rate.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun logRequestDenied() = d.O0(this, "${eventPrefix}RATING_REQUEST_DENIED")

    override fun onBackPressed() {
        super.onBackPressed()
        // Logged after super returns, so a back press always counts as a denial.
        logRequestDenied()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = accentColor

        RatingPrompt.prepare(this)
        d.O0(this, "${eventPrefix}RATING_REQUESTED")
    }


    companion object {

        fun slideInView(view: View, startDelay: Long) {
            val ctx = view.context

            // The view starts 16dp to the left of its final position.
            val startTranslation = ctx.resources.displayMetrics.run {
                // The dp value is scaled by screen density and negated, so on a density of 2.0 the
                // view starts at -32 pixels and animates to 0.
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this).toInt() * -1
            }

            view.apply {
                translationX = startTranslation.toFloat()
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setStartDelay(startDelay)
                    .start()
            }
        }
    }
}
