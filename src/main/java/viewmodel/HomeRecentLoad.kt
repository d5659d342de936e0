package viewmodel

import kotlinx.coroutines.CoroutineScope
import app.repository.getLinkList
import kotlinx.coroutines.withContext

class HomeRecentLoad(private val viewModel: HomeViewModel, private val query: String): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val recentLink = viewModel.recentLink
        val repository = viewModel.repository
        // Read in the repository's own context.
        val linkItems = withContext(repository.coroutineContext) {
            getLinkList(repository)
        }
        // The link with this value that was added last, i.e. the one with the highest id
        val maxItem = linkItems.filter { it.value == query }.maxByOrNull { it.id }
        // Null when no link has this value; that null is still passed on.
        recentLink.postValue(maxItem)
    }
}
