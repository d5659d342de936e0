package app.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.concurrent.Executors

/**
 * Checks off the main thread whether the device has an internet connection, and reports the
 * answer on the main thread.
 */
class ConnectionChecker(private val context: Context) {

    fun check(callback: (Boolean) -> Unit) {
        worker.execute {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            val online = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            android.os.Handler(context.mainLooper).post { callback(online) }
        }
    }

    fun execute(callback: (Boolean) -> Unit) = check(callback)

    companion object {
        private val worker = Executors.newSingleThreadExecutor()
    }
}
