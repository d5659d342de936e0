package viewmodel

import app.base.BaseActivity
import app.viewmodel.CommonViewModel

/**
 * Empty body: repository, link and categories all come from CommonViewModel.
 */
class LinkEditViewModel(activity: BaseActivity) : CommonViewModel(activity) {
}
