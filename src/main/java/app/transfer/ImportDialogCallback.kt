/*
 * Takes the connection check result and, when online, turns the bookmarks HTML into links grouped
 * by category and shows them in a dialog for selection. Parsing walks every dt element found by
 * Jsoup in document order and fills a LinkedHashMap from category name to links. The OK button
 * hands the list adapter to ImportHtmlJob in the activity's lifecycle scope behind a progress
 * dialog.
 */
package app.transfer

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import androidx.lifecycle.lifecycleScope
import app.dialog.ProgressDialog
import app.listener.GroupExpandListener
import app.notification.HtmlLink
import com.lordemex.linkstore.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

class ImportDialogCallback(private val handler: HomeExportImportHandler, private val html: String) :
    (Boolean) -> Unit {

    override fun invoke(p: Boolean) {
        // When offline, a message is shown and nothing is parsed.
        if (!p) {
            handler.activity.showMessage(
                handler.activity.getString(R.string.check_your_connection),
                true
            )
            return
        }
        val hashMap = LinkedHashMap<String, ArrayList<HtmlLink>>()
        // Links that come before the first heading are grouped under the default category string.
        var categoryName = handler.activity.getString(R.string.default_category)
        var list = ArrayList<HtmlLink>()
        val body = Jsoup.parse(html).body()
        for (element in body.getElementsByTag("dt")) {
            // A dt holding an h3 starts a new category. The links gathered so far are stored under
            // the previous name only if there are any, so a heading with no links never appears.
            // For dt A, dt h3 Work, dt B, the map becomes default to [A] and Work to [B]. A
            // repeated heading replaces the earlier list under that name.
            if (element.getElementsByTag("h3").size > 0) {
                if (list.size > 0)
                    hashMap[categoryName] = list
                categoryName = element.getElementsByTag("h3")[0].text()
                list = ArrayList<HtmlLink>()
            } else {
                // A link dt takes the href of its first child; entries with an empty href are
                // skipped.
                val url = element.child(0).attr("href")
                if (url.isNotEmpty())
                    list.add(HtmlLink(element.text(), url))
            }
        }
        // The last category is stored here, since no later heading flushes it.
        if (list.isNotEmpty()) hashMap[categoryName] = list
        if (hashMap.isEmpty()) {
            handler.activity.showMessage(
                handler.activity.getString(R.string.html_import_empty_data_error),
                true
            )
            return
        }
        val dialog = Dialog(handler.activity)
        val inflater =
            (handler.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        val layout = inflater.inflate(
            R.layout.dialog_import_list,
            handler.activity.findViewById<ViewGroup>(R.id.linearLayout_import)
        )
        val listView = layout.findViewById<ExpandableListView>(R.id.expandableListView)!!
        val cancelButton = layout.findViewById<Button>(R.id.button_cancel)!!
        val okButton = layout.findViewById<Button>(R.id.button_ok)!!
        val adapter = ImportListAdapter(handler.activity, hashMap)
        listView.setFocusable(false)
        listView.setAdapter(adapter)
        // The group expand listener receives this shared mutable holder, starting at -1, along
        // with the list view.
        val lastExpandedGroupPosition = Ref.IntRef()
        lastExpandedGroupPosition.element = -1
        listView.setOnGroupExpandListener(GroupExpandListener(lastExpandedGroupPosition, listView))
        cancelButton.setOnClickListener { dialog.dismiss() }
        // OK imports the selected links behind the progress dialog.
        okButton.setOnClickListener {
            dialog.dismiss()
            ProgressDialog.show(handler.activity)
            handler.activity.lifecycleScope.launch { ImportHtmlJob(handler, adapter).run() }
        }
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false)
        dialog.setContentView(layout)
        dialog.show()
    }

}
