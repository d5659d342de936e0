/*
 * Puts categories whose id is in selectedIds ahead of all the others, and compares any two in the
 * same group as equal.
 */
package app.linkstore.home

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

class CategorySelectedComparator(
    private val selectedIds: Set<String>
) : Comparator<CategoryItem> {
    override fun compare(first: CategoryItem, second: CategoryItem): Int {
        // The arguments are swapped on purpose: if only the first is selected, this is
        // compareValues(false, true), which is negative.
        return compareValues(selectedIds.contains(second.id), selectedIds.contains(first.id))
    }
}
