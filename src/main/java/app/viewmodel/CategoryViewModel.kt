package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.repository.getCategoryList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The categories of the add-category dialog and the category dropdown: addCategory adds one,
 * loadJob posts the list again.
 */
open class CategoryViewModel(activity: BaseActivity) : CommonViewModel(activity) {

    fun loadJob(): Job = viewModelScope.launch {
        categories.postValue(repositoryCommon.getCategoryList())
    }
}
