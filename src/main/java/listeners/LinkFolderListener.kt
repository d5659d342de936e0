package listeners

import com.lordemex.linkstore.datamanager.database.item.LinkItem

/** A favorite row's two taps: the row opens the link, the star toggles it. */
interface LinkFolderListener {
    fun openLink(item: LinkItem)
    fun toggleFavorite(item: LinkItem)
}
