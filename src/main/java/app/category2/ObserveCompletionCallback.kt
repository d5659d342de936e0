package app.category2

import androidx.compose.runtime.MutableState
import app.viewmodel.CategoryViewModel

/**
 * Starts the [CategoryViewModel.loadJob] and sets [isLoading] to `true` once that job completes
 */
class ObserveCompletionCallback(
    private val repository: CategoryViewModel,
    private val isLoading: MutableState<Boolean>
) :
    (Throwable?) -> Unit {
    /**
     * Runs after the add job ends; the flag is set only once the follow-up load job also ends,
     * even if it failed.
     */
    override fun invoke(p1: Throwable?) {
        repository.loadJob().invokeOnCompletion(
            handler = SetTrueOnErrorCallback(
                isLoading
            )
        )
    }
}
