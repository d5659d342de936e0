/*
 * Shows a LinkedHashMap of folder name to links in an ExpandableListView: group positions index
 * the keys in the map's insertion order, and child positions index that folder's list. The checked
 * state lives on each HtmlLink and is flipped by a row's click listener, so whoever owns the map
 * reads the choices from it afterwards.
 */
package app.transfer

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import app.base.BaseActivity
import app.notification.HtmlLink

/** The import list: one group per folder of the bookmarks file, one checkable row per link. */
class ImportListAdapter(val activity: BaseActivity, val linksByCategory: LinkedHashMap<String, ArrayList<HtmlLink>>) :
    BaseExpandableListAdapter() {

    private val inflater by lazy(LayoutInflaterLambda(this))
    /**
     * Rebuilt from the keys on each access, so positions follow insertion order; keys inserted A
     * then B give group 1 = B.
     */
    private val names get() = linksByCategory.keys.toList()

    override fun getGroupCount() = linksByCategory.size
    override fun getChildrenCount(groupPosition: Int) = getGroup(groupPosition).size
    override fun getGroup(groupPosition: Int) = linksByCategory.getValue(names[groupPosition])
    override fun getChild(groupPosition: Int, childPosition: Int) = getGroup(groupPosition)[childPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1)!!.text = names[groupPosition]
        return view
    }

    // A tap on a link row selects or leaves it out.
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val link = getChild(groupPosition, childPosition)
        // The multiple-choice row's root is a CheckedTextView, which this cast relies on.
        val view = (convertView ?: inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) as CheckedTextView
        view.text = link.title
        view.isChecked = link.isSelected
        // The listener is replaced on each bind, so a reused row toggles the link it shows now,
        // not the one it showed before.
        view.setOnClickListener {
            link.isSelected = !link.isSelected
            view.isChecked = link.isSelected
        }
        return view
    }
}
