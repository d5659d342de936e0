package app.viewmodel

import app.repository.AddNotificationCoroutine

import com.lordemex.linkstore.datamanager.database.item.LinkItem

import hh.g_2

/**
 * notificationTime goes in as timeInMillis, so it must be milliseconds.
 */
suspend fun CommonViewModel.addNotification(link: LinkItem, notificationTime: Long)  {
    g_2.a0(
        repositoryCommon.coroutineContext,
        AddNotificationCoroutine(
            linkItem = link,
            timeInMillis = notificationTime,
            repository = repositoryCommon
        )
    )
}
