/*
 * Keeps the notification list for the notifications screen and runs all its repository work in
 * viewModelScope. Loading goes through NotificationLoad. Delete and update switch to the
 * repository's coroutine context. Each method returns the launched Job, so callers can join or
 * cancel it, and viewModelScope cancels any unfinished Job when the view model is cleared.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.repository.deleteNotification
import app.repository.updateNotification
import com.lordemex.linkstore.datamanager.database.item.NotificationItem
import app.viewmodel.CommonViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationViewModel(activity: BaseActivity) : CommonViewModel(activity) {
    // The reminders already shown, counted by the tab's list observer for the show/hide row.
    var shownNotificationCount = 0
    val notifications: MutableLiveData<List<NotificationItem>> = MutableLiveData()
    /**
     * An alias that returns the same LiveData object as notifications, not a copy.
     */
    val items get() = notifications

    fun loadNotifications(): Job = viewModelScope.launch(block = NotificationLoad(this))

    fun deleteNotification(item: NotificationItem): Job = viewModelScope.launch {
        withContext(repository.coroutineContext) { repository.deleteNotification(item) }
    }

    fun updateNotification(item: NotificationItem, time: Long): Job = viewModelScope.launch {
        withContext(repository.coroutineContext) { repository.updateNotification(item, time) }
    }

    fun getFilterOption() = preferences.showHiddenCategories
}
