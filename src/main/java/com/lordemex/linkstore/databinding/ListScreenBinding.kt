package com.lordemex.linkstore.databinding

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of the list tabs (layouts favorite, notification, timeline): a hint shown when the list is empty. */
class ListScreenBinding(val root: RelativeLayout, @JvmField val linearLayoutHint: LinearLayout, @JvmField val recyclerView: RecyclerView,
                        val relativeLayout: RelativeLayout, val layout: Int)
