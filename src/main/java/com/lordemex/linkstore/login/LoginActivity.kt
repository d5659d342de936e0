/*
 * Runs the login screen: it binds its layout's views by hand, then on each start picks a path from
 * the stored login type, either showing the login options, going straight to MainActivity or
 * retrying Google sign-in silently. Interactive sign-in leaves with request code 4 from
 * launchGoogleSignIn and returns through onActivityResult, where the Google ID token becomes a
 * Firebase credential. Both routes report to LoginResultListener with a numeric code. binding is
 * lateinit and set by createContentView, so that must run before setupListeners, showProgress or
 * showLoginOptions. showProgress and showLoginOptions swap which of the launch and login layouts
 * is visible.
 */
package com.lordemex.linkstore.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import app.feature.GoogleSignInHelper
import app.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.lordemex.linkstore.R
import com.lordemex.linkstore.databinding.LoginBinding
import com.lordemex.linkstore.main.MainActivity
import model.LoginType
import listeners.LoginAuthStateListener
import app.login.LoginClickListener
import listeners.LoginResultListener
import nl.joery.animatedbottombar.AnimatedBottomBar
import app.prompt2.showToast
import app.analytics.Analytics

class LoginActivity : BaseActivity(
    null,
    true,
    null,
    false
) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var binding: LoginBinding

    override fun onSignInCancelled() {

    }

    override fun onSignInRetry() {

    }

    override fun onSignInSkipped() {

    }

    /**
     * Looks up each required child in turn, stopping at the first one missing. On success it
     * builds LoginBinding from the root and all eight views and returns the root; otherwise it
     * throws, naming that view. For example, if the bar and the read-more button exist but the
     * Google card does not, missingViewId ends as cardView_signWithGoogle.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(
            R.layout.login,
            null,
            false
        )

        // Id of the view checked last, reported when it is missing
        var missingViewId = R.id.animatedBottomBar
        val animatedBottomBar: AnimatedBottomBar? = ViewBindings.findChildViewById(view, R.id.animatedBottomBar)
        if (animatedBottomBar != null) {
            missingViewId = R.id.button_readMore
            val buttonReadMore: Button? = ViewBindings.findChildViewById(view, R.id.button_readMore)
            if (buttonReadMore != null) {
                missingViewId = R.id.cardView_signWithGoogle
                val cardViewSignWithGoogle: CardView? = ViewBindings.findChildViewById(view, R.id.cardView_signWithGoogle)
                if (cardViewSignWithGoogle != null) {
                    missingViewId = R.id.cardView_withoutSignIn
                    val cardViewWithoutSignIn: CardView? = ViewBindings.findChildViewById(view, R.id.cardView_withoutSignIn)
                    if (cardViewWithoutSignIn != null) {
                        missingViewId = R.id.linearLayout_launch
                        val linearLayoutLaunch: LinearLayout? = ViewBindings.findChildViewById(view, R.id.linearLayout_launch)
                        if (linearLayoutLaunch != null) {
                            missingViewId = R.id.linearLayout_login
                            val linearLayoutLogin: LinearLayout? = ViewBindings.findChildViewById(view, R.id.linearLayout_login)
                            if (linearLayoutLogin != null) {
                                missingViewId = R.id.linearLayout_progress
                                val linearLayoutProgress: LinearLayout? = ViewBindings.findChildViewById(view, R.id.linearLayout_progress)
                                if (linearLayoutProgress != null) {
                                    missingViewId = R.id.toolbar_bookmark
                                    val toolbarBookmark: Toolbar? = ViewBindings.findChildViewById(view, R.id.toolbar_bookmark)
                                    if (toolbarBookmark != null) {
                                        // The root must be a LinearLayout; any other root type
                                        // fails this cast with ClassCastException rather than the
                                        // message below.
                                        val root = view as LinearLayout
                                        binding = LoginBinding(
                                            root,
                                            animatedBottomBar,
                                            buttonReadMore,
                                            cardViewSignWithGoogle,
                                            cardViewWithoutSignIn,
                                            linearLayoutLaunch,
                                            linearLayoutLogin,
                                            linearLayoutProgress,
                                            toolbarBookmark
                                        )

                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/entry name of the id, so the message points
        // at the exact layout child.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each control gets its own LoginClickListener, told apart only by the code 0, 1 or 2; binding
     * must already be set.
     */
    override fun setupListeners() {
        (binding.cardViewSignWithGoogle as CardView).setOnClickListener(
            LoginClickListener(
                this,
                0
            )
        )

        (binding.cardViewWithoutSignIn as CardView).setOnClickListener(
            LoginClickListener(
                this,
                1
            )
        )

        (binding.buttonReadMore as Button).setOnClickListener(
            LoginClickListener(
                this,
                2
            )
        )
    }

    /**
     * Attaches a LoginAuthStateListener to the shared FirebaseAuth instance and ties its removal
     * to this activity's destruction.
     */
    fun registerAuthListener() {
        val instance = FirebaseAuth.getInstance()
        val listener = LoginAuthStateListener(
            this
        )
        instance.addAuthStateListener(listener)
        // The listener holds this screen, so it leaves the process-wide auth object with it.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = instance.removeAuthStateListener(listener)
        })
    }


    fun navigateToMain() {
        val settings = getSettings()

        // With no login type stored this does nothing, and the login screen stays.
        if (settings.loginType != LoginType.LOGIN_TYPE_NOTHING) {

            val intent = Intent(this, MainActivity::class.java)

            // CLEAR_TASK together with NEW_TASK empties the existing task, so MainActivity becomes
            // its only activity and back cannot reach login.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )

            // The action and extras first received by this screen are passed on unchanged.
            intent.action = getIntent().action

            if (getIntent().extras != null) {
                intent.putExtras(getIntent().extras!!)
            }

            startActivity(intent)

            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )

            finish()
        }
    }

    public override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {

        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Request code 4 is the one launchGoogleSignIn uses, so other results are ignored here.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {

                try {

                    // The progress layout stays up while Firebase sign-in runs; the error paths
                    // below switch back to the options.
                    showProgress()

                    val task = GoogleSignIn.getSignedInAccountFromIntent(
                                data
                            )

                    // A failed task throws ApiException, which is caught below. A null result
                    // fails the !! with an exception that is not caught.
                    val account = task.getResult(
                        ApiException::class.java
                    )!!

                    // Without an ID token no Firebase credential can be built, so this case is
                    // treated as a failed login.
                    val token = account.idToken

                    if (token == null) {
                        showLoginOptions()

                        val errorMessage = getString(R.string.authentication_failed)

                        showToast(
                            errorMessage,
                            false
                        )

                    } else {
                        // The second argument, the access token, is left null; the ID token alone
                        // builds the credential.
                        val cred = GoogleAuthProvider.getCredential(
                            token,
                            null
                        )

                        val fAuth = FirebaseAuth.getInstance()

                        // Passing this activity scopes the listener to it, so the Tasks API drops
                        // it when the activity stops; the outcome goes to LoginResultListener with
                        // code 2.
                        fAuth.signInWithCredential(
                            cred
                        ).addOnCompleteListener(
                            this,
                            LoginResultListener(
                                this,
                                2
                            )
                        )
                    }

                    // Logged for both the null and non-null value, but not when ApiException
                    // is thrown.
                    Analytics.logEvent(37, this)

                } catch (e: ApiException) {

                    // ApiException here means the sign-in intent carried a failed result, so the
                    // user gets a message and the options again.
                    val errorMessage = getString(R.string.check_your_connection)

                    showToast(
                        errorMessage,
                        true
                    )

                    showLoginOptions()
                }

            } else {
                // Sign-in did not succeed, so no login type is kept
                val settings = getSettings()
                settings.loginType = LoginType.LOGIN_TYPE_NOTHING
            }
        }
    }

    /**
     * Back sends the task to the background instead of finishing, so back never pops the login
     * screen off.
     */
    override fun onBackPressed() {
        try {
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

        // Progress is shown first. Branch 0 and a missing saved account switch to the options,
        // while the other paths leave progress up during navigation or silent sign-in. An ordinal
        // above 2 matches no branch, and progress stays.
        showProgress()

        val settings = getSettings()

        // The branch follows the enum's declaration order, so reordering LoginType's constants
        // changes which path runs.
        when (settings.loginType.ordinal) {
            0 -> {
                showLoginOptions()
            }
            1 -> {
                navigateToMain()
            }
            2 -> {

                // Null means no Google account is cached on the device, so the user has to sign in
                // interactively.
                val savedAccount = GoogleSignIn.getLastSignedInAccount(this)

                if (savedAccount == null) {
                    showLoginOptions()
                    // The options are shown beneath the Google sign-in screen, so they are already
                    // visible if it returns without success.
                    launchGoogleSignIn()
                } else {
                    // Success goes to LoginResultListener code 0 and failure to code 1, both on
                    // the main thread.
                    val task = GoogleSignInHelper.buildSignInClient(this).silentSignIn()
                    val executor = TaskExecutors.MAIN_THREAD
                    task.addOnSuccessListener(executor, LoginResultListener(this, 0))
                    task.addOnFailureListener(executor, LoginResultListener(this, 1))
                }
            }
        }
    }

    /**
     * The result comes back to onActivityResult under request code 4.
     */
    fun launchGoogleSignIn() {
        val signInClient = GoogleSignInHelper.buildSignInClient(
            this
        )
        val intent = signInClient.signInIntent
        startActivityForResult(
            intent,
            4
        )
    }

    /**
     * Shows the launch layout and hides the login one; showLoginOptions does the opposite, and
     * both read binding.
     */
    fun showProgress() {
        (binding.linearLayoutLaunch as LinearLayout).visibility = View.VISIBLE
        (binding.linearLayoutLogin as LinearLayout).visibility = View.GONE
    }

    fun showLoginOptions() {
        (binding.linearLayoutLaunch as LinearLayout).visibility = View.GONE
        (binding.linearLayoutLogin as LinearLayout).visibility = View.VISIBLE
    }
}
