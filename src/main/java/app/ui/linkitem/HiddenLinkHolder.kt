/*
 * Holds a hidden link's title and its hide card, both looked up lazily by id on first access.
 */
package app.ui.linkitem

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.ItemViewHolder
import com.lordemex.linkstore.R

class HiddenLinkHolder(view: View) : ItemViewHolder(view) {

    val hide: CardView by lazy { view.findViewById<CardView>(R.id.cardView_hide)!! }

    val title: TextView by lazy { view.findViewById<TextView>(R.id.textView_title)!! }
}
