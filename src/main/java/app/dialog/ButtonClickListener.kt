package app.dialog

import android.content.Intent
import android.view.View
import app.analytics.Analytics
import app.base.BaseActivity
import com.lordemex.linkstore.market.MarketActivity

/**
 * Click listener for [PremiumDialog] buttons.
 *
 * @param dialog [PremiumDialog] instance.
 * @param mode 0 for the cancel button, any other value for the start button.
 */
class ButtonClickListener(private val dialog: PremiumDialog, private var mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The cancel button still runs onConfirm, if one is set, before it closes the dialog.
        when (mode) {
            0 -> {
                dialog.onConfirm?.invoke()
                dialog.dismiss()
            }

            else -> {
                // Fails if the dialog is detached or hosted by an activity other than
                // BaseActivity.
                val context = dialog.activity as BaseActivity
                context.startActivity(Intent(context, MarketActivity::class.java))
                // The event id depends on isUpgrade: 43 when true, 42 otherwise.
                Analytics.logEvent(if (dialog.isUpgrade) 43 else 42, context)
                dialog.dismiss()
            }
        }
    }
}
