package app.ui.linkitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.lordemex.linkstore.R

import app.base.ItemViewHolder

/**
 * Views are found by id on first access and then reused for the life of this holder.
 */
class CompactLinkViewHolder(view: View) : ItemViewHolder(view) {
    private val root = lazy { view.findViewById<CardView>(R.id.cardView_root) }
    private val title = lazy { view.findViewById<TextView>(R.id.textView_title) }
    private val hide = lazy { view.findViewById<ImageView>(R.id.imageView_hide) }
    private val pin = lazy { view.findViewById<ImageView>(R.id.imageView_pin) }
    private val thumbnail = lazy { view.findViewById<ImageView>(R.id.imageView_thumbnail) }

    companion object{
        const val defaultIndex = 0
    }
}
