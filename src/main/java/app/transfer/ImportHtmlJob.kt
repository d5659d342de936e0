/*
 * Imports the selected links from the dialog's adapter. It loads the category list once on the
 * repository's dispatcher and creates each missing category by name. It then adds every selected
 * link whose URL passes URLUtil.isValidUrl, using its title and URL. Afterwards it closes the
 * progress dialog, refreshes the fragment and logs an analytics event.
 */
package app.transfer

import android.webkit.URLUtil
import app.analytics.Analytics
import app.dialog.ProgressDialog
import app.repository.getCategoryList
import kotlinx.coroutines.withContext

class ImportHtmlJob(private val handler: HomeExportImportHandler, private val importer: ImportListAdapter) {

    suspend fun run() {
        val repository = handler.activity.getCommonRepository()
        val categories = withContext(repository.coroutineContext) { repository.getCategoryList() }

        importer.linksByCategory.forEach { (categoryName, htmlLinks) ->
            val exist = categories.any { it.name == categoryName }
            if (!exist)
                repository.addCategory(categoryName)
            // The lookup by name comes after any insert, so both new and existing categories yield
            // an id.
            val category = repository.getCategoryByName(categoryName)

            htmlLinks.forEach { htmlLink ->
                if (htmlLink.isSelected && URLUtil.isValidUrl(htmlLink.url))
                    repository.addLink(
                        category.id, "", "", false, "",
                        htmlLink.title, "",
                        HashMap(), 0.0f, htmlLink.url
                    )
            }
        }

        ProgressDialog.dismiss(handler.activity)
        handler.fragment.refreshData()
        Analytics.logEvent(32, handler.activity)
    }

}
