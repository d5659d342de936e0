/*
 * Wraps the activity's connection checker to report whether the internet is reachable; the
 * coroutine dispatcher defaults to the IO dispatcher.
 */
package app.repository

import app.base.BaseActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class NetworkRepository(
    private val activity: BaseActivity,
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Callback runs on the UI thread.
     */
    fun hasInternetConnection(callback: (Boolean) -> Unit) {
        activity.connectionChecker.check(callback)
    }

}
