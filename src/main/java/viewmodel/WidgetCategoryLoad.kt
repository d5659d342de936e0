/*
 * Reads all links and then all categories from the repository inside its coroutine context, and
 * posts them in that same order to the widget category view model.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope
import app.repository.getCategoryList
import app.repository.getLinkList
import kotlinx.coroutines.withContext

class WidgetCategoryLoad(private val viewModel: WidgetCategoryViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val linkItems = withContext(repository.coroutineContext) {
            getLinkList(repository)
        }
        val categories = withContext(repository.coroutineContext) { getCategoryList(repository) }

        viewModel.links.postValue(linkItems)
        viewModel.categories.postValue(categories)
    }
}
