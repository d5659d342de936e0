package listeners

import androidx.lifecycle.lifecycleScope
import app.login.OnLoginErrorCallback
import app.prompt2.showToast
import app.repository.transferToFirestoreIfRoomIsNotEmpty
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.lordemex.linkstore.R
import com.lordemex.linkstore.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.LoginType

/**
 * Sign-in results of LoginActivity: 0 a silent Google sign-in succeeded, 1 it failed, 2 the
 * result of signing in to Firebase with the Google account's id token.
 */
class LoginResultListener(private val activity: LoginActivity, private val action: Int) :
    OnSuccessListener<GoogleSignInAccount>, OnFailureListener, OnCompleteListener<AuthResult> {

    override fun onSuccess(account: GoogleSignInAccount) {
        val token = account.idToken
        if (token == null) {
            activity.showLoginOptions()
            return
        }
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
            .addOnCompleteListener(activity, LoginResultListener(activity, 2))
    }

    override fun onFailure(e: Exception) {
        activity.showLoginOptions()
    }

    /**
     * On success the account becomes the data source: the local links move into it, then the
     * main screen opens whether the move worked or not.
     */
    override fun onComplete(task: Task<AuthResult>) {
        val user = FirebaseAuth.getInstance().currentUser
        if (!task.isSuccessful || user == null) {
            activity.showToast(activity.getString(R.string.authentication_failed), false)
            activity.showLoginOptions()
            return
        }
        val settings = activity.settingsStore()
        settings.loginType = LoginType.LOGIN_TYPE_FIRESTORE
        settings.putString("firebaseUserUid", user.uid)
        settings.putLong("lastSignInTime", System.currentTimeMillis())
        // Room and the account's store refuse the main thread; the main screen opens on it.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) { activity.repositoryCommon.transferToFirestoreIfRoomIsNotEmpty() }
        }.invokeOnCompletion(OnLoginErrorCallback(activity))
    }
}
