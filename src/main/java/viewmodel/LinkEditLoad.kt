/*
 * Fetches the link whose id is query and the full category list from the view model's repository,
 * then posts both to its LiveData for the link edit screen.
 */
package viewmodel

import app.repository.getCategoryList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class LinkEditLoad(private val viewModel: LinkEditViewModel, private val query: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val linkItem = repository.getLinkById(query)
        val categories = withContext(repository.coroutineContext) { getCategoryList(repository) }
        viewModel.link.postValue(linkItem)
        viewModel.categories.postValue(categories)
    }
}
