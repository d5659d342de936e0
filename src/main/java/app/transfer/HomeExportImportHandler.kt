package app.transfer

import app.base.BaseActivity
import app.linkstore.home.HomeFragment

/**
 * activity defaults to the fragment's baseActivity, read once at construction.
 */
class HomeExportImportHandler(
    val fragment: HomeFragment,
    val activity: BaseActivity = fragment.baseActivity
)
