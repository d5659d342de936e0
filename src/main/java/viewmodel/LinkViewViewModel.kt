package viewmodel

import app.base.BaseActivity
import app.viewmodel.CommonViewModel

/**
 * Empty body: repository and link used by LinkViewLoad come from CommonViewModel.
 */
class LinkViewViewModel(activity: BaseActivity) : CommonViewModel(activity) {

}
