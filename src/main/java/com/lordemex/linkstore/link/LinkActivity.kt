/*
 * Shows the link held in DataHolder.linkItem as tabbed pages, a preview page only when preferences
 * allow it, then notes and details. Menu items share the link's value as text or open it with
 * ACTION_VIEW, and each records a UserAction. On resume, a missing link sends the user back to
 * MainActivity. Otherwise tutorial steps 6 to 8 are requested in order.
 */
package com.lordemex.linkstore.link

import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import app.core.base.BaseActivity
import app.core.base.BaseFragment
import app.core.base.page.adapter.LinkPagerAdapter
import app.core.base.page.fragment.LinkDetailsFragment
import app.core.base.page.fragment.LinkNotesFragment
import app.core.base.page.fragment.LinkPreviewFragment
import app.core.base.util.DataHolder
import app.core.base.util.TutorialManager
import app.core.base.util.type.TutorialStep
import app.core.base.util.type.UserAction
import com.google.android.material.tabs.TabLayoutMediator
import com.lordemex.linkstore.R
import com.lordemex.linkstore.main.MainActivity
import kotlinx.android.synthetic.main.link.*

class LinkActivity : BaseActivity(R.layout.link, toolbarId = R.id.toolbar_link, backButton = true,
    expandible = true) {

    override fun setupViews() {

        viewPager2.apply {
            adapter = LinkPagerAdapter(this@LinkActivity,
                mutableListOf<BaseFragment>(LinkNotesFragment(), LinkDetailsFragment()).apply {
                    // Insertion at index 0 gives preview, notes, details; without preview the
                    // pages are notes, details.
                    if (preferences().isPreviewEnabled()) add(0, LinkPreviewFragment())
                })
            // Swiping is off, so pages change only through the tabs.
            isUserInputEnabled = false
            // With at most three pages, every page stays created once it has been visited.
            offscreenPageLimit = 3
        }

        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.view)
                1 -> tab.text = getString(R.string.notes)
                2 -> tab.text = getString(R.string.details)
            }
        }.attach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.link, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is ignored, and the method always reports the item as handled.
        super.onOptionsItemSelected(item)

        when(item.itemId) {
            R.id.item_share -> {
                // run builds the send intent from the link, then apply launches a chooser with it.
                // The !! throws if no link is selected.
                DataHolder.linkItem!!.run {
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        // The shared text is the link value, a blank line, then the app's share
                        // message.
                        putExtra(Intent.EXTRA_TEXT, value + "\n\n" + getString(R.string.shared_link_text))
                    }
                }.apply {
                    startActivity(Intent.createChooser(this, null))
                }

                UserAction.ACTION_SHARE.record(this)
            }
            R.id.item_forward -> {
                DataHolder.linkItem!!.run {
                    // startActivity throws ActivityNotFoundException if no app can view the parsed
                    // URI.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value)))
                }

                UserAction.ACTION_FORWARD.record(this)
            }
        }

        return true
    }

    override fun onResume() {
        super.onResume()

        // Without a selected link there is nothing to show, so go back to the main screen
        if (DataHolder.linkItem == null) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one on
            // top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Returning here skips the tutorial steps.
            return
        }

        // The !! requires the TutorialManager instance to exist already.
        TutorialManager.getInstance()!!.run {
            showStep(this@LinkActivity, TutorialStep.STEP6, true)
            showStep(this@LinkActivity, TutorialStep.STEP7, true)
            showStep(this@LinkActivity, TutorialStep.STEP8, true)
        }
    }
}
