/*
 * Holds the child views of a compact link card, each found by id on first access and then cached.
 * The !! makes a layout that lacks one of the ids fail at that first access.
 */
package app.ui.linkitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.lordemex.linkstore.R

import app.base.ItemViewHolder

class CompactLinkViewHolder(view: View) : ItemViewHolder(view) {
    val root: CardView by lazy { view.findViewById<CardView>(R.id.cardView_root)!! }
    val title: TextView by lazy { view.findViewById<TextView>(R.id.textView_title)!! }
    val hide: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_hide)!! }
    val pin: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_pin)!! }
    val thumbnail: ImageView by lazy { view.findViewById<ImageView>(R.id.imageView_thumbnail)!! }

    companion object{
        const val defaultIndex = 0
    }
}
