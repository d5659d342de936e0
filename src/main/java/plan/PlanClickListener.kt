package plan

import android.view.View
import androidx.cardview.widget.CardView
import com.lordemex.linkstore.market.MarketActivity

/**
 * Click on a plan card of the market: the plan becomes the one "Select" buys, and its card takes
 * the selected colour while the other plan's card takes the unselected one.
 *
 * @param plan 0 for the monthly subscription, 1 for the yearly one.
 */
class PlanClickListener(
    private val card: CardView,
    private val selectedColor: Int,
    private val activity: MarketActivity,
    private val unselectedColor: Int,
    private val plan: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectedPlan = plan
        activity.binding.cardViewSubscriptionMonthly.setCardBackgroundColor(unselectedColor)
        activity.binding.cardViewSubscriptionYearly.setCardBackgroundColor(unselectedColor)
        card.setCardBackgroundColor(selectedColor)
    }
}
