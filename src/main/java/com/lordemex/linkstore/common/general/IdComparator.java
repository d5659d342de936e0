/*
 * Orders CategoryItem or LinkItem objects by comparing their getId values, with the kind field
 * choosing which cast is applied; the two shared constants cover both kinds.
 */
package com.lordemex.linkstore.common.general;

import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import java.util.Comparator;

public final class IdComparator implements Comparator {
	public final int kind;

	// kind 0 = CategoryItem (CATEGORY_ID_ORDER), kind 1 = LinkItem (LINK_ID_ORDER).
	public static final IdComparator CATEGORY_ID_ORDER = new IdComparator(0);
	public static final IdComparator LINK_ID_ORDER = new IdComparator(1);

	public IdComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object first, Object second) {
		// Any kind other than 0 takes the LinkItem branch, and passing objects of the other item
		// type throws ClassCastException at the cast.
		if (this.kind == 0) {
			CategoryItem item1 = (CategoryItem) first;
			CategoryItem item2 = (CategoryItem) second;
			return item1.getId().compareTo(item2.getId());
		} else {
			LinkItem item1 = (LinkItem) first;
			LinkItem item2 = (LinkItem) second;
			return item1.getId().compareTo(item2.getId());
		}
	}
}
