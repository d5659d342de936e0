/*
 * Wraps a (Long) -> Unit lambda as a Function1 object that forwards each result unchanged.
 */
package app.feature

internal class LongCallback(private val onResult: (Long) -> Unit) : Function1<Long, Unit> {
    override fun invoke(result: Long) {
        onResult(result)
    }
}
