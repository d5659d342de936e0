/*
 * Lists the bookmarks of the category held in CategoryState.current and offers a button for adding
 * a link plus a menu of category operations. onResume either sends the user to MainActivity when
 * no category is set or calls viewModel.load(). Each load feeds the filteredLinks observer, which
 * switches between the list and the hint, sets the scroll bar indicator and refreshes the adapter.
 * Menu actions change the current category, save it through the view model, and reload it when the
 * sort changes. Each selection ends by invalidating the menu so the pin and unpin items are
 * recomputed.
 */
package com.lordemex.linkstore.bookmark

import android.content.Intent
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c.h.d.s.f0.d
import c.k.a.e
import c.k.a.f
import c.k.a.g
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lordemex.linkstore.BaseActivity
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.action.AddLinkListener
import com.lordemex.linkstore.bookmark.action.BookmarkPresenter
import com.lordemex.linkstore.bookmark.action.CategoryMenu
import com.lordemex.linkstore.bookmark.action.ChangePasswordListener
import com.lordemex.linkstore.bookmark.action.DeleteCategoryListener
import com.lordemex.linkstore.bookmark.action.LockCategoryListener
import com.lordemex.linkstore.bookmark.action.RemovePasswordListener
import com.lordemex.linkstore.bookmark.action.RenameCategoryListener
import com.lordemex.linkstore.bookmark.action.SearchQueryListener
import com.lordemex.linkstore.bookmark.adapter.BookmarkAdapter
import com.lordemex.linkstore.common.Ads
import com.lordemex.linkstore.common.CategoryState
import com.lordemex.linkstore.common.Dialogs
import com.lordemex.linkstore.common.ListState
import com.lordemex.linkstore.common.RevealViewTask
import com.lordemex.linkstore.common.type.ColorType
import com.lordemex.linkstore.common.type.SortType
import com.lordemex.linkstore.data.link.LinkTemplate
import com.lordemex.linkstore.main.MainActivity
import com.turingtechnologies.materialscrollbar.DragScrollBar
import java.util.Date

class BookmarkView : BaseActivity(R.layout.bookmark, R.id.relativeLayout_bookmark, R.id.toolbar_bookmark, true, true) {

    private val viewModel: BookmarkViewModel by lazy { BookmarkViewModel(BookmarkRepository(this), 1) }

    /**
     * The adapter refers to presenter, which is declared after it. Because both are lazy, the
     * presenter is built only when the adapter is first read, so the order of declaration does not
     * matter.
     */
    private val adapter: BookmarkAdapter by lazy { BookmarkAdapter(this,viewModel, presenter, 1) }
    private val presenter: BookmarkPresenter by lazy { BookmarkPresenter(this,viewModel) }
    /**
     * Shares the same view model and adapter instances, so its changes act on the list shown here.
     */
    private val menuHandler: CategoryMenu by lazy { CategoryMenu(this,viewModel, adapter) }

    override fun setupView() {

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@BookmarkView, RecyclerView.VERTICAL, false)
            // The qualified name is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@BookmarkView.adapter
        }

        findViewById<FloatingActionButton>(R.id.fab_addLink).apply {
            setOnClickListener{
                Dialogs.showLinkDialog(presenter.activity, null, LinkTemplate.empty(), AddLinkListener(presenter, adapter))
            }
            // Only the BLACK_RED and LIGHT_BLUE themes dim the button to 80% opacity. The other
            // themes keep the default.
            when(themeType()) {
                ColorType.BLACK -> {}
                ColorType.BLACK_RED -> alpha = 0.8f
                ColorType.WHITE -> {}
                ColorType.LIGHT_BLUE ->alpha = 0.8f
            }
        }

        viewModel.title.observe(this, Observer {
            title = it
        })

        viewModel.filteredLinks.observe(this, Observer {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            val hint = findViewById<LinearLayout>(R.id.linearLayout_hint)
            val progress = findViewById<LinearLayout>(R.id.linearLayout_progress)

            when {
                // Checks the unfiltered links, and a null list counts as empty. An empty category
                // takes the first branch, while a search that matches nothing still takes the
                // second.
                viewModel.links.value?.isEmpty() != false -> {
                    d.g(recyclerView)
                    d.h(hint)
                }

                else -> {
                    d.h(recyclerView)
                    d.g(hint)

                }
            }
            d.g(progress)

            // Uses the filtered list, so this can differ from the branch above. For example, with
            // 5 links and 0 matches the second branch runs, yet false is passed here.
            ListState.update(this,it.isNotEmpty())

            // The scroll bar indicator depends on the position of the category's sort type.
            when(CategoryState.current!!.sortType.ordinal){
                0, 1 -> {
                    findViewById<DragScrollBar>(R.id.dragScrollBar).k(e(this), true)
                }

                2, 3 -> {
                    findViewById<DragScrollBar>(R.id.dragScrollBar).k(g(this, true, true,true, false), true)
                }

                else -> {
                    findViewById<DragScrollBar>(R.id.dragScrollBar).k(f(this), true)
                }

            }

            // Rebinds the whole list after every emission.
            adapter.notifyDataSetChanged()
        })

        // The interstitial is shown at most once every three days.
        if(!settings.adsRemoved() && Ads.interstitial != null && Date().time - Ads.lastShown > 259200000L) {
            try {
                if(Ads.interstitial!!.isLoaded) {
                    Ads.interstitial!!.show()
                    Ads.lastShown = Date().time
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Handler() binds to the calling thread's Looper. The task receives the list and the
        // progress layout and runs after 500 ms.
        Handler().postDelayed(
            RevealViewTask(
                findViewById<RecyclerView>(R.id.recyclerView),
                findViewById<LinearLayout>(R.id.linearLayout_progress)
            ), 500)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bookmark, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs before the menu is shown and again after each invalidateOptionsMenu call. Exactly one
     * of pin and unpin is visible, and with no current category the pin item is the one shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        (menu.findItem(R.id.item_search).actionView as SearchView).setOnQueryTextListener(SearchQueryListener(menuHandler))

        val pins = menuHandler.settings.pinnedIds()
        val contains = CategoryState.current?.id?.let { pins.contains(it) } ?: false

        menu.findItem(R.id.item_pinCategory).isVisible = !contains
        menu.findItem(R.id.item_unpinCategory).isVisible = contains

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result of super is ignored, and this method always returns true.
        super.onOptionsItemSelected(item)
        val handler = menuHandler
        when (item.itemId) {
            R.id.item_changePasswordCategory -> {
                val actions = handler.categoryActions()
                Dialogs.showPasswordDialog(actions.activity, CategoryState.current!!, true, true, ChangePasswordListener(actions))
            }

            R.id.item_deleteCategory -> {
                val actions = handler.categoryActions()
                val activity = actions.activity
                val message = activity.getString(R.string.the_category_will_be_deleted_are_you_sure)
                Dialogs.showConfirmDialog(activity, message, false, DeleteCategoryListener(actions))
            }

            R.id.item_hideCategory -> {
                // The early return skips the invalidateOptionsMenu call at the end of this method.
                if (!handler.settings.isPremium()) {
                    val activity = handler.activity
                    Toast.makeText(activity, activity.getString(R.string.this_is_a_premium_feature), Toast.LENGTH_LONG).show()
                    return true
                }
                // If no category is current, the safe call does nothing, but saveCategory is still
                // called.
                CategoryState.current?.hide = true
                handler.viewModel.saveCategory()
            }

            R.id.item_lockCategory -> {
                if (!handler.settings.isPremium()) {
                    val activity = handler.activity
                    Toast.makeText(activity, activity.getString(R.string.this_is_a_premium_feature), Toast.LENGTH_LONG).show()
                    return true
                }
                val actions = handler.categoryActions()
                Dialogs.showPasswordDialog(actions.activity, CategoryState.current!!, false, false, LockCategoryListener(actions))
            }

            R.id.item_pinCategory -> {
                // For example, with 3 categories already pinned a toast is shown and nothing
                // changes.
                if (handler.settings.pinnedIds().size >= 3) {
                    val activity = handler.activity
                    Toast.makeText(activity, activity.getString(R.string.three_pinned_category), Toast.LENGTH_LONG).show()
                } else {
                    val settings = handler.settings
                    val id = CategoryState.current!!.id
                    // Adds the id to a new HashSet instead of changing the returned set in place.
                    // If the id is already there, nothing is written, and apply saves the
                    // preference asynchronously.
                    val pins = settings.pinSet()
                    if (!pins.contains(id)) {
                        val newPins = HashSet(pins)
                        newPins.add(id)
                        val editor = settings.preferences.edit()
                        editor.putStringSet("pinList", newPins)
                        editor.apply()
                    }
                }
            }

            R.id.item_removePasswordCategory -> {
                val actions = handler.categoryActions()
                Dialogs.showPasswordDialog(actions.activity, CategoryState.current!!, true, false, RemovePasswordListener(actions))
            }

            R.id.item_renameCategory -> {
                val actions = handler.categoryActions()
                val activity = actions.activity
                val message = activity.getString(R.string.please_enter_a_category_name)
                val hint = actions.activity.getString(R.string.name)
                Dialogs.showTextInputDialog(activity, message, hint, RenameCategoryListener(actions))
            }

            R.id.item_revealCategory -> {
                CategoryState.current?.hide = false
                handler.viewModel.saveCategory()
            }

            R.id.item_sortBookmarkByDate -> {
                // Saving before load() lets the reload pick up the new sort, and the reload runs
                // the filteredLinks observer again.
                CategoryState.current?.sort = SortType.DATE_ASC.value
                handler.viewModel.saveCategory()
                handler.viewModel.load()
            }

            R.id.item_sortBookmarkByName -> {
                CategoryState.current?.sort = SortType.NAME_ASC.value
                handler.viewModel.saveCategory()
                handler.viewModel.load()
            }

            R.id.item_sortBookmarkByScore -> {
                CategoryState.current?.sort = SortType.SCORE_ASC.value
                handler.viewModel.saveCategory()
                handler.viewModel.load()
            }

            R.id.item_unpinCategory -> {
                handler.settings.unpin(CategoryState.current!!.id)
            }
        }
        // Runs for every item, including ids not matched above, so the pin and unpin visibility
        // reflects any change made here.
        handler.activity.invalidateOptionsMenu()
        return true
    }

    override fun onResume() {
        super.onResume()
        // A missing category starts MainActivity with NEW_TASK and CLEAR_TOP and a fade
        // transition, without calling finish here. Otherwise load() refreshes the list.
        when (CategoryState.current) {
            null -> {
                val i = Intent(this, MainActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            else -> viewModel.load()
        }
    }

}
