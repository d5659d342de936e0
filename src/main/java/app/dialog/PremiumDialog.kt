/*
 * Offers the premium version, optionally as an upgrade with a custom message. The show helper
 * stores the options as fields, records the display time and logs an analytics event before
 * showing. ButtonClickListener then either runs onConfirm and dismisses (cancel, mode 0) or opens
 * MarketActivity, logs 43 for upgrades or 42 otherwise, and dismisses (start card, mode 1).
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.Analytics
import app.base.BaseActivity
import app.base.BaseDialogFragment
import com.lordemex.linkstore.databinding.DialogPremiumBinding
import java.util.Date

/** Dialog that offers the premium version. */
class PremiumDialog : BaseDialogFragment() {
    private var binding: DialogPremiumBinding? = null
    var isUpgrade = false
    var message: String? = null
    var onConfirm: (() -> Unit)? = null

    override fun releaseResources() {
        binding = null
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View {
        val newBinding = DialogPremiumBinding.inflate(layoutInflater, viewGroup, false)
        binding = newBinding
        return newBinding.root
    }

    override fun initListeners() {
        binding!!.buttonCancel.setOnClickListener(ButtonClickListener(this, 0))
        binding!!.cardViewStart.setOnClickListener(ButtonClickListener(this, 1))
    }

    override fun initViews() {
        // A null message keeps the text defined in the layout.
        if (message != null)
            binding!!.textViewExplanation.text = message
    }

    companion object {
        /**
         * Used to show [PremiumDialog].
         *
         * @param baseActivity Activity.
         */
        @JvmOverloads
        fun show(
            baseActivity: BaseActivity, isUpgrade: Boolean = false, message: String? = null,
            onConfirm: (() -> Unit)? = null, dismissCallback: (() -> Unit)? = null
        ) {
            val dialog = PremiumDialog()
            dialog.isCancelable = true
            dialog.isUpgrade = isUpgrade
            dialog.message = message
            dialog.onConfirm = onConfirm
            dialog.dismissCallback = dismissCallback

            // Saves the current time in epoch milliseconds under "lastPremiumDialogDisplayTime" on
            // every call, before the dialog actually appears.
            baseActivity.settings().putLong("lastPremiumDialogDisplayTime", Date().time)
            // Logs 45 for upgrades and 44 otherwise, matching the 43/42 pair logged when the start
            // card is tapped.
            Analytics.logEvent(if (isUpgrade) 45 else 44,
                baseActivity)
            dialog.show(baseActivity.supportFragmentManager, null)
        }
    }
}
