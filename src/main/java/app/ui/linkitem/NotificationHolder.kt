/*
 * Holds the views of a notification entry: root card, options icon, thumbnail, and text for
 * category, comment, link date, notification date and title. Lookups by id run lazily and only
 * once each, so views that are never read are never searched for.
 */
package app.ui.linkitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.ItemViewHolder
import com.lordemex.linkstore.R

class NotificationHolder(view: View) : ItemViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val root: CardView by lazy { view.findViewById<CardView>(R.id.cardView_root)!! }
    val options: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_notificationOptions)!! }
    val thumbnail: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_thumbnail)!! }

    val category: TextView by lazy { view.findViewById<TextView>(R.id.textView_category)!! }
    val comment: TextView by lazy { view.findViewById<TextView>(R.id.textView_comment)!! }
    val date: TextView by lazy { view.findViewById<TextView>(R.id.textView_date)!! }
    /**
     * Separate from date. Each is resolved on its own, so binding one never triggers the other's
     * lookup.
     */
    val notificationDate: TextView by lazy { view.findViewById<TextView>(R.id.textView_notificationDate)!! }
    val title: TextView by lazy { view.findViewById<TextView>(R.id.textView_title)!! }
}
