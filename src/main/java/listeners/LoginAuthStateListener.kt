package listeners

import com.google.firebase.auth.FirebaseAuth
import com.lordemex.linkstore.login.LoginActivity

/**
 * Opens the main screen once a Firebase user is signed in.
 */
class LoginAuthStateListener(private val activity: LoginActivity) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        if (auth.currentUser != null) activity.navigateToMain()
    }
}
