/*
 * Edits a stored link's name, comment, note and category. loadData reads the link id from the
 * intent extras and starts LinkEditLoad in the view model's scope. Observers on the link and
 * categories LiveData then fill the form. On back or home, the form is compared with the loaded
 * link: a new category or changed text asks for confirmation and then saves, and no change simply
 * closes. The save item saves at once. Both save paths show a progress dialog, change the LinkItem
 * in place, and close the screen when the save job ends.
 */
package com.lordemex.linkstore.common.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import com.lordemex.linkstore.R
import com.lordemex.linkstore.databinding.CommonLinkEditBinding
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import app.dialog.ConfirmationDialog
import app.dialog.ProgressDialog
import kotlinx.coroutines.launch
import bookmark.observer.ActionClickListener
import app.link.observer.LinkEditObserver
import app.repository.changeCategory
import viewmodel.LinkEditLoad
import viewmodel.LinkEditViewModel

class LinkEditActivity : BaseActivity(
    R.id.linearLayout_linkEdit,
    true,
    R.id.toolbar_linkView,
    true
) {

    /**
     * Assigned in createView. Reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CommonLinkEditBinding

    /**
     * Created on the first viewModel() call and shared by every later call, so observers and saves
     * use one instance.
     */
    private val viewModelLazy = lazy {
        LinkEditViewModel(this)
    }

    override fun dismissProgress() {
        ProgressDialog.dismiss(this)
    }

    override fun createView(): View {
        return layoutInflater.inflate(
            R.layout.common_link_edit,
            null,
            false
        ).apply {
            binding = CommonLinkEditBinding.bind(this)
        } as LinearLayout
    }

    override fun observeViewModel() {
        // Each LiveData gets its own LinkEditObserver instance, distinguished by the second
        // argument.
        viewModel().categories.observe(
            this, LinkEditObserver(
                this,
                0
            )
        )
        viewModel().link.observe(
            this, LinkEditObserver(
                this,
                1
            )
        )
    }

    override fun loadData() {
        setTitle(getString(R.string.edit_link))
        // If the extras are missing or hold no "linkId", the result is null and the screen closes
        // without loading.
        getLinkId()?.let {
            val linkEditViewModel = viewModel()
            linkEditViewModel.viewModelScope.launch(block = LinkEditLoad(linkEditViewModel, it))
        } ?: run {
            finish()
        }
    }

    override fun initListeners() {
        binding.textViewValue.setOnClickListener(
            ActionClickListener(
                this
            )
        )
    }

    fun saveWithNewCategory(
        item: LinkItem,
        category: CategoryItem,
        comment: String,
        name: String,
        note: String
    ) {
        ProgressDialog.show(this)
        // The passed LinkItem is changed before the coroutine starts, so changeCategory persists
        // the new text along with the new category id.
        item.apply {
            this.comment = comment
            this.name = name
            this.note = note
        }
        val linkEditViewModel = viewModel()
        linkEditViewModel.viewModelScope.launch {
            changeCategory(item, category.id, linkEditViewModel.repositoryCommon)
        }
            .invokeOnCompletion { throwable ->
                    ProgressDialog.dismiss(this)
                    finish()
                }
    }

    fun saveChanges(
        item: LinkItem,
        comment: String,
        name: String,
        note: String
    ) {
        ProgressDialog.show(this)
        item.apply {
            this.comment = comment
            this.name = name
            this.note = note
        }
        // updateLink returns a Job. Its completion handler closes the screen the same way as
        // saveWithNewCategory.
        viewModel().updateLink(item)
            .invokeOnCompletion { throwable ->
                    ProgressDialog.dismiss(this)
                    finish()
                }
    }

    /**
     * The callback gets the user's answer. Yes runs the given save action, and no closes the
     * screen and discards the edits.
     */
    fun confirmUnsavedChanges(action: () -> Unit) {
        ConfirmationDialog.show(
            this,
            getString(R.string.would_you_like_to_save_your_changes),
            false
        ) {
            if (it) {
                action()
            } else {
                finish()
            }
        }
    }

    // Until the link and its categories have loaded, or while the spinner's name matches no
    // category, there is nothing to compare or save: back closes the screen, and the menu's
    // items go to BaseActivity.
    private fun isLoaded(): Boolean = viewModel().link.value != null &&
        viewModel().categories.value?.any { it.name == binding.spinnerCategory.selectedItem?.toString() } == true

    override fun onBackPressed() {
        if (!isLoaded()) return super.onBackPressed()
        // isLoaded has just confirmed a loaded link and a category whose name matches the spinner,
        // so these non-null asserts and first{} find values.
        val link = viewModel().link.value!!
        val selectedName = binding.spinnerCategory.selectedItem.toString()
        val category = viewModel().categories.value!!.first {
            it.name == selectedName
        }
        val comment = binding.editTextComment.text.toString()
        val name = binding.editTextTitle.text.toString()
        val note = binding.editTextNote.text.toString()
        // A category change takes priority. If the category and the title both changed,
        // saveWithNewCategory runs, and it also writes the three text fields.
        if (link.categoryId != category.id) {
            confirmUnsavedChanges {
                saveWithNewCategory(
                    link,
                    category,
                    comment,
                    name,
                    note
                )
            }
        } else if (link.comment == comment && link.name == name && link.note == note) {
            finish()
        } else {
            confirmUnsavedChanges { saveChanges(link, comment, name, note) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.link_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reads the same form state as onBackPressed. The order of checks is the same.
        if (!isLoaded()) return super.onOptionsItemSelected(item)
        val link = viewModel().link.value!!
        val selectedName = binding.spinnerCategory.selectedItem.toString()
        val category = viewModel().categories.value!!.first {
            it.name == selectedName
        }
        val comment = binding.editTextComment.text.toString()
        val name = binding.editTextTitle.text.toString()
        val note = binding.editTextNote.text.toString()
        // Any other item id does nothing here and still returns true.
        when (item.itemId) {
            /* Go to back screen */
            android.R.id.home -> {
                if (link.categoryId != category.id) {
                    confirmUnsavedChanges {
                        saveWithNewCategory(
                            link,
                            category,
                            comment,
                            name,
                            note
                        )
                    }
                } else if (link.comment == comment && link.name == name && link.note == note) {
                    finish()
                } else {
                    confirmUnsavedChanges { saveChanges(link, comment, name, note) }
                }
            }
            /* Save changes */
            R.id.item_save -> {
                // The save item skips the confirmation dialog that back and home show.
                if (category.id != link.categoryId) {
                    saveWithNewCategory(link, category, comment, name, note)
                } else {
                    saveChanges(link, comment, name, note)
                }
            }
        }
        return true
    }

    fun getLinkId(): String? {
        // The "linkId" key must match the extra that LinkViewActivity puts when it opens this
        // screen.
        return intent?.extras?.getString("linkId")
    }

    override fun viewModel(): LinkEditViewModel = viewModelLazy.value

    companion object {
        const val NO_VALUE = 0

    }
}
