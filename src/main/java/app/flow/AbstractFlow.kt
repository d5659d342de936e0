package app.flow

import app.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

public abstract class AbstractFlow<T> : Flow<T> {
    /**
     * Runs the flow's block with a [SafeCollector] that is released once collection ends.
     */
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (this as BlockFlow<T>).block(safeCollector)
        } finally {
            // Runs on normal exit, exception or cancellation, so the collector is always released.
            safeCollector.releaseIntercepted()
        }
    }
}
