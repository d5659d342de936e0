package app.flow

/**
 * A [Flow] whose [collect] never returns normally.
 */
public interface SuspendingFlow<out T> : Flow<T>{
    /**
     * Nothing as the return type means collection can end only by throwing.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
