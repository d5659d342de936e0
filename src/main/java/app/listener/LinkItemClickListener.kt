package app.listener

import com.lordemex.linkstore.datamanager.database.item.LinkItem

/** The taps of a bookmark row (LinkViewHolder); the row actions take the row position too. */
interface LinkItemClickListener {
    fun openLink(item: LinkItem)
    fun toggleFavorite(item: LinkItem)
    fun addNotification(item: LinkItem)
    fun rateLink(item: LinkItem, position: Int)
    fun deleteLink(item: LinkItem, position: Int)
    fun editLink(item: LinkItem, position: Int)
    fun shareLink(item: LinkItem, position: Int)
}
