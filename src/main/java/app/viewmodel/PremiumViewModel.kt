package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.repository.CommonRepository
import com.lordemex.linkstore.common.general.SettingsStore

/**
 * Premium state: the purchase flags BillingListener writes to the settings store.
 */
open class PremiumViewModel(
    context: Context,
    val repository: CommonRepository = CommonRepository(context, false)
) : ViewModel() {

    val preferences: SettingsStore = SettingsStore.getInstance(context)

    private fun flag(key: String) = preferences.sharedPreferences?.getBoolean(key, false) ?: false

    // The full version, bought once or by either subscription.
    fun isPremium() = flag("premiumPremium") || flag("subscriptionMonthly") || flag("subscriptionYearly")

    fun isWidgetPremium() = isPremium() || flag("premiumWidget")
}
