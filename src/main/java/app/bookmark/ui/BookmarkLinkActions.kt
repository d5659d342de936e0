/*
 * Handles the per-link actions (open, favorite, edit, reminder, share, delete, rate) for a list
 * hosted either by a fragment or by an activity. Adapter and view model come lazily from the
 * fragment when one is given, otherwise from the activity, so at least one host must be non-null.
 * Each change goes through the view model, then the adapter is notified and refreshAfterChange
 * reloads the list through whichever host exists. Delete and rate open a dialog before writing
 * anything.
 */
package app.bookmark.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import adapter.ItemAdapter
import app.analytics.Analytics
import app.base.BaseActivity
import app.dialog.ConfirmationDialog
import app.dialog.ProgressDialog
import app.feature.DialogDismissClickListener
import app.feature.RatingChangeListener
import app.feature.RatingSaveClickListener
import app.feature.showAddNotificationDialog
import app.fragments.SearchFragment as BookmarkFragment
import app.listener.LinkItemClickListener
import app.viewmodel.CommonViewModel
import app.viewmodel.addNotification
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import viewmodel.deleteLink
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.activity.LinkEditActivity
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.datamanager.database.item.LinkItem

class BookmarkLinkActions(
    private val activity: BookmarkActivity?,
    private val fragment: BookmarkFragment?,
    private val context: BaseActivity = if (fragment != null) fragment.baseActivity else activity as BaseActivity,
) : LinkItemClickListener {

    /**
     * Lazy, so the host's adapter is read at first use rather than at construction; activity!!
     * throws if neither host exists.
     */
    private val adapter: ItemAdapter by lazy {
        fragment?.adapter ?: activity!!.adapter
    }

    private val viewModel: CommonViewModel by lazy {
        fragment?.viewModel ?: activity!!.viewModel
    }

    /**
     * Reloads through the fragment if present, otherwise reloads the activity's category.
     */
    private fun refreshAfterChange() {
        if (fragment != null) fragment.reloadLinks() else activity!!.loadCategory()
    }

    override fun openLink(item: LinkItem) {
        // The default is true both when the preferences object is null and when the key is
        // missing.
        val isEmbedded = viewModel.preferences.sharedPreferences
            ?.getBoolean("openBookmarks", true) ?: true
        // A link containing "spotify" always goes to an external ACTION_VIEW, even when embedded
        // viewing is on; the embedded viewer receives only the id.
        if (isEmbedded && !item.value.contains("spotify")) {
            val intent = Intent(context, LinkViewActivity::class.java)
            intent.putExtra("linkId", item.id)
            context.startActivity(intent)
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.value)))
        }
    }

    override fun toggleFavorite(item: LinkItem) {
        // The flag is flipped on the item in place before saving, so the row shows the new state
        // once the adapter is notified.
        item.favorite = !item.favorite
        viewModel.updateLink(item)
        adapter.notifyDataSetChanged()
        // The analytics event depends on the new state of the flag, not the old one.
        if (item.favorite) Analytics.track(29, context)
        else Analytics.track(30, context)
    }

    override fun editLink(item: LinkItem, position: Int) {
        // The editor receives only the link id.
        val intent = Intent(context, LinkEditActivity::class.java)
        intent.putExtra("linkId", item.id)
        context.startActivity(intent)
        Analytics.track(26, context)
    }

    override fun addNotification(item: LinkItem) {
        // The add runs in viewModelScope, so it is cancelled if the view model is cleared.
        showAddNotificationDialog(context) { notificationDate ->
            viewModel.viewModelScope.launch { viewModel.addNotification(item, notificationDate) }
        }
    }

    override fun shareLink(item: LinkItem, position: Int) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "${item.value}\n\n${context.getString(R.string.shared_link_text)}"
        )

        // A null title gives the system chooser its default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        context.startActivity(shareIntent)
        Analytics.track(36, context)
    }

    override fun deleteLink(item: LinkItem, position: Int) {
        ConfirmationDialog.show(
            context,
            context.getString(R.string.the_bookmark_will_be_deleted_are_you_sure),
            false
        ) { result: Boolean ->
            if (result) {
                // The fragment host shows an ad while the activity host shows a progress dialog
                // during the delete.
                if (fragment != null) fragment.showAd() else ProgressDialog.show(activity!!)
                // invokeOnCompletion runs on any completion of the job, including failure or
                // cancellation, so the list refreshes in every case.
                viewModel.deleteLink(item).invokeOnCompletion {
                    // Refresh the rows, then reload the list
                    adapter.notifyDataSetChanged()
                    refreshAfterChange()
                    Analytics.track(25, context)
                }
            }
        }
    }

    override fun rateLink(item: LinkItem, position: Int) {
        val currentScore = item.score
        // Runs when the rating is saved: it writes the new score onto the item, persists it and
        // refreshes the list.
        val confirmLambda = { score: Float ->
            item.score = score
            viewModel.updateLink(item)

            // Refresh the rows, then reload the list
            adapter.notifyDataSetChanged()
            refreshAfterChange()
        }
        val dialog = Dialog(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(
            R.layout.dialog_rate,
            context.findViewById(R.id.linearLayout_dialogRate) as ViewGroup?
        )
        val rateText = view.findViewById<TextView>(R.id.textView_rate)!!
        val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)!!
        val cancelButton = view.findViewById<Button>(R.id.button_cancel)!!
        val rateButton = view.findViewById<Button>(R.id.button_rate)!!
        // The label and the bar both start at the stored score, and RatingChangeListener keeps the
        // label in step as the bar moves.
        rateText.text = currentScore.toString()
        ratingBar.rating = currentScore
        ratingBar.onRatingBarChangeListener = RatingChangeListener(rateText)
        val progressDrawable = ratingBar.progressDrawable
        val typedValue = TypedValue()
        // The theme attribute's resolved data is used directly as the tint colour; SRC_ATOP
        // recolours only the drawn stars.
        context.theme.resolveAttribute(R.attr.icon_general, typedValue, true)
        progressDrawable.setColorFilter(PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP))
        cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 0))
        rateButton.setOnClickListener(RatingSaveClickListener(dialog, confirmLambda, ratingBar, context))
        // Back or an outside tap dismisses without calling confirmLambda.
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.show()
    }
}
