package com.lordemex.linkstore.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

/** View binding of layout settings; SettingsActivity looks the views up itself. */
class SettingsBinding(
    val root: LinearLayout, val linearLayoutDeleteAccount: LinearLayout, val linearLayoutLanguage: LinearLayout,
    val linearLayoutSettings: LinearLayout, val linearLayoutSignOut: LinearLayout, val linearLayoutTheme: LinearLayout,
    val switchDisableOpeningBookmarks: SwitchCompat, val textViewSwitchHint: TextView, val toolbarSettings: Toolbar
)
