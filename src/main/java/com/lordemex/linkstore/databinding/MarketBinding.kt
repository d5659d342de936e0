package com.lordemex.linkstore.databinding

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

/** View binding of layout market; MarketActivity looks the views up itself. */
class MarketBinding(
    val root: RelativeLayout, val cardViewPrivacyPolicy: CardView, val cardViewSave: CardView,
    val cardViewSelect: CardView, val cardViewSubscriptionMonthly: CardView, val cardViewSubscriptionYearly: CardView,
    val frameLayoutContainer: FrameLayout, val relativeLayoutMarket: RelativeLayout, val textViewDiscount: TextView,
    val textViewMarketExplanation: TextView, val textViewPriceMonthly: TextView, val textViewPriceMonthlyOfYearly: TextView,
    val textViewPriceYearly: TextView, val toolbarMarket: Toolbar
)
