package com.lordemex.linkstore.widget.activity

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import app.base.BaseActivity
import app.callbacks.ActionDispatcher
import app.widget.WidgetCategoryChooser
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.enums.CategoryItemViewType
import kotlinx.coroutines.launch
import viewmodel.WidgetCategoryLoad
import viewmodel.WidgetCategoryViewModel

/**
 * The dialog-like screen the category widget's title opens: it lists the visible categories, and
 * the tapped one goes to the chooser, which stores it for the widget.
 */
class WidgetCategoryActivity : BaseActivity(null, false, null, false) {

    val viewModel by lazy { WidgetCategoryViewModel(this) }
    val chooser by lazy { WidgetCategoryChooser(this) }

    @JvmField
    val adapterLazy = lazy { ItemAdapter(this, null, CategoryItemViewType.WIDGET_CATEGORY) }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun createView(): View {
        val view = layoutInflater.inflate(R.layout.widget_category_chooser, null, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_widgetCategory)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapterLazy.value
        return view
    }

    override fun initListeners() {}

    override fun observeViewModel() {
        // No category: a message and the screen closes; otherwise the visible ones fill the list.
        viewModel.categories.observe(this, ActionDispatcher(this))
    }

    override fun loadData() {
        viewModel.viewModelScope.launch(block = WidgetCategoryLoad(viewModel))
    }

    override fun viewModel(): WidgetCategoryViewModel = viewModel
}
