package viewmodel

import app.base.BaseActivity
import app.viewmodel.CommonViewModel

/**
 * Empty body: repository, categories and links come from CommonViewModel.
 */
class TimelineViewModel(activity: BaseActivity) : CommonViewModel(activity) {
}
