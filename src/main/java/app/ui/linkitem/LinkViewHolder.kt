/*
 * Binds one LinkItem to a link card and wires up its controls, with every view held as a Lazy that
 * is looked up by id on first use. bind fills the icons, text, score and title, and formats the
 * stored duration in seconds as hours and minutes. It attaches click listeners that report the
 * item, some with the position, under an action code. It then either reports the duration at once
 * or runs LinkDurationCallback on the activity's executor, and the result always reaches
 * LinkDurationReloadRunnable on the UI thread.
 */
package app.ui.linkitem

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.LinkItem

import adapter.ItemAdapter
import app.base.BaseActivity
import app.base.ItemViewHolder
import app.feature.LinkDurationCallback
import app.listener.LinkItemClickListener
import app.viewmodel.CommonViewModel

class LinkViewHolder(view:View) : ItemViewHolder(view) {

    private val root = lazy { view.findViewById<CardView>(R.id.cardView_root)!! }

    private val rate = lazy { view.findViewById<LinearLayout>(R.id.linearLayout_rate)!! }
    private val favorite = lazy { view.findViewById<ImageView>(R.id.imageView_favorite)!! }
    private val notification = lazy { view.findViewById<ImageView>(R.id.imageView_notification)!! }
    private val thumbnail = lazy { view.findViewById<ImageView>(R.id.imageView_thumbnail)!! }
    private val swipeDelete = lazy { view.findViewById<ImageView>(R.id.imageView_delete)!! }
    private val swipeDetails = lazy { view.findViewById<ImageView>(R.id.imageView_details)!! }
    private val swipeShare = lazy { view.findViewById<ImageView>(R.id.imageView_share)!! }

    private val comment = lazy { view.findViewById<TextView>(R.id.textView_comment)!! }
    private val date = lazy { view.findViewById<TextView>(R.id.textView_date)!! }
    private val duration = lazy { view.findViewById<TextView>(R.id.textView_duration)!! }
    private val score = lazy { view.findViewById<TextView>(R.id.textView_score)!! }
    private val title = lazy { view.findViewById<TextView>(R.id.textView_title)!! }

    @SuppressLint("SetTextI18n")
    fun bind(
        activity:BaseActivity,
        adapter:ItemAdapter,
        listener:LinkItemClickListener,
        item:LinkItem,
        position:Int,
        viewModel:CommonViewModel
    ){
        setFavoriteIcon(item, favorite.value)

        setLinkIcon(item, thumbnail.value)

        setComment(item, comment.value)

        setCreationDate(activity, item, date.value)

        // The label is reset to GONE on every bind, so it shows only for items with a numeric
        // duration; an empty duration or "-" keeps it hidden.
        duration.value.visibility = View.GONE
        if(item.duration.isNotEmpty() && item.duration != "-") {
            duration.value.visibility = View.VISIBLE

            // Any duration text other than "-" that is not an integer makes toInt throw
            // NumberFormatException.
            val i = item.duration.toInt()
            val hr = i / 3600
            var min = (i % 3600) / 60
            // a started minute counts as a whole one
            if (i % 60 != 0) min++
            var duration = "$hr ${activity.getString(R.string.shortening_hour)}"
            val minutes = "$min ${activity.getString(R.string.shortening_minute)}"
            if (hr == 0) duration = minutes
            else if (min != 0) duration += " $minutes"

            this.duration.value.text = duration
        }

        score.value.text = item.score.toString()

        setLinkTitle(activity, viewModel, adapter, item, title.value)

        // The root, favorite and notification listeners get codes 0, 1 and 2. The rate control and
        // the swipe actions get the position captured at this bind and codes 0 to 3.
        root.value.setOnClickListener(
            LinkItemActionListener(listener, item, 0)
        )
        rate.value.setOnClickListener(
            LinkItemPositionListener(listener, item, position, 0)
        )
        favorite.value.setOnClickListener(
            LinkItemActionListener(listener, item, 1)
        )
        notification.value.setOnClickListener(
            LinkItemActionListener(listener, item, 2)
        )
        swipeDelete.value.setOnClickListener(
            LinkItemPositionListener(listener, item, position, 1)
        )
        swipeDetails.value.setOnClickListener(
            LinkItemPositionListener(listener, item, position, 2)
        )
        swipeShare.value.setOnClickListener(
            LinkItemPositionListener(listener, item, position, 3)
        )

        // An item that already has a duration, or was already reloaded, skips the background
        // lookup. The callback still runs through runOnUiThread, with reloaded set to false and an
        // empty duration.
        val onDurationLoaded = { reloaded:Boolean, duration: String -> activity.runOnUiThread(LinkDurationReloadRunnable(reloaded, item, duration, viewModel, adapter)) }
        if(item.reloadedDuration || item.duration.isNotEmpty()) onDurationLoaded(false,"")
        else activity.executor.execute(LinkDurationCallback(onDurationLoaded, item, activity))
    }
}
