package listeners

import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.NotificationItem

/** A reminder row's two taps: the row opens its link, the options icon opens the popup at its position. */
interface NotificationClickListener {
    fun openLink(linkItem: LinkItem)
    fun showOptionsDialog(position: IntArray, notificationItem: NotificationItem)
}
