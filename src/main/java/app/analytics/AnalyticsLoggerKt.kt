/*
 * Sends only the event type, with no value, to the Analytics that the application context
 * provides, and returns silently when there is none.
 */
@file:JvmName("AnalyticsLoggerKt")

package app.analytics

import android.content.Context

internal fun logAnalyticsEvent(context: Context, type: String, expectedAction: String?, source: Int) {
    val analytics = (context.applicationContext as? Analytics.AnalyticsProvider)?.getAnalytics() ?: return
    analytics.logEvent(type, null)
}
