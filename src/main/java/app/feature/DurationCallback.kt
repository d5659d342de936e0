/*
 * Adapts a duration string to an optional (Boolean, String) callback, always reporting success.
 */
package app.feature

internal class DurationCallback(private val onResult: ((Boolean, String) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(duration: String) {
        onResult?.invoke(true, duration)
    }
}
