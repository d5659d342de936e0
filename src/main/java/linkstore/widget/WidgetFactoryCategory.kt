/*
 * Supplies the rows of a collection widget that lists the links of one category chosen in
 * preferences. onDataSetChanged loads the categories and that category's links synchronously,
 * sorts the links by the category's sort type and swaps them into items. getCount and getViewAt
 * then read items. Rows are exposed only while isWidgetPremium holds, and each row shows the name,
 * date, an optional comment and a preview bitmap.
 */
package linkstore.widget

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.linkstore.support.LinkStoreUtilsKt.sortLinks
import app.prompt2.createSettings
import app.repository.getCategoryList
import app.repository.getLinkListByCategoryId
import app.viewmodel.PremiumViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import previewer.PreviewBitmapLoader

class WidgetFactoryCategory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Cleared and refilled only at the end of onDataSetChanged, so an exception during loading
     * leaves the previous rows in place.
     */
    private val items: MutableList<LinkItem> = ArrayList()
    private val preferences = lazy { PremiumViewModel(context) }

    override fun onCreate() {}
    override fun onDataSetChanged() {
        // runBlocking makes both loads finish before this method returns, so items is ready when
        // the host next reads the count and rows.
        runBlocking {
            val linkStoreReference = context.createSettings()
            val categoryList = withContext(linkStoreReference.coroutineContext
            ) {
                linkStoreReference.getCategoryList()
            }
            val itemList: MutableList<LinkItem> = ArrayList()
            // Falls back to "-" when no category was chosen; if no category id matches, the row
            // list ends up empty.
            val chosenCategoryId = preferences.value.preferences.getString("widgetChosenCategoryId", "-")
            val categoryItem = categoryList.firstOrNull {
                chosenCategoryId == it.id
            }
            if (categoryItem != null) {
                itemList.addAll(sortLinks(
                    withContext(linkStoreReference.coroutineContext) {
                        linkStoreReference.getLinkListByCategoryId(
                            chosenCategoryId)
                    }, categoryItem.sortType))
            }
            items.clear()
            items.addAll(itemList)
        }
    }

    override fun onDestroy() {}
    override fun getCount(): Int {
        // Without widget premium the widget shows no rows, even though items may be loaded.
        return if (preferences.value.isWidgetPremium()) {
            items.size
        } else {
            0
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        val linkItem = items[position]
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_category_row)
        val comment = linkItem.comment
        // An empty comment hides its view with GONE, so the row leaves no space for it.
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
        // Merged into the collection's pending-intent template, this passes the link id under
        // openLinkFromOutsideLinkId.
        remoteViews.setOnClickFillInIntent(R.id.linearLayout_widgetCategoryRow, intent)
        remoteViews.setTextViewText(R.id.textView_title, linkItem.name)
        remoteViews.setTextViewText(R.id.textView_date, DateFormat.getDateFormat(context).format(linkItem.creationTime))
        // A failed preview fetch is printed, and the row is still returned without an image.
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
