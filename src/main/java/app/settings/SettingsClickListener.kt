/*
 * Turns taps on settings rows into actions, with the behaviour chosen by the integer given at
 * construction. Code 0 runs account data deletion: it checks the last sign-in time, asks for
 * confirmation and connectivity, deletes remote data in a coroutine, then revokes Google access.
 * Code 1 builds a language picker dialog, code 2 signs the user out of Google, and every other
 * value builds a theme picker dialog. Everything goes through settingsActivity.settingsHelper,
 * which supplies the activity, its settings store and the view model. Results of Google tasks go
 * to SignInCallback or ActionDispatcher on the main thread.
 */
package app.settings

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.text.format.DateUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.viewModelScope

import app.callbacks.ActionDispatcher
import app.dialog.ConfirmationDialog
import app.dialog.ProgressDialog
import app.feature.DialogDismissClickListener
import app.feature.GoogleSignInHelper
import app.categoryeditor.MessageUtils
import app.repository.deleteFirestoreData

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.TaskExecutors
import com.lordemex.linkstore.R
import com.lordemex.linkstore.settings.SettingsActivity

import java.util.Date

import kotlinx.coroutines.launch

/**
 * One listener object handles one action; the same class is set on several views, each with its
 * own action code, and no state is kept between clicks.
 */
class SettingsClickListener(private val settingsActivity: SettingsActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The value falls back to 0 when the preferences object is null or the key is
                // missing. Zero is always more than an hour in the past, so a user with no
                // recorded sign-in goes down the re-sign-in branch.
                val lastSignInTime =
                    settingsActivity.settingsHelper.activity.settingsStore().preferences?.getLong("lastSignInTime", 0)
                        ?: 0L
                // Last sign-in is older than one hour: ask the user to sign in again first
                if (lastSignInTime < (Date().time - DateUtils.HOUR_IN_MILLIS)) {
                    // Example: if the last sign-in was two hours ago, this dialog appears instead
                    // of the deletion prompt. Only an explicit true from the dialog goes on to
                    // sign out.
                    ConfirmationDialog.show(
                        settingsActivity.settingsHelper.activity,
                        settingsActivity.settingsHelper.activity.getString(R.string.sign_out_and_login_again),
                        false
                    ) { accept ->
                        if (accept == true) {
                            // Signing out here does not delete anything; SignInCallback receives
                            // code 0 and its listener is bound to TaskExecutors.MAIN_THREAD, so it
                            // runs on the UI thread.
                            val gsc =
                                GoogleSignInHelper.buildSignInClient(settingsActivity.settingsHelper.activity)
                            gsc.signOut().addOnSuccessListener(
                                TaskExecutors.MAIN_THREAD,
                                SignInCallback(settingsActivity.settingsHelper, 0)
                            )
                        }
                    }
                } else {
                    // Reached only when the recorded sign-in is within the last hour. Example: a
                    // sign-in 20 minutes ago skips re-authentication and asks directly about
                    // deleting server data.
                    ConfirmationDialog.show(
                        settingsActivity.settingsHelper.activity,
                        settingsActivity.settingsHelper.activity.getString(R.string.your_whole_data_will_be_deleted_from_servers),
                        true
                    ) { ok ->
                        if (ok == true) {
                            // The connectivity check is asynchronous, and everything below runs
                            // inside its callback. Only an explicit false shows the connection
                            // message; any other value proceeds with deletion.
                            settingsActivity.settingsHelper.activity.connectionChecker().check { isOnline ->
                                if (isOnline == false) {
                                    MessageUtils.showMessage(
                                        settingsActivity.settingsHelper.activity,
                                        R.string.check_your_connection,
                                        "activity.getString(R.string.check_your_connection)",
                                        settingsActivity.settingsHelper.activity,
                                        true
                                    )
                                } else {
                                    // The progress dialog opens before the account lookup, so the
                                    // branch where no account is found hides the loading state
                                    // again itself.
                                    ProgressDialog.show(settingsActivity.settingsHelper.activity)

                                    // GoogleSignIn returns null when no Google account is signed
                                    // in on this device for the app, and in that case no deletion
                                    // is attempted.
                                    val account =
                                        GoogleSignIn.getLastSignedInAccount(settingsActivity.settingsHelper.activity)
                                    if (account != null) {
                                        val viewModel = settingsActivity.settingsHelper.viewModel
                                        // The coroutine lives in viewModelScope, so clearing the
                                        // view model cancels it. invokeOnCompletion fires on
                                        // normal completion, on an exception and on cancellation,
                                        // so access is revoked in every one of these cases, not
                                        // only after a successful delete.
                                        viewModel.viewModelScope.launch {
                                            deleteFirestoreData(viewModel.repository)
                                        }.invokeOnCompletion {
                                            // A fresh sign-in client is built inside the
                                            // completion handler rather than reusing the one from
                                            // the sign-out path, since the two paths never share
                                            // state.
                                            val gsc =
                                                GoogleSignInHelper.buildSignInClient(settingsActivity.settingsHelper.activity)
                                            val task = gsc.revokeAccess()
                                            // Both listeners go on the same task object: code 1
                                            // on success and code 2 on failure, each with its own
                                            // SignInCallback instance.
                                            task.addOnSuccessListener(
                                                TaskExecutors.MAIN_THREAD,
                                                SignInCallback(
                                                    settingsActivity.settingsHelper,
                                                    1
                                                )
                                            )
                                            task.addOnFailureListener(
                                                TaskExecutors.MAIN_THREAD,
                                                SignInCallback(
                                                    settingsActivity.settingsHelper,
                                                    2
                                                )
                                            )
                                        }
                                    } else {
                                        // An authentication message is shown when no signed-in
                                        // Google account exists, instead of trying to delete data
                                        // without one.
                                        MessageUtils.showMessage(
                                            settingsActivity.settingsHelper.activity,
                                            R.string.authentication_failed,
                                            "activity.getString(R.string.authentication_failed)",
                                            settingsActivity.settingsHelper.activity,
                                            true
                                        )
                                        // Closes the loading state that was opened a few lines
                                        // above before the account lookup.
                                        settingsActivity.settingsHelper.activity.hideLoading()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                // The language dialog is created on each tap, so every open gets new views and new
                // listeners bound to this dialog instance.
                val dialog =
                    Dialog(settingsActivity.settingsHelper.activity)
                // The layout is inflated against a ViewGroup looked up in the activity's layout.
                // The nullable cast allows that lookup to return null, in which case the inflated
                // view is returned unattached.
                val dialogView = (settingsActivity.settingsHelper.activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater).inflate(
                    R.layout.dialog_change_language,
                    (settingsActivity.settingsHelper.activity.findViewById(R.id.linearLayout_changeLanguage) as ViewGroup?)
                )
                // Each lookup uses !!, so a layout that lacks any of these ids throws a
                // NullPointerException as the dialog is built.
                val scrollView_languages =
                    dialogView.findViewById<ScrollView>(R.id.scrollView_languages)!!
                val linearLayout_english =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_english)!!
                val linearLayout_german =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_german)!!
                val linearLayout_spanish =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_spanish)!!
                val linearLayout_french =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_french)!!
                val linearLayout_russian =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_russian)!!
                val linearLayout_turkish =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_turkish)!!
                val linearLayout_arabic =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_arabic)!!
                val linearLayout_japanese =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_japanese)!!
                val linearLayout_korean =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_korean)!!
                val linearLayout_hindi =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_hindi)!!
                val button_cancel = dialogView.findViewById<Button>(R.id.button_cancel)!!


                // Each language row gets its own ThemeDialogClickListener holding the helper, this
                // dialog and a distinct code; the rows use codes 6 through 15 in the order they
                // appear here.
                linearLayout_english.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        6
                    )
                )
                linearLayout_german.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        7
                    )
                )
                linearLayout_spanish.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        8
                    )
                )
                linearLayout_french.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        9
                    )
                )
                linearLayout_russian.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        10
                    )
                )
                linearLayout_turkish.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        11
                    )
                )
                linearLayout_arabic.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        12
                    )
                )
                linearLayout_japanese.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        13
                    )
                )
                linearLayout_korean.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        14
                    )
                )
                linearLayout_hindi.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        15
                    )
                )
                // The cancel button uses DialogDismissClickListener with its own code, separate
                // from the codes given to the language rows.
                button_cancel.setOnClickListener(DialogDismissClickListener(dialog, 5))

                val display: Display = settingsActivity.settingsHelper.activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The scroll area is sized from the display. Example: a 1080 by 2400 display gives
                // a width of 864 and a height of 1600, which is 80 percent of the width and two
                // thirds of the height.
                val width = (size.x / 1.25).toInt()
                var height = (size.y / 1.5).toInt()

                // The scroll view's layout params are replaced with fixed pixel values, so its
                // size in the layout XML is ignored.
                scrollView_languages.layoutParams =
                    LinearLayout.LayoutParams(width, height)
                dialog.setCancelable(true)
                // The content view must be set before show so the dialog opens with the picker and
                // the listeners attached above.
                dialog.setContentView(dialogView)
                dialog.show()
            }
            // Signs out of Google only. ActionDispatcher takes the activity itself rather than the
            // helper and runs on the main thread once sign-out succeeds; a failed sign-out has no
            // listener here.
            2 -> {
                val gsc = GoogleSignInHelper.buildSignInClient(settingsActivity)
                gsc.signOut().addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionDispatcher(settingsActivity))
            }
            else -> {
                // Every action value other than 0, 1 and 2, including negative numbers, opens the
                // theme picker.
                val dialog =
                    Dialog(settingsActivity.settingsHelper.activity)
                val dialogView = (settingsActivity.settingsHelper.activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater).inflate(
                    R.layout.dialog_change_theme,
                    (settingsActivity.settingsHelper.activity.findViewById(R.id.linearLayout_changeTheme) as ViewGroup?)
                )
                // As in the language dialog, a missing id makes the !! lookup throw while the
                // dialog is being built.
                val linearLayout_container =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_container)!!
                val textView_themeDefault =
                    dialogView.findViewById<TextView>(R.id.textView_themeDefault)!!
                val textView_themeDark =
                    dialogView.findViewById<TextView>(R.id.textView_themeDark)!!
                val textView_themeCottonCandy =
                    dialogView.findViewById<TextView>(R.id.textView_themeCottonCandy)!!
                val linearLayout_themeSunIsUp =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_themeSunIsUp)!!
                val linearLayout_themePowerStone =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_themePowerStone)!!
                val linearLayout_themeDeadpool =
                    dialogView.findViewById<LinearLayout>(R.id.linearLayout_themeDeadpool)!!
                val button_cancel = dialogView.findViewById<Button>(R.id.button_cancel)!!


                // The three premium views are hidden only for premium users; everyone else still
                // sees them. The theme click listeners below are attached the same way in both
                // cases.
                if (settingsActivity.settingsHelper.activity.commonViewModel().isPremium()) {
                    dialogView.findViewById<View>(R.id.view_premium1)!!.visibility = View.GONE
                    dialogView.findViewById<View>(R.id.view_premium2)!!.visibility = View.GONE
                    dialogView.findViewById<View>(R.id.view_premium3)!!.visibility = View.GONE
                }

                // The theme rows use codes 0 through 5. These overlap no language code because the
                // language rows start at 6, so one ThemeDialogClickListener can tell both kinds of
                // choice apart.
                textView_themeDefault.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        0
                    )
                )
                textView_themeDark.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        1
                    )
                )
                textView_themeCottonCandy.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        2
                    )
                )
                linearLayout_themeSunIsUp.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        3
                    )
                )
                linearLayout_themePowerStone.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        4
                    )
                )
                linearLayout_themeDeadpool.setOnClickListener(
                    ThemeDialogClickListener(
                        settingsActivity.settingsHelper,
                        dialog,
                        5
                    )
                )
                // The cancel code here is 4, while the language dialog's cancel button uses 5.
                button_cancel.setOnClickListener(DialogDismissClickListener(dialog, 4))


                val display: Display = settingsActivity.settingsHelper.activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // Only the width is fixed, at two thirds of the display width, so 1080 gives 720.
                // The height wraps the content, unlike the language dialog, which also fixes its
                // height.
                val width = (size.x / 1.5).toInt()

                linearLayout_container.layoutParams =
                    LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)

                // The dialog is cancelable, so back or an outside tap closes it without any theme
                // listener running.
                dialog.setCancelable(true)
                dialog.setContentView(dialogView)
                dialog.show()
            }
        }
    }
}
