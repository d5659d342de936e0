package com.lordemex.linkstore.databinding

import android.widget.ScrollView
import android.widget.TextView

/** View binding of layout about; AboutActivity looks the views up itself. */
class AboutBinding(
    val root: ScrollView, val androidSwipeLayout: TextView, val animatedBottomBar: TextView, val appIntro: TextView,
    val glide: TextView, val jsoup: TextView, val lottie: TextView, val materialRatingBar: TextView,
    val materialSearchBar: TextView, val okhttp: TextView, val version: TextView
)
