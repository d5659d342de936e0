/*
 * Supplies the rows of a RemoteViews list. onDataSetChanged reloads categories and reminders,
 * filters them by the show-hidden-categories setting, sorts them and replaces the cached list,
 * which getCount and getViewAt then read. Each row gets a fill-in intent carrying its link's id,
 * plus the link's name and the formatted reminder time.
 */
package linkstore.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.linkstore.support.LinkStoreUtilsKt.filterNotificationsByCategories
import app.linkstore.support.LinkStoreUtilsKt.sortNotifications
import app.prompt2.createSettings
import app.repository.getCategoryList
import app.repository.getNotificationList
import app.viewmodel.PremiumViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.NotificationItem
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The notification widget's rows: the reminders of the visible categories, in the reminder tab's
 * order, each with its link's name and time.
 */
class WidgetFactoryNotification(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    private val items: MutableList<NotificationItem> = ArrayList()
    /**
     * Lazy, so the PremiumViewModel is first built when a reload or count call needs it, not when
     * the factory is created.
     */
    private val preferences = lazy { PremiumViewModel(context) }

    override fun onCreate() {}
    override fun onDataSetChanged() {
        // runBlocking keeps the reload synchronous: the list is replaced only after both reads
        // finish and before this method returns.
        runBlocking {
            val linkStoreReference = context.createSettings()
            val categoryList = withContext(linkStoreReference.coroutineContext) {
                linkStoreReference.getCategoryList()
            }
            val notificationList = withContext(linkStoreReference.coroutineContext) {
                linkStoreReference.getNotificationList()
            }
            val itemList = sortNotifications(filterNotificationsByCategories(notificationList,
                categoryList, preferences.value.preferences.showHiddenCategories, false))
            // Clearing and refilling keeps the same list object that getCount and getViewAt read.
            items.clear()
            items.addAll(itemList)
        }
    }

    override fun onDestroy() {}
    override fun getCount(): Int {
        // Without widget premium the count is 0, as in the other widgets.
        return if (preferences.value.isWidgetPremium()) {
            items.size
        } else {
            0
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        val notificationItem = items[position]
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_notification_row)
        // Merged with the list's pending intent template: the tapped row opens its link.
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = "openLinkFromOutside"
        intent.putExtra("openLinkFromOutsideLinkId", notificationItem.linkItem.id)
        remoteViews.setOnClickFillInIntent(R.id.linearLayout_widgetNotificationRow, intent)
        remoteViews.setTextViewText(R.id.textView_title, notificationItem.linkItem.name)
        remoteViews.setTextViewText(R.id.textView_date,
            SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(notificationItem.time))
        return remoteViews
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true
}
