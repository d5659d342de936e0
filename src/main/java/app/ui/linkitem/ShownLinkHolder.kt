/*
 * Holds a shown link's title and its show card, resolved lazily by id. Unlike the hidden holder,
 * it also declares a VIEW_TYPE constant of 0.
 */
package app.ui.linkitem

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.ItemViewHolder
import com.lordemex.linkstore.R

class ShownLinkHolder(view: View) : ItemViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val show: CardView by lazy { view.findViewById<CardView>(R.id.cardView_show)!! }

    val title: TextView by lazy { view.findViewById<TextView>(R.id.textView_title)!! }
}
