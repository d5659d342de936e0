/*
 * Supplies the rows of a collection widget that lists favorite links across all categories.
 * onDataSetChanged loads the category and link lists synchronously, filters the links by category
 * visibility, keeps the favorites and sorts them by name before swapping them into items. getCount
 * exposes them only while isWidgetPremium holds. getViewAt builds each row with the name, date, an
 * optional comment, a preview bitmap and a fill-in intent carrying the link id.
 */
package linkstore.widget

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import model.CategorySortOrder
import app.linkstore.support.LinkStoreUtilsKt.filterLinksByCategories
import app.linkstore.support.LinkStoreUtilsKt.sortLinks
import app.prompt2.createSettings
import app.repository.getCategoryList
import app.repository.getLinkList
import app.viewmodel.PremiumViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import previewer.PreviewBitmapLoader

class WidgetFactoryFavorite(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    private val items: MutableList<LinkItem> = ArrayList()
    private val preferences = lazy { PremiumViewModel(context) }

    override fun onCreate() {}
    override fun onDataSetChanged() {
        // runBlocking makes the loads finish before the method returns, so items is ready when the
        // host next asks for rows.
        runBlocking {
            val linkStoreReference = context.createSettings()
            val categoryList = withContext(linkStoreReference.coroutineContext
            ) {
                linkStoreReference.getCategoryList()
            }
            // A second settings reference serves the link load; each withContext runs on its own
            // reference's coroutine context.
            val referenceLoaded = context.createSettings()
            val linkList =
                withContext(referenceLoaded.coroutineContext
                ) {
                    referenceLoaded.getLinkList()
                }
            // Links are filtered against the category list first, so only links that pass that
            // filter can appear as favorites; hidden categories count only as the settings say.
            val visibleLinkList =
                filterLinksByCategories(linkList, categoryList,
                    preferences.value.preferences.showHiddenCategories,
                    false)
            val itemList = sortLinks(visibleLinkList.filter {
                it.favorite
            }, CategorySortOrder.NAME_ASC)
            // items is cleared only after both loads and the filter succeed, so an exception
            // leaves the old rows in place.
            items.clear()
            items.addAll(itemList)
        }
    }

    override fun onDestroy() {}
    override fun getCount(): Int {
        // No rows are shown without widget premium, whatever items holds.
        return if (preferences.value.isWidgetPremium()) {
            items.size
        } else {
            0
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        val linkItem = items[position]
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_favorite_row)
        val comment = linkItem.comment
        // An empty comment hides the comment view entirely.
        if (comment != "") {
            remoteViews.setTextViewText(R.id.textView_comment, comment)
            remoteViews.setViewVisibility(R.id.textView_comment, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.textView_comment, View.GONE)
        }
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = "openLinkFromOutside"
        intent.putExtra("openLinkFromOutsideLinkId", linkItem.id)
        // Clicking the row fills the collection's intent template with action openLinkFromOutside
        // and the link id.
        remoteViews.setOnClickFillInIntent(R.id.linearLayout_widgetFavoriteRow, intent)
        remoteViews.setTextViewText(R.id.textView_title, linkItem.name)
        remoteViews.setTextViewText(R.id.textView_date, DateFormat.getDateFormat(context).format(linkItem.creationTime))
        // Preview errors are printed, and the row still shows without a bitmap.
        try {
            val bitmap = PreviewBitmapLoader.fetchPreviewBitmap(context,
                linkItem.value)
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.imageView_bookmarkPreview, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return remoteViews
    }

    /**
     * Returning null lets the host use its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
