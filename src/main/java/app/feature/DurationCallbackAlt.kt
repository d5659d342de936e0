package app.feature

/**
 * Behaves like DurationCallback; used for results from ReadingTimeFetcher.
 */
internal class DurationCallbackAlt(private val onResult: ((Boolean, String) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(duration: String) {
        onResult?.invoke(true, duration)
    }
}
