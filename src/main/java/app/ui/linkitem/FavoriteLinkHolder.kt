/*
 * Holds the views of a favorite link card: root card, favorite icon and thumbnail, plus category,
 * comment, date and title text. Each view is found by id lazily on its first read and cached
 * afterward.
 */
package app.ui.linkitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.ItemViewHolder
import com.lordemex.linkstore.R

class FavoriteLinkHolder(view: View) : ItemViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val root: CardView by lazy { view.findViewById<CardView>(R.id.cardView_root)!! }
    /**
     * The !! makes a missing id throw NullPointerException on first access, not when the holder is
     * constructed.
     */
    val favorite: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_favorite)!! }
    val thumbnail: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_thumbnail)!! }

    val category: TextView by lazy { view.findViewById<TextView>(R.id.textView_category)!! }
    val comment: TextView by lazy { view.findViewById<TextView>(R.id.textView_comment)!! }
    val date: TextView by lazy { view.findViewById<TextView>(R.id.textView_date)!! }
    val title: TextView by lazy { view.findViewById<TextView>(R.id.textView_title)!! }
}
