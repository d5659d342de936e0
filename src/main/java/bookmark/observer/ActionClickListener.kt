/*
 * Runs a click action chosen by which constructor built the listener. Each public constructor
 * pairs one target type with a private click code, so onClick can cast target back to that type.
 * The actions cover a quick-add sheet, a clipboard copy, logout, a mail chooser, a web page,
 * dismissing a dialog and toggling a link's selection.
 */
package bookmark.observer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.Analytics
import app.categoryeditor.QuickAddSheet
import app.dialog.InformationDialog
import model.LoginType
import app.notification.HtmlLink
import app.prompt2.showToast
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.activity.LinkEditActivity
import com.lordemex.linkstore.help.HelpActivity
import com.lordemex.linkstore.main.MainActivity
import com.lordemex.linkstore.market.MarketActivity

/**
 * The primary constructor is private, so clickType and target only ever arrive as the pairs set by
 * the constructors below.
 */
class ActionClickListener private constructor(val clickType: Int, val target: Any) : View.OnClickListener {
    constructor(activity: BookmarkActivity) : this(CLICK_ADD_CATEGORY, activity)
    constructor(activity: LinkEditActivity) : this(CLICK_OPEN_LINK, activity)
    constructor(activity: MainActivity) : this(CLICK_LOG_OUT, activity)
    constructor(activity: HelpActivity) : this(CLICK_CONTACT_US, activity)
    constructor(dialog: InformationDialog) : this(CLICK_INFORMATION, dialog)
    constructor(activity: MarketActivity) : this(CLICK_ADS, activity)
    constructor(link: HtmlLink) : this(CLICK_SELECTION, link)

    override fun onClick(view: View) {
        when (clickType) {
            CLICK_ADD_CATEGORY -> {
                val c = target as BookmarkActivity
                val categoryList = c.viewModel.categories.value
                // No sheet is shown while the view model's category list has no value yet.
                if (categoryList != null) {
                    // The trailing lambda reloads the activity's category when the sheet calls
                    // back.
                    QuickAddSheet.show(c, categoryList, c.categoryItem, null) {
                        c.loadCategory()
                    }
                }
            }
            CLICK_OPEN_LINK -> {
                val c = target as LinkEditActivity
                val manager = c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the text shown in textViewValue as plain text labelled "text", then
                // confirms with a short toast.
                val data = ClipData.newPlainText("text", c.binding.textViewValue.text)
                manager.setPrimaryClip(data)
                c.showToast(c.getString(R.string.url_has_been_copied_to_the_clipboard), false)
            }
            CLICK_LOG_OUT -> {
                val c = target as MainActivity
                // Only a room login is reset and the activity finished; any other login type makes
                // this click do nothing.
                if (c.getSettings().loginType == LoginType.LOGIN_TYPE_ROOM) {
                    c.getSettings().loginType = LoginType.LOGIN_TYPE_NOTHING
                    c.finish()
                }
            }
            CLICK_CONTACT_US -> {
                val c = target as HelpActivity
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; if starting
                    // it throws, a long toast reports that no mail client is installed.
                    c.startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:support@mail.example")), ""))
                } catch (e: Exception) {
                    c.showToast(c.getString(R.string.no_email_clients_are_installed), true)
                }
            }
            CLICK_INFORMATION -> {
                val c = target as InformationDialog
                c.dismiss()
            }
            CLICK_ADS -> {
                val c = target as MarketActivity
                c.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/privacy-policy")))
                // Logs analytics event 9 with the activity after the view intent is started.
                Analytics.logEvent(9, c)
            }
            CLICK_SELECTION -> {
                val c = target as HtmlLink
                // Each click flips the link's selection state.
                c.isSelected = !c.isSelected
            }
        }
    }

    companion object {
        private const val CLICK_ADD_CATEGORY = 0
        private const val CLICK_OPEN_LINK = 1
        private const val CLICK_INFORMATION = 2
        private const val CLICK_CONTACT_US = 3
        private const val CLICK_LOG_OUT = 4
        private const val CLICK_SELECTION = 5
        private const val CLICK_ADS = 6
    }
}
