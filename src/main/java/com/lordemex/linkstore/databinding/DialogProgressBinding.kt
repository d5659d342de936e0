/*
 * Inflates layout dialog_progress and finds its progress bar.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.lordemex.linkstore.R

/** View binding of layout dialog_progress. */
class DialogProgressBinding(val root: View, val progressBar: ProgressBar) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogProgressBinding {
            val root = inflater.inflate(R.layout.dialog_progress, parent, false)
            // With attachToParent true but a null parent, the view is not added.
            if (attachToParent) parent?.addView(root)
            // A missing progressBar id throws here.
            return DialogProgressBinding(root, root.findViewById<ProgressBar>(R.id.progressBar)!!)
        }
    }
}
