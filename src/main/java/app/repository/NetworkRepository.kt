package app.repository

import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.network.CheckConnectionAsynchronousCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkRepository(
    private val activity: BaseActivity,
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Callback runs on the UI thread, but may not run at all if the activity's lifecycle scope is
     * cancelled first.
     */
    fun hasInternetConnection(callback: (Boolean) -> Unit) {
        activity.lifecycleScope.launch(coroutineContext) {
            val online = withContext(Dispatchers.IO, CheckConnectionAsynchronousCoroutine(null))
            activity.runOnUiThread {
                callback(online)
            }
        }
    }

}
