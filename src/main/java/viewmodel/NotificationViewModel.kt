package viewmodel

import androidx.lifecycle.x_2
import app.base.BaseActivity
import com.lordemex.linkstore.datamanager.database.item.NotificationItem
import app.viewmodel.CommonViewModel

class NotificationViewModel(activity: BaseActivity) : CommonViewModel(activity) {
    var unreadCount = 0
    /**
     * Filled by NotificationLoad, right after categories, which comes from CommonViewModel.
     */
    val notifications: x_2<List<NotificationItem>> = x_2()
}
