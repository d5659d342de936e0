/*
 * Holds the views of a web link item: title, date and comment text, forward, share and open
 * buttons, an image and an embedded WebView. Each reference is resolved by id on first read and
 * cached.
 */
package app.ui.linkitem

import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.base.ItemViewHolder
import com.lordemex.linkstore.R

class WebLinkHolder(view: View) : ItemViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val title: TextView by lazy {
        view.findViewById<TextView>(R.id.textView_title)!!
    }
    val date: TextView by lazy {
        view.findViewById<TextView>(R.id.textView_date)!!
    }
    val comment: TextView by lazy {
        view.findViewById<TextView>(R.id.textView_comment)!!
    }

    val forward: ImageButton by lazy {
        view.findViewById<ImageButton>(R.id.imageButton_forward)!!
    }
    val share: ImageButton by lazy {
        view.findViewById<ImageButton>(R.id.imageButton_share)!!
    }
    val open: ImageButton by lazy {
        view.findViewById<ImageButton>(R.id.imageButton_open)!!
    }

    val image: ImageView by lazy {
        view.findViewById<ImageView>(R.id.imageView)!!
    }
    /**
     * The WebView is found like the other views, only when first read, so items that never touch
     * it skip the lookup.
     */
    val webView: WebView by lazy {
        view.findViewById<WebView>(R.id.webView)!!
    }

}
