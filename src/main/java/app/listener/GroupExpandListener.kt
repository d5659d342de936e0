package app.listener

import android.widget.ExpandableListView
import kotlin.jvm.internal.Ref

/** Keeps one group of the list open: opening a group closes the one opened before. */
class GroupExpandListener(private val lastExpanded: Ref.IntRef, private val listView: ExpandableListView) :
    ExpandableListView.OnGroupExpandListener {
    override fun onGroupExpand(groupPosition: Int) {
        if (lastExpanded.element != -1 && lastExpanded.element != groupPosition) listView.collapseGroup(lastExpanded.element)
        lastExpanded.element = groupPosition
    }
}
