package viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class NotificationLoad(private val viewModel: NotificationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val categories = withContext(repository.coroutineContext) { getCategoryList(repository) }
        // Runs only after the category read returns; the reads are sequential.
        val notifications = withContext(repository.coroutineContext) { getNotificationList(repository) }

        // Neither list is set until both reads have finished.
        viewModel.categories.j(categories)
        viewModel.notifications.j(notifications)
    }
}
