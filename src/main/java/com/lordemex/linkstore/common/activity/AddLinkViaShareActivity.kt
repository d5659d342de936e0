/*
 * Shows the share_intent layout and, on load, has its view model load, sending each value of the
 * view model's result LiveData to an ActionDispatcher bound to this activity. It has no progress
 * dialog to dismiss and sets no listeners.
 */
package com.lordemex.linkstore.common.activity

import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.callbacks.ActionDispatcher
import com.lordemex.linkstore.R
import viewmodel.AddLinkViaShareViewModel

class AddLinkViaShareActivity : BaseActivity(null, false, null, false) {
    /**
     * Built on the first viewModel() call and reused after that.
     */
    private val viewModelLazy = lazy {
        AddLinkViaShareViewModel(this)
    }

    override fun dismissProgress() {}

    override fun createView(): View {
        return layoutInflater.inflate(R.layout.share_intent, null, false) as LinearLayout
    }

    override fun observeViewModel() {
        viewModel().result.observe(this, ActionDispatcher(this))
    }

    override fun loadData() {
        viewModel().load()
    }

    override fun initListeners() {

    }

    override fun viewModel(): AddLinkViaShareViewModel = viewModelLazy.value

    companion object {
        const val NO_VALUE = 0
    }

}
