/*
 * Returns the layout inflater system service of the adapter's activity each time it is invoked.
 */
package app.transfer

import android.content.Context
import android.view.LayoutInflater

class LayoutInflaterLambda(private val importer: ImportListAdapter) : () -> LayoutInflater {

    override fun invoke(): LayoutInflater {
        return (importer.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }
}
