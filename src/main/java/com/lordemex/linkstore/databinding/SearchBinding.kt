package com.lordemex.linkstore.databinding

import android.widget.LinearLayout

/** View binding of layout search. */
class SearchBinding(val root: LinearLayout, val includeSearchableScreen: SearchScreenBinding, val linearLayoutSearch: LinearLayout)
