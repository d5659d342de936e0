package app.feature

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import app.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.lordemex.linkstore.R
import java.util.Objects

internal object GoogleSignInHelper {

    /**
     * Rebuilds the default sign-in options field by field and sets the web client id from
     * R.string.default_web_client_id.
     */
    fun buildSignInClient(baseActivity: BaseActivity): l7.a_2 {
        val defaultOptions = GoogleSignInOptions.y
        Objects.requireNonNull(defaultOptions, "null reference")
        val scopes = HashSet(defaultOptions.o)
        val serverAuthCodeRequested = defaultOptions.r
        val forceCodeForRefreshToken = defaultOptions.s
        val serverClientId = defaultOptions.t
        val account = defaultOptions.p
        val hostedDomain = defaultOptions.u
        val extensions = GoogleSignInOptions.C1(defaultOptions.v)
        val logSessionId = defaultOptions.w
        val webClientId = baseActivity.getString(R.string.default_web_client_id)
        com.google.android.gms.common.internal.a_2.e(webClientId)
        // Rejects a server client id in the defaults that differs from webClientId; a null or
        // equal id passes.
        com.google.android.gms.common.internal.a_2.b(
            serverClientId == null || serverClientId == webClientId,
            "two different server client ids provided"
        )
        scopes.add(GoogleSignInOptions.A)
        // When scope D is present, scope C is removed so the two are never requested together.
        if (scopes.contains(GoogleSignInOptions.D)) {
            val scope = GoogleSignInOptions.C
            if (scopes.contains(scope)) {
                scopes.remove(scope)
            }
        }
        // Scope A was just added, so scopes is never empty here and B is always added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.B)
        }
        val options = GoogleSignInOptions(
            3, ArrayList(scopes), account, true, serverAuthCodeRequested, forceCodeForRefreshToken,
            webClientId, hostedDomain, extensions, logSessionId
        )
        return l7.a_2(baseActivity, options)
    }

    /**
     * Black backdrop that holds fullscreen web content.
     */
    class BlackFrameLayout(context: Context) : FrameLayout(context) {
        init {
            setBackgroundColor(Color.parseColor("#000000"))
        }
    }
}
