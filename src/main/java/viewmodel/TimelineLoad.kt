/*
 * Reads all categories and then all links from the repository, each inside its coroutine context,
 * and posts both to the timeline view model. No filtering is done here.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope
import app.repository.getCategoryList
import app.repository.getLinkList
import kotlinx.coroutines.withContext

class TimelineLoad(private val viewModel: TimelineViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val categories = withContext(repository.coroutineContext) {
            getCategoryList(repository)
        }
        val links = withContext(repository.coroutineContext) {
            getLinkList(repository)
        }

        viewModel.categories.postValue(categories)
        viewModel.links.postValue(links)
    }
}
