package viewmodel

import app.base.BaseActivity
import app.viewmodel.CommonViewModel

/**
 * No body: repository, links and categories all come from CommonViewModel.
 */
class WidgetCategoryViewModel(activity: BaseActivity): CommonViewModel(activity)
