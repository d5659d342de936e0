/*
 * Provides shared binding helpers for RecyclerView rows that show links and categories; subclasses
 * call them from their own bind code. setLinkTitle is the only one that starts async work: for an
 * unnamed link not yet in SeenLinkCache.seenLinks it records the URL, shows it as a placeholder,
 * and fetches a title. A non-empty title is stored as the link's name through the view model and
 * the whole adapter is refreshed. Link and category icons load through PreviewBitmapLoader.
 */
package app.base

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.feature.fetchLinkTitle
import app.viewmodel.CommonViewModel
import adapter.ItemAdapter
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SeenLinkCache
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import previewer.PreviewBitmapLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Set link title
     */
    fun setLinkTitle(activity: BaseActivity, commonViewModel: CommonViewModel,
                     itemAdapter: ItemAdapter?, linkItem: LinkItem,
                     linkTitleTextView: TextView) {
        // A stored name always wins and no fetch starts.
        if(linkItem.name.isNotEmpty()) linkTitleTextView.text = linkItem.name
        else {
            val link = linkItem.value

            // Stale entries are cleared before the membership check, so a link whose entry was
            // removed counts as unseen and is fetched again.
            SeenLinkCache.clearStaleEntries()
            if (!SeenLinkCache.seenLinks.contains(link)) {
                SeenLinkCache.clearStaleEntries()
                // Recording the URL before the fetch makes any other bind of the same link show
                // the URL instead of starting a second fetch.
                SeenLinkCache.seenLinks.add(linkItem.value)
                // A recycled row would keep the last link's title while this one is fetched.
                linkTitleTextView.text = link

               // Tied to the activity's lifecycleScope, so the fetch is cancelled when the
               // activity is destroyed.
               activity.lifecycleScope.launch(Dispatchers.Main) {
                    fetchLinkTitle(linkItem.value, activity, callback = { result ->
                        if (result.isNotEmpty()) {
                            // Mutates the bound LinkItem in place; updateLink stores it and the
                            // full refresh rebinds every row, which then takes the name branch.
                            linkItem.name = result
                            commonViewModel.updateLink(linkItem)
                            itemAdapter?.notifyDataSetChanged()
                        } else linkTitleTextView.text = linkItem.value
                    })
                }
            }  else linkTitleTextView.text = linkItem.value
        }
    }

    fun setFavoriteIcon(linkItem: LinkItem, iconImageView: ImageView) {
        // Both branches set an image, so a recycled row never keeps the previous item's star.
        if(linkItem.favorite) iconImageView.setImageResource(R.drawable.favorite)
        else iconImageView.setImageResource(R.drawable.favorite_not)
    }

    fun setComment(linkItem: LinkItem, commentTextView: TextView) {
        // An empty comment uses GONE so the row takes no space for it.
        commentTextView.visibility = if(linkItem.comment.isNotEmpty()) View.VISIBLE else View.GONE
        commentTextView.text = linkItem.comment
    }

    fun setLinkIcon(linkItem: LinkItem, iconImageView: ImageView) {
        PreviewBitmapLoader.instance
            .loadWebsiteImage(iconImageView, linkItem.value)
    }

    fun setCreationDate(activity: BaseActivity, linkItem: LinkItem,
                        creationDateTextView: TextView) {
        val creationTime = linkItem.creationTime
        // Formats with the device's locale date format, showing the date only.
        creationDateTextView.text = DateFormat.getDateFormat(activity)
            .format(creationTime)

    }

    fun setCategoryInfo(categoryItem: CategoryItem, linkItems: List<LinkItem>,
                        categoryInfoTextView: TextView) {
        val categoryTitle = categoryItem.name
        // A category named Work holding 3 links shows "Work (3)".
        categoryInfoTextView.text = "$categoryTitle (${linkItems.size})"
    }

    fun setCategoryIcon(categoryItem: CategoryItem, linkItems: List<LinkItem>,
                        categoryIconImageView: ImageView) {
        // Password-protected categories show a lock and never load a link's icon.
        if(categoryItem.hasPassword)
            categoryIconImageView.setImageResource(R.drawable.lock)
        else {
            // The default image shows when the category is empty or until the link icon loads.
            categoryIconImageView.setImageResource(R.drawable.previewer_default_website_image)
            // Shows the icon of the link with the greatest id.
            if(linkItems.isNotEmpty()){
                // Never null here because the list is non-empty; with ids 4, 9 and 7, the item
                // with id 9 is chosen.
                val latestAddedLinkItem = linkItems.maxByOrNull { it.id }!!
                // Loads the website image.
                setLinkIcon(latestAddedLinkItem, categoryIconImageView)
            }
        }
    }

}
