package com.lordemex.linkstore.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import apicommon.ApiCallException
import apicommon.SimplePendingResult
import apiinternal.Equality
import apiinternal.PendingResultConversion
import apiinternal.TaskResultListener
import apiresults.OptionalResult
import app.feature.GoogleSignInHelper
import app.base.BaseActivity
import app.zip.SettingsBinding
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.lordemex.linkstore.R
import com.lordemex.linkstore.main.MainActivity
import credentials.GoogleTokenCredential
import enums.LoginType
import l2.b_2
import listeners.LoginAuthStateListener
import app.login.LoginClickListener
import listeners.LoginResultListener
import nl.joery.animatedbottombar.AnimatedBottomBar
import prompts.showToast
import signin.AccountSignInClient
import signin.AccountSignInResult
import signinutil.SignInIntents
import signinutil.SignInStore
import signinutil.SilentSignInCall
import tasks.DefaultExecutors
import tasks.TaskSource
import tracking.Analytics
import java.util.HashSet
import java.util.Objects

/**
 * Sign-in screen. It routes on the saved login type: it shows the options, goes straight to
 * MainActivity, or tries to reuse a Google account before asking the user.
 */
class LoginActivity : BaseActivity(
    null,
    true,
    null,
    false
) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var binding: SettingsBinding

    override fun onSignInCancelled() {

    }

    override fun onSignInRetry() {

    }

    override fun onSignInSkipped() {

    }

    override fun createContentView(): View {
        val view = layoutInflater.inflate(
            R.layout.login,
            null,
            false
        )

        // Id of the view checked last, reported when it is missing
        var missingViewId = R.id.animatedBottomBar
        // Views are checked in a fixed order. binding is assigned only when all eight are found,
        // so if this throws, showProgress and setupListeners will fail on the uninitialised
        // binding.
        val animatedBottomBar: AnimatedBottomBar? = b_2.l(view, R.id.animatedBottomBar)
        if (animatedBottomBar != null) {
            missingViewId = R.id.button_readMore
            val buttonReadMore: Button? = b_2.l(view, R.id.button_readMore)
            if (buttonReadMore != null) {
                missingViewId = R.id.cardView_signWithGoogle
                val cardViewSignWithGoogle: CardView? = b_2.l(view, R.id.cardView_signWithGoogle)
                if (cardViewSignWithGoogle != null) {
                    missingViewId = R.id.cardView_withoutSignIn
                    val cardViewWithoutSignIn: CardView? = b_2.l(view, R.id.cardView_withoutSignIn)
                    if (cardViewWithoutSignIn != null) {
                        missingViewId = R.id.linearLayout_launch
                        val linearLayoutLaunch: LinearLayout? = b_2.l(view, R.id.linearLayout_launch)
                        if (linearLayoutLaunch != null) {
                            missingViewId = R.id.linearLayout_login
                            val linearLayoutLogin: LinearLayout? = b_2.l(view, R.id.linearLayout_login)
                            if (linearLayoutLogin != null) {
                                missingViewId = R.id.linearLayout_progress
                                val linearLayoutProgress: LinearLayout? = b_2.l(view, R.id.linearLayout_progress)
                                if (linearLayoutProgress != null) {
                                    missingViewId = R.id.toolbar_bookmark
                                    val toolbarBookmark: Toolbar? = b_2.l(view, R.id.toolbar_bookmark)
                                    if (toolbarBookmark != null) {
                                        // This assumes the root of R.layout.login is a
                                        // LinearLayout; any other root throws ClassCastException.
                                        val root = view as LinearLayout
                                        binding = SettingsBinding(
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

        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The second argument tells the three buttons apart: 0 for the Google card, 1 for the
     * no-sign-in card, 2 for read more.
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

    fun registerAuthListener() {
        val instance = FirebaseAuth.getInstance()
        val listener = LoginAuthStateListener(
            this
        )
        instance.d.add(listener)
        instance.l.handler.post(
            com.google.firebase.auth.a_2(
                instance,
                listener
            )
        )
    }


    fun navigateToMain() {
        val settings = getSettings()

        // With no login type set this does nothing, and the activity stays open.
        if (settings.loginType != LoginType.LOGIN_TYPE_NOTHING) {

            val intent = Intent(this, MainActivity::class.java)

            // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity cannot return
            // here. finish() is still called below.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )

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

        // 4 is the request code used in launchGoogleSignIn; other codes are ignored here.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {

                try {

                    // Progress stays up on the credential path until the LoginResultListener with
                    // code 2 runs. The null-value and exception paths restore the options
                    // themselves.
                    showProgress()

                    val task = com.google.android.gms.auth.api.signin.a_2
                            .a(
                                data
                            )

                    // A failed task throws ApiCallException, which is caught below. A null result
                    // fails the !! with an exception that is not caught.
                    val account = task.getResult(
                        ApiCallException::class.java
                    )!!

                    val token = account.p

                    if (token == null) {
                        showLoginOptions()

                        val errorMessage = getString(R.string.authentication_failed)

                        showToast(
                            this,
                            errorMessage,
                            false
                        )

                    } else {
                        val cred = GoogleTokenCredential(
                            token,
                            null
                        )

                        val fAuth = FirebaseAuth.getInstance()

                        fAuth.d(
                            cred
                        ).addCompleteListener(
                            this,
                            LoginResultListener(
                                this,
                                2
                            )
                        )
                    }

                    // Logged for both the null and non-null value, but not when ApiCallException
                    // is thrown.
                    Analytics.logEvent(37, this)

                } catch (e: ApiCallException) {

                    val errorMessage = getString(R.string.check_your_connection)

                    showToast(
                        this,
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

    override fun onBackPressed() {
        try {
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

        showProgress()

        val settings = getSettings()

        // Routing depends on LoginType declaration order, so reordering its constants changes
        // behaviour. An ordinal above 2 leaves the progress layout showing.
        when (settings.loginType.ordinal) {
            0 -> {
                showLoginOptions()
            }
            1 -> {
                navigateToMain()
            }
            2 -> {

                val store = SignInStore.getInstance(this)
                val savedAccount = synchronized(store) {
                    store.savedAccount
                }

                // With no saved account there is nothing to sign in silently with, so the sign-in
                // intent is launched at once.
                if (savedAccount == null) {
                    showLoginOptions()
                    launchGoogleSignIn()
                } else {
                    val signInClient = GoogleSignInHelper.buildSignInClient(this)
                    val apiClient = signInClient.apiClient
                    val context = signInClient.applicationContext
                    val options = signInClient.options
                    val isNoImplementation = signInClient.signInMode() == 3
                    val logger = SignInIntents.logger
                    logger.debug("silentSignIn()")
                    logger.debug("getEligibleSavedSignInResult()")
                    // Throws NullPointerException "null reference" when options is null.
                    Objects.requireNonNull(options, "null reference")

                    // Reuse the saved sign-in result while it matches the options and has not expired
                    val optionsStore = SignInStore.getInstance(context)
                    val savedOptions = synchronized(optionsStore) {
                        optionsStore.savedOptions
                    }
                    val savedResult: AccountSignInResult?
                    if (savedOptions != null) {
                        val savedOptionsAccount = savedOptions.p
                        val optionsAccount = options.p
                        // The saved result is reusable only when all of these hold: p matches,
                        // options.r is false, either options.q is false or the saved q is true
                        // with equal t, and the saved A1 set contains every entry of options.A1.
                        // Order and duplicates in A1 are ignored.
                        if (savedOptionsAccount == optionsAccount && !options.r && ((!options.q
                                    || savedOptions.q && Equality.areEqual(options.t, savedOptions.t))
                                    && HashSet(savedOptions.A1()).containsAll(HashSet(options.A1())))) {
                            val accountStore = SignInStore.getInstance(context)
                            val account = synchronized(accountStore) {
                                accountStore.savedAccount
                            }
                            // Times are compared in seconds with a 300-second margin. For example,
                            // if u is 10,000, the account is accepted only while now is below
                            // 9,700.
                            savedResult = if (account != null && System.currentTimeMillis() / 1000L < account.u - 300L) {
                                AccountSignInResult(account, Status.s)
                            } else {
                                null
                            }
                        } else {
                            savedResult = null
                        }
                    } else {
                        savedResult = null
                    }

                    // The three outcomes are: an immediate reused result, an immediate failure
                    // with status 4 when signInMode() is 3, or an enqueued silent sign-in call.
                    val optionalResult = if (savedResult != null) {
                        logger.debug("Eligible saved sign in result found")
                        val result = SimplePendingResult<AccountSignInResult>(apiClient)
                        result.f(savedResult)
                        OptionalResult(result)
                    } else if (isNoImplementation) {
                        val failedResult = AccountSignInResult(null, Status(4, null))
                        val result = SimplePendingResult<AccountSignInResult>(apiClient)
                        result.f(failedResult)
                        OptionalResult(result)
                    } else {
                        logger.debug("trySilentSignIn()")
                        val enqueued = apiClient.a(SilentSignInCall(apiClient, context, options))
                        OptionalResult(enqueued)
                    }

                    val converter = AccountSignInClient.resultConverter
                    val resolver = PendingResultConversion.defaultResolver
                    val taskSource = TaskSource<GoogleSignInAccount>()
                    val resultListener = TaskResultListener(optionalResult, taskSource, converter, resolver)
                    // The pending result feeds taskSource. Success goes to LoginResultListener
                    // code 0 and failure to code 1, both on DefaultExecutors.defaultExecutor.
                    optionalResult.pendingResult.b(resultListener)
                    val task = taskSource.task
                    val successListener = LoginResultListener(this, 0)
                    Objects.requireNonNull(task)
                    val executor = DefaultExecutors.defaultExecutor
                    task.addSuccessListener(executor, successListener)
                    task.addFailureListener(executor, LoginResultListener(this, 1))
                }
            }
        }
    }

    fun launchGoogleSignIn() {
        val signInClient = GoogleSignInHelper.buildSignInClient(
            this
        )
        val context = signInClient.applicationContext
        val mode = signInClient.signInMode()
        // Mode 3 (index 2) gives the APPAUTH_SIGN_IN action, mode 4 (index 3) a plain intent, and
        // any other non-zero mode the NO_IMPL action.
        val modeIndex = mode - 1
        // A sign-in mode of 0 is not valid
        if (mode == 0) {
            throw NullPointerException()
        }
        val intent: Intent
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                val options = signInClient.options
                SignInIntents.logger.debug("getNoImplementationSignInIntent()")
                intent = SignInIntents.createSignInIntent(context, options)
                intent.action = "com.google.android.gms.auth.NO_IMPL"
            } else {
                intent = SignInIntents.createSignInIntent(context, signInClient.options)
            }
        } else {
            val options = signInClient.options
            SignInIntents.logger.debug("getFallbackSignInIntent()")
            intent = SignInIntents.createSignInIntent(context, options)
            intent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
        }
        // This request code must stay equal to the value checked in onActivityResult.
        startActivityForResult(
            intent,
            4
        )
    }

    /**
     * Launch and login layouts are shown one at a time; these two methods switch between them.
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
