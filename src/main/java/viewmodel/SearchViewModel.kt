package viewmodel

import app.base.BaseActivity
import app.viewmodel.CommonViewModel

/**
 * Empty body: repository, categories and links come from CommonViewModel.
 */
class SearchViewModel(activity: BaseActivity) : CommonViewModel(activity) {
}
