package app.transfer

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ExpandableListView
import androidx.fragment.app.g0_2
import app.categoryeditor.MessageUtils
import app.feature.DialogDismissClickListener
import app.listener.GroupExpandListener
import app.notification.HtmlLink
import app.ui.linkitem.MarketPurchaseListener
import com.lordemex.linkstore.R
import java.io.StringReader
import kotlin.jvm.internal.Ref
import ni.f_2
import oi.b_2
import oi.j_2

class ImportDialogCallback(private val handler: HomeExportImportHandler, private val html: String) :
    (Boolean) -> Unit {

    /**
     * p is the connectivity result; false only shows a message and stops.
     */
    override fun invoke(p: Boolean) {
        if (!p) {
            MessageUtils.showMessage(
                handler.activity,
                handler.activity.getString(R.string.check_your_connection),
                true
            )
            return
        }
        // LinkedHashMap keeps categories in page order for the dialog.
        val hashMap = LinkedHashMap<String, ArrayList<HtmlLink>>()
        // Links before the first h3 heading go to the default category.
        var categoryName = handler.activity.getString(R.string.default_category)
        var list = ArrayList<HtmlLink>()
        val treeBuilder: j_2 = b_2()
        val htmlDoc: f_2 = treeBuilder.d(StringReader(html), "", g0_2(treeBuilder))
        val body = htmlDoc.T("body", htmlDoc)
        // Each dt either starts a new category (contains h3) or holds one link.
        for (element in body.K("dt")) {
            if (element.K("h3").size > 0) {
                // Empty categories are dropped; a repeated heading name replaces the earlier list.
                if (list.size > 0)
                    hashMap[categoryName] = list
                categoryName = element.K("h3")[0].R()
                list = ArrayList<HtmlLink>()
            } else {
                val url = element.h(0).d("href")
                // Entries with an empty href are skipped.
                if (url.isNotEmpty())
                    list.add(HtmlLink(element.R(), url))
            }
        }
        // The last category is stored here because no later heading flushes it.
        if (list.isNotEmpty()) hashMap[categoryName] = list
        if (hashMap.isEmpty()) {
            MessageUtils.showMessage(
                handler.activity,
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
            handler.activity.findViewById(R.id.linearLayout_import)
        )
        val listView = layout.findViewById<ExpandableListView>(R.id.expandableListView)
        val cancelButton = layout.findViewById<Button>(R.id.button_cancel)
        val okButton = layout.findViewById<Button>(R.id.button_ok)
        val adapter = ImportListAdapter(handler.activity, hashMap)
        listView.setFocusable(false)
        listView.setAdapter(adapter)
        // -1 means no group expanded yet; the listener shares and updates this ref.
        val lastExpandedGroupPosition = Ref.IntRef()
        lastExpandedGroupPosition.element = -1
        listView.setOnGroupExpandListener(GroupExpandListener(lastExpandedGroupPosition, listView))
        cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 3))
        okButton.setOnClickListener(MarketPurchaseListener(dialog, handler, adapter))
        // Back press and outside touches cannot dismiss it; only the buttons act.
        dialog.setCancelable(false)
        dialog.setContentView(layout)
        dialog.show()
    }

}
