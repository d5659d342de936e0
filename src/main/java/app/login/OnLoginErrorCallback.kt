/*
 * Goes to the main screen whenever invoked, ignoring the throwable whether it is null or not.
 */
package app.login

import com.lordemex.linkstore.login.LoginActivity

class OnLoginErrorCallback(private val loginActivity: LoginActivity) : (Throwable?) -> Unit {

    override fun invoke(p1: Throwable?) {
        loginActivity.navigateToMain()
    }

}
