/*
 * Builds the Google sign-in client for an activity and holds the plain black container that
 * FullscreenWebChromeClient uses behind a fullscreen view.
 */
package app.feature

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import app.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.lordemex.linkstore.R

internal object GoogleSignInHelper {

    /**
     * The default sign-in options with the e-mail and an id token for the web client id from
     * R.string.default_web_client_id.
     */
    fun buildSignInClient(baseActivity: BaseActivity): GoogleSignInClient {
        // The id token is requested for this web client id, so this string resource must hold the
        // web client's id.
        val webClientId = baseActivity.getString(R.string.default_web_client_id)
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        // The client is bound to the given activity, so a fresh one is built for each activity
        // that signs in.
        return GoogleSignIn.getClient(baseActivity, options)
    }

    /**
     * Its background is black, so any area the custom view leaves uncovered shows black rather
     * than the page.
     */
    class BlackFrameLayout(context: Context) : FrameLayout(context) {
        init {
            setBackgroundColor(Color.parseColor("#000000"))
        }
    }
}
