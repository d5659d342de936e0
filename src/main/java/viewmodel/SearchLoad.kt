/*
 * Reads all categories and then all links, posts both to the search view model, and then posts the
 * search result. That result is computed from the lists just read, not from the LiveData values.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope
import app.repository.getCategoryList
import app.repository.getLinkList
import kotlinx.coroutines.withContext

class SearchLoad(private val viewModel: SearchViewModel) : suspend (CoroutineScope) -> Unit {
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
        // search reads the query as it is at this moment, so a later change to the query does not
        // update this result.
        viewModel.items.postValue(viewModel.search(categories, links))
    }
}
