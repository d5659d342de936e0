package app.analytics

internal interface Analytics {
    fun logEvent(event: String, value: String?)

    /**
     * Looked up on the application context; a null getAnalytics result means events are dropped.
     */
    interface AnalyticsProvider {
        fun getAnalytics(): Analytics?
    }
}
