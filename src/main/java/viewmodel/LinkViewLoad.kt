/*
 * Looks up the link whose id is query in the view model's repository and posts it to the link
 * LiveData.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope

class LinkViewLoad(private val viewModel: LinkViewViewModel, private val query: String): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val linkItem = viewModel.repository.getLinkById(query)
        viewModel.link.postValue(linkItem)
    }
}
