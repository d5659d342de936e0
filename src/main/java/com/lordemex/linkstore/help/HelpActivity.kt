/*
 * Shows the help screen: it builds its view from HelpBinding, fills an expandable list through
 * HelpAdapter, and sends taps on the mail row to ActionClickListener. BaseActivity receives the
 * layout and toolbar ids. The overrides supply the title, content view and view setup, and leave
 * the menu and post-setup hooks empty.
 */
package com.lordemex.linkstore.help

import android.view.View
import android.widget.ExpandableListView

import app.base.BaseActivity

import helplist.HelpAdapter
import helplist.HelpGroupExpandListener

import bookmark.observer.ActionClickListener

import com.lordemex.linkstore.R
import com.lordemex.linkstore.databinding.HelpBinding

import kotlin.jvm.internal.Ref

class HelpActivity : BaseActivity(R.id.linearLayout_help, true, R.id.toolbar_help, true) {
    /**
     * Assigned in createContentView; setupViews reads it, so setupViews must run after
     * createContentView.
     */
    private lateinit var binding: HelpBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun setupTitle() {
        setTitle(getString(R.string.help_and_feedback))
    }

    override fun setupToolbarMenu() {

    }

    override fun createContentView(): View {

        binding = HelpBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onSetupDone() {

    }

    override fun setupViews() {
        val expandableListView: ExpandableListView = binding.expandableListView
        expandableListView.isFocusable = false
        expandableListView.setAdapter(HelpAdapter(this))

        // Index of the last expanded group, -1 while none is expanded
        val lastExpandedIndex = Ref.IntRef()
        lastExpandedIndex.element = -1
        // The listener shares this IntRef, so the last expanded index persists across expand
        // events.
        expandableListView.setOnGroupExpandListener(
            HelpGroupExpandListener(
                lastExpandedIndex,
                this
            )
        )

        binding.linearLayoutSendMail.setOnClickListener(ActionClickListener(this))
    }

}
