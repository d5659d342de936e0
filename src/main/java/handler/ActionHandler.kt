package handler

import android.content.Intent
import app.linkstore.home.HomeFragment
import app.transfer.HomeExportImportHandler

/** What the home tab's menu works with: its activity, settings, view model and the export/import handler. */
class ActionHandler(val fragment: HomeFragment) {
    val activity = fragment.baseActivity
    val settings = fragment.settings
    val viewModel = fragment.viewModel
    val exportImportHandler by lazy { HomeExportImportHandler(fragment) }

    // The document pickers answer in HomeFragment.onActivityResult.
    @Suppress("DEPRECATION")
    fun launchForResult(intent: Intent, requestCode: Int) = fragment.startActivityForResult(intent, requestCode)
}
