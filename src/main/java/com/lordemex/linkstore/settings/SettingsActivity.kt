/*
 * Builds the settings screen by binding the inflated layout into a SettingsBinding by hand. It
 * then attaches one check listener to the bookmark switch and one click listener to each of four
 * rows, and sets the switch, hint text and row visibility from the session. bindListeners reads
 * the lateinit binding, so it must not run before createContentView has assigned it, or that
 * access throws.
 */
package com.lordemex.linkstore.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.lordemex.linkstore.databinding.SettingsBinding
import com.lordemex.linkstore.R
import model.LoginType
import app.settings.SettingsCheckListener
import app.settings.SettingsClickListener
import app.settings.SettingsHelper

class SettingsActivity : BaseActivity(R.id.linearLayout_settings, true, R.id.toolbar_settings, true) {

    /**
     * Built on first access and then reused; settingsHelper returns this same instance, not a new
     * one.
     */
    val viewModel by lazy { SettingsHelper(this) }
    val settingsHelper get() = viewModel
    lateinit var binding: SettingsBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun setupTitle() {
        setTitle(getString(R.string.settings))
    }

    override fun onContentReady() {}

    /**
     * Each required child is looked up by ID, and the first missing one throws, so a layout
     * lacking any of the seven views fails here rather than later in bindListeners.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.settings, null, false)

        // Stops at the first required view that is missing from the layout
        fun missingView(id: Int): Nothing {
            // Resolving the ID to its resource name lets the error message name the missing view.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val linearLayoutDeleteAccount =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_deleteAccount)
                ?: missingView(R.id.linearLayout_deleteAccount)
        val linearLayoutLanguage =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_language)
                ?: missingView(R.id.linearLayout_language)
        // The inflated root must itself be a LinearLayout, or this cast throws.
        val root = view as LinearLayout
        val linearLayoutSignOut =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_signOut)
                ?: missingView(R.id.linearLayout_signOut)
        val linearLayoutTheme =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_theme)
                ?: missingView(R.id.linearLayout_theme)
        val switchDisableOpeningBookmarks =
            ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_disableOpeningBookmarks)
                ?: missingView(R.id.switch_disableOpeningBookmarks)
        val textViewSwitchHint =
            ViewBindings.findChildViewById<TextView>(view, R.id.textView_switchHint)
                ?: missingView(R.id.textView_switchHint)
        val toolbarSettings =
            ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar_settings)
                ?: missingView(R.id.toolbar_settings)

        // root fills both the first and the fourth constructor slot, so those two binding
        // properties refer to the same view.
        binding = SettingsBinding(
            root,
            linearLayoutDeleteAccount,
            linearLayoutLanguage,
            root,
            linearLayoutSignOut,
            linearLayoutTheme,
            switchDisableOpeningBookmarks,
            textViewSwitchHint,
            toolbarSettings
        )
        return root
    }

    override fun onPostCreate() {}

    override fun bindListeners() {
        binding.switchDisableOpeningBookmarks.setOnCheckedChangeListener(
            SettingsCheckListener(this)
        )
        // The four rows share one listener class and are told apart only by this code: 0 delete
        // account, 1 language, 2 sign out, 3 theme.
        binding.linearLayoutDeleteAccount.setOnClickListener(
            SettingsClickListener(this, 0)
        )
        binding.linearLayoutLanguage.setOnClickListener(
            SettingsClickListener(this, 1)
        )
        binding.linearLayoutSignOut.setOnClickListener(
            SettingsClickListener(this, 2)
        )
        binding.linearLayoutTheme.setOnClickListener(
            SettingsClickListener(this, 3)
        )

        // Comparing with != false sends a null preferences object and an absent key (default true)
        // to the enabled branch; only a stored false reaches else. Because the check listener is
        // already attached above, setting isChecked here fires it whenever the value differs from
        // the switch's current state.
        if (session.preferences?.getBoolean("openBookmarks", true) != false) {
            binding.switchDisableOpeningBookmarks.isChecked = true
            binding.textViewSwitchHint.text = getString(R.string.open_bookmarks_in_linkstore_on)
        } else {
            binding.switchDisableOpeningBookmarks.isChecked = false
            binding.textViewSwitchHint.text = getString(R.string.open_bookmarks_in_linkstore_off)
        }

        // For the Room login type both account rows are hidden, although their click listeners
        // stay attached.
        if(session.loginType() == LoginType.LOGIN_TYPE_ROOM){
            binding.linearLayoutDeleteAccount.visibility = View.GONE
            binding.linearLayoutSignOut.visibility = View.GONE
        }
    }
}
