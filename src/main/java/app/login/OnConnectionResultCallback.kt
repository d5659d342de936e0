/*
 * Takes the result of the connection check: with no connection it shows a toast asking the user to
 * check it, otherwise it starts Google sign-in.
 */
package app.login

import app.prompt2.showToast
import com.lordemex.linkstore.R
import com.lordemex.linkstore.login.LoginActivity

class OnConnectionResultCallback(private val activity: LoginActivity) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        when {
            !p1 -> activity.showToast(
                activity.getString(R.string.check_your_connection),
                true
            )
            else -> activity.launchGoogleSignIn()
        }
    }

}
