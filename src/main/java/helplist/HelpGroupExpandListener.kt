package helplist

import android.widget.ExpandableListView
import app.base.BaseActivity
import com.lordemex.linkstore.R
import kotlin.jvm.internal.Ref

/**
 * Keeps one help answer open: expanding a group collapses the one expanded before.
 *
 * @param lastExpanded the group expanded last, -1 while none is.
 */
class HelpGroupExpandListener(private val lastExpanded: Ref.IntRef, private val activity: BaseActivity) :
    ExpandableListView.OnGroupExpandListener {
    override fun onGroupExpand(groupPosition: Int) {
        if (lastExpanded.element != -1 && lastExpanded.element != groupPosition)
            activity.findViewById<ExpandableListView>(R.id.expandableListView)!!.collapseGroup(lastExpanded.element)
        lastExpanded.element = groupPosition
    }
}
