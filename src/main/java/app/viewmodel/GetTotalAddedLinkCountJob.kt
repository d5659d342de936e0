package app.viewmodel

import app.repository.getLinkList
import kotlinx.coroutines.CoroutineScope

/** Counts every stored link, for the link limit of users without premium. */
class GetTotalAddedLinkCountJob(private val viewModel: CommonViewModel) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = viewModel.repositoryCommon.getLinkList().size
}
