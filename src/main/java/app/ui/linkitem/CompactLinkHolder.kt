/*
 * Holds the card, thumbnail and title views of a compact link item. Each view is looked up by id
 * only on first access and then kept for later binds.
 */
package app.ui.linkitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.ItemViewHolder
import com.lordemex.linkstore.R

class CompactLinkHolder(view: View) : ItemViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val root: CardView by lazy { view.findViewById<CardView>(R.id.cardView_root)!! }
    val thumbnail: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_thumbnail)!! }

    val title: TextView by lazy { view.findViewById<TextView>(R.id.textView_title)!! }
}
