package app.transfer

import android.net.Uri
import app.base.BaseActivity
import app.linkstore.home.HomeFragment
import app.repository.NetworkRepository
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem

/**
 * activity defaults to the fragment's baseActivity, read once at construction.
 */
class HomeExportImportHandler(
    val fragment: HomeFragment,
    @JvmField
    val activity: BaseActivity = fragment.baseActivity
) {
    // The Excel export of the home menu.
    fun writeCsv(uri: Uri, categories: List<CategoryItem>, links: List<LinkItem>) =
        CsvExportJob(this, uri, categories, links).export()

    // The bookmarks file read by the import; the list of its links is offered when online.
    fun importHtml(html: String?) {
        if (html != null) NetworkRepository(activity).hasInternetConnection(ImportDialogCallback(this, html))
    }
}
