/*
 * Holder that adds nothing to ItemViewHolder and only wraps the given view.
 */
package app.ui.linkitem

import android.view.View

import app.base.ItemViewHolder

class PlaceholderViewHolder(view: View) : ItemViewHolder(view) {}
