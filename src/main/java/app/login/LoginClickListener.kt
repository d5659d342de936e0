/*
 * Handles the buttons of the login screen, choosing the behaviour by the action code given at
 * construction. Code 0 checks connectivity and, through OnConnectionResultCallback, either warns
 * the user or starts Google sign-in. Code 1 stores the room login type, goes to the main screen
 * and logs an analytics event. Any other code opens a cancelable dialog inflated from the
 * read-more layout.
 */
package app.login

import android.app.Dialog
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.feature.DialogDismissClickListener
import model.LoginType
import com.lordemex.linkstore.R
import com.lordemex.linkstore.login.LoginActivity
import app.analytics.Analytics

class LoginClickListener(private val loginActivity: LoginActivity, private val action : Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> loginActivity.connectionChecker.check(OnConnectionResultCallback(loginActivity))
            1 -> {
                loginActivity.loginPreferences.loginType = LoginType.LOGIN_TYPE_ROOM
                loginActivity.navigateToMain()
                Analytics.logEvent(38, loginActivity)
            }
            else -> {
                val dialog = Dialog(loginActivity)
                val inflater = loginActivity.getSystemService("layout_inflater") as LayoutInflater
                // If the root found here is null, inflate returns the new layout itself; if it is
                // not null, the layout is attached to that root and the root is returned.
                val linearLayout = inflater.inflate(
                    R.layout.dialog_read_more,
                    loginActivity.findViewById<ViewGroup>(R.id.linearLayout_dialogReadMore)
                )
                val textView =
                    linearLayout.findViewById<View>(R.id.textView_readMore) as TextView
                val okButton = linearLayout.findViewById<View>(R.id.button_ok) as Button
                // LinkMovementMethod lets links inside the text respond to taps.
                textView.movementMethod = LinkMovementMethod.getInstance()
                okButton.setOnClickListener(DialogDismissClickListener(dialog, 2))
                dialog.setCancelable(true)
                dialog.setContentView(linearLayout)
                dialog.show() }
        }
    }
}
