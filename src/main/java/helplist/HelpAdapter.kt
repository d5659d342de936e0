/*
 * Feeds an expandable list from two string-array resources that are read once, at construction:
 * question i is group i and answer i is its only child. Both view methods go through one helper.
 * It reuses the recycled row or inflates a platform layout, then sets that layout's text1.
 */
package helplist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.base.BaseActivity
import com.lordemex.linkstore.R

/** The help questions, each with its answer as the one child. */
class HelpAdapter(private val activity: BaseActivity) : BaseExpandableListAdapter() {
    /**
     * The arrays are paired by index, so answers needs at least as many entries as questions, or
     * expanding a later group throws.
     */
    private val questions = activity.resources.getStringArray(R.array.help_questions)
    private val answers = activity.resources.getStringArray(R.array.help_answers)

    override fun getGroupCount() = questions.size

    override fun getChildrenCount(groupPosition: Int) = 1

    override fun getGroup(groupPosition: Int): Any = questions[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = answers[groupPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * A child's id is its group's position, which stays unique because every group has exactly one
     * child.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = groupPosition.toLong()

    override fun hasStableIds() = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        text(android.R.layout.simple_expandable_list_item_1, convertView, parent, questions[groupPosition])

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
        text(android.R.layout.simple_list_item_1, convertView, parent, answers[groupPosition])

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

    private fun text(layout: Int, convertView: View?, parent: ViewGroup, text: String): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(layout, parent, false)
        view.findViewById<TextView>(android.R.id.text1)!!.text = text
        return view
    }
}
