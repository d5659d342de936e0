/*
 * Builds locale-aware comparators for categories and links, and sorts link lists by a chosen
 * CategorySortOrder without touching the input list.
 */
package com.lordemex.linkstore.common.general

import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import model.CategorySortOrder
import java.text.Collator
import java.util.Collections
import java.util.Locale

class LinkSorter {
    /**
     * Orders categories by name through the shared collator rather than by raw character codes.
     */
    val categoryComparator: Comparator<CategoryItem> by lazy {
        Comparator<CategoryItem> { first, second -> collator.compare(first.name, second.name) }
    }

    val defaultLinkOrder: Comparator<LinkItem> by lazy {
        // Groups links by ascending categoryId.
        Comparator<LinkItem> { first, second -> compareValues(first.categoryId, second.categoryId) }
    }

    val linkListByName: Comparator<LinkItem> by lazy {
        Comparator<LinkItem> { first, second -> collator.compare(first.name, second.name) }
    }

    val linkListByScore: Comparator<LinkItem> by lazy {
        Comparator<LinkItem> { first, second -> compareValues(first.score, second.score) }
    }

    val linkListByTime: Comparator<LinkItem> by lazy {
        // Orders links by ascending id.
        Comparator<LinkItem> { first, second -> compareValues(first.id, second.id) }
    }

    /**
     * Lazy, so the default locale is read once, at first use; a later locale change does not reach
     * this collator.
     */
    val collator: Collator by lazy {
        Collator.getInstance(Locale.getDefault())
    }

    /**
     * A null sortBy, or any ordinal above 5, returns an unsorted copy of the list.
     */
    fun sortLinks(list: List<LinkItem>, sortBy: CategorySortOrder?): List<LinkItem> {
        val listCopy = list.toMutableList()
        // The choice uses the ordinal (declaration position), not the stored value.
        val comparator: Comparator<LinkItem> = when (sortBy?.ordinal) {
            0 -> linkListByName
            1 -> Collections.reverseOrder(linkListByName)
            2 -> linkListByTime
            3 -> Collections.reverseOrder(linkListByTime)
            4 -> linkListByScore
            5 -> Collections.reverseOrder(linkListByScore)
            else -> return listCopy
        }
        // Sorting by name first keeps equal entries in name order, as the sort is stable
        listCopy.sortWith(linkListByName)
        // Example: names B, A, C with scores 1, 1, 2, reversed by score: the name pass gives A, B,
        // C, then this pass gives C, A, B.
        listCopy.sortWith(comparator)
        return listCopy
    }
}
