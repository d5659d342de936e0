package viewmodel

import app.base.BaseActivity
import app.viewmodel.CategoryViewModel

/** The categories of the customized add sheet's dropdown. */
class SheetViewModel(activity: BaseActivity) : CategoryViewModel(activity) {
    fun load() = loadJob()
}
