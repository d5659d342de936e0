/*
 * Starts TimelineLoad in viewModelScope and returns its Job. It also exposes the
 * showHiddenCategories preference so callers can read it.
 */
package viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.viewmodel.CommonViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Repository, categories and links come from CommonViewModel.
 */
class TimelineViewModel(activity: BaseActivity) : CommonViewModel(activity) {
    fun loadTimeline(): Job = viewModelScope.launch(block = TimelineLoad(this))

    fun getFilterOption() = preferences.showHiddenCategories
}
