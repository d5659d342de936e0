/*
 * Shows a list of categories sorted by name in ascending order, and remembers the one the user
 * picks for the widget. setUpCategories connects the RecyclerView to a CategoryAdapter, then
 * passes the loaded list to CategoryListUpdater on the UI thread. onCategoryChosen saves the
 * chosen id and name in shared preferences and closes the dialog.
 */
package com.lordemex.linkstore.widget.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.core.BaseDialog
import app.common.core.data.loader.CategoryLoader
import app.common.core.settings.AppPreferences
import app.common.core.settings.sort.CategorySort
import app.common.core.ui.category.CategoryListUpdater
import app.common.core.ui.category.list.CategoryAdapter
import app.common.core.ui.category.list.CategoryDialogListener

import com.lordemex.linkstore.R

class CategoryDialog: BaseDialog(R.layout.widget_category_dialog, null, null, false, false), CategoryDialogListener {

    override fun setUpCategories() {
        val adapter = CategoryAdapter(this, this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@CategoryDialog)
            this.adapter = adapter
        }

        val loader = CategoryLoader(this)
        // The loader's callback goes through runOnUiThread, so the view is updated on the main
        // thread whichever thread the callback runs on.
        loader.load(false, CategorySort.NAME_ASC) { categoryList ->
            runOnUiThread(CategoryListUpdater(this, categoryList))
        }
    }

    override fun onCategoryChosen(categoryId: String, categoryName: String) {
        // Throws NullPointerException if preferences() returns null. The id and the name are
        // written in two separate edits, each queued with apply().
        preferences()!!.apply {
            val editor = sharedPreferences.edit()
            editor.putString("widgetChosenCategoryId", categoryId)
            editor.apply()
        }

        preferences()!!.apply {
            val editor = sharedPreferences.edit()
            editor.putString("widgetChosenCategoryName", categoryName)
            editor.apply()
        }

        // Closes the dialog only after both writes have been queued.
        finish()
    }
}
