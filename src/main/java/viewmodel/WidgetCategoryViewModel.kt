package viewmodel

import app.base.BaseActivity
import app.viewmodel.CommonViewModel

/**
 * Repository, links and categories all come from CommonViewModel.
 */
class WidgetCategoryViewModel(activity: BaseActivity): CommonViewModel(activity) {
    fun getFilterOption() = preferences.showHiddenCategories
}
