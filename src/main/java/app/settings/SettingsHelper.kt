package app.settings

import android.app.Dialog
import android.content.Intent

import app.base.BaseActivity
import app.settings2.Language
import model.LoginType
import app.viewmodel.CommonViewModel

import com.google.firebase.auth.FirebaseAuth
import com.lordemex.linkstore.root.RootActivity

/**
 * viewModel defaults to the activity's common view model.
 */
class SettingsHelper(@JvmField val activity: BaseActivity, val viewModel: CommonViewModel = activity.commonViewModel()) {
    companion object {
        @JvmStatic
        fun signOut(settingsHelper: SettingsHelper) {
            // Stored uid and login type are cleared before RootActivity starts. The uid is
            // overwritten with "-" rather than removed.
            val firebaseAuth = FirebaseAuth.getInstance()
            firebaseAuth.signOut()
            settingsHelper.activity.settingsStore().saveString("firebaseUserUid", "-")
            settingsHelper.activity.settingsStore().saveLoginType(LoginType.LOGIN_TYPE_NOTHING)
            settingsHelper.activity.hideLoading()
            settingsHelper.activity.finish()

            val intent = Intent(settingsHelper.activity, RootActivity::class.java)
            // NEW_TASK with CLEAR_TOP restarts from RootActivity after this activity has already
            // called finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            settingsHelper.activity.startActivity(intent)
        }
    }

    /**
     * The index is saved before recreate so the recreated activity can read it. The dialog is
     * dismissed first so it does not outlive its window.
     */
    fun changeLanguage(activity: BaseActivity, dialog: Dialog, language: Language) {
        activity.settingsStore().putInt("language", language.index)
        dialog.dismiss()
        activity.recreate()
    }
}
