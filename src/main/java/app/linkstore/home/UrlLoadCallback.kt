/*
 * Used as a job completion handler that starts loadUrl for the stored url inside the home view
 * model's coroutine scope.
 */
package app.linkstore.home

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class UrlLoadCallback(
    private val fragment: HomeFragment,
    private val url: String
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so the url still loads after the job fails or is cancelled.
     */
    override fun invoke(cause: Throwable?) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.loadUrl(url)
        }
    }
}
