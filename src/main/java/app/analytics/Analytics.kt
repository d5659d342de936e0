/*
 * Declares an event-logging interface with a provider interface for obtaining it, plus static
 * helpers that send numeric event and screen codes straight to Firebase Analytics.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

interface Analytics {
    fun logEvent(event: String, value: String?)

    interface AnalyticsProvider {
        fun getAnalytics(): Analytics?
    }

    /** The app's own tracker: events and screens are numeric codes sent to Firebase Analytics. */
    companion object {
        @JvmStatic
        fun logEvent(code: Int, context: Context) {
            // A code of 5 is logged as the event "event_5" with no parameters.
            FirebaseAnalytics.getInstance(context).logEvent("event_$code", null)
        }

        @JvmStatic
        fun track(code: Int, context: Context) = logEvent(code, context)

        @JvmStatic
        fun logScreen(code: Int, context: Context) {
            // Sent as Firebase's standard screen-view event, with the screen name "screen_<code>",
            // for example "screen_12".
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, "screen_$code") })
        }
    }
}
