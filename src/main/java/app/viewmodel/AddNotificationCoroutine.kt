/*
 * Hands a link and its notification time to the repository-level addNotification, run on the
 * repository's coroutine context; the caller suspends until it returns.
 */
package app.viewmodel

import com.lordemex.linkstore.datamanager.database.item.LinkItem

import kotlinx.coroutines.withContext

suspend fun CommonViewModel.addNotification(link: LinkItem, notificationTime: Long)  {
    withContext(
        repositoryCommon.coroutineContext
    ) {
        app.repository.addNotification(
            linkItem = link,
            notificationTime = notificationTime,
            repository = repositoryCommon
        )
    }
}
