package viewmodel

import app.base.BaseActivity
import app.viewmodel.CategoryViewModel

/** The categories a shared link can be added to; result gets them once load has read them. */
class AddLinkViaShareViewModel(activity: BaseActivity) : CategoryViewModel(activity) {
    val result get() = categories

    fun load() = loadJob()
}
