/*
 * Reads all categories and then all notifications from the repository, each inside its coroutine
 * context, and posts both lists to the notification view model's LiveData.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope
import app.repository.getCategoryList
import app.repository.getNotificationList
import kotlinx.coroutines.withContext

class NotificationLoad(private val viewModel: NotificationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val categories = withContext(repository.coroutineContext) { getCategoryList(repository) }
        // The two reads run one after the other, not in parallel.
        val notifications = withContext(repository.coroutineContext) { repository.getNotificationList() }

        viewModel.categories.postValue(categories)
        viewModel.notifications.postValue(notifications)
    }
}
