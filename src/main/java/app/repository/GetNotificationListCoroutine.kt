/*
 * Builds one NotificationItem for each map entry of every link, parsing the time key to a Long and
 * keeping a reference to its link.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.NotificationItem
import kotlinx.coroutines.withContext

internal suspend fun CommonRepository.getNotificationList() =
    withContext(coroutineContext) { getLinkList() }
        .map { linkItem ->
            linkItem.notificationMap.map { (time, isDone) ->
                NotificationItem(time.toLong(), isDone, linkItem)
            }
        }
        .flatten()
