/*
 * Holds one category together with a mutable list of link items.
 */
package model

import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem

data class CategoryLinkPair(val category: CategoryItem, val links: MutableList<LinkItem>)
