/*
 * Compares CategoryItem names, LinkItem names or plain strings through a Collator. For kinds 0 and
 * 1 the collator is fetched from the LinkSorter on every compare call, so each comparison uses
 * whatever the sorter returns at that moment. The Collator constructor fixes kind 2 and holds its
 * collator directly as the owner.
 */
package com.lordemex.linkstore.common.general;

import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import java.text.Collator;
import java.util.Comparator;

public final class NameComparator implements Comparator {
	public final int kind;
	public final Object owner;

	// kind 0 = CategoryItem ordering, kind 1 = LinkItem ordering, kind 2 = raw
	// String ordering. The owner is the LinkSorter for kinds 0/1 and the given
	// Collator for kind 2.

	public NameComparator(LinkSorter sorter, int kind) {
		this.owner = sorter;
		this.kind = kind;
	}

	public NameComparator(Collator collator) {
		this.owner = collator;
		this.kind = 2;
	}

	@Override
	public final int compare(Object first, Object second) {
		switch (this.kind) {
			case 0: {
				LinkSorter sorter = (LinkSorter) this.owner;
				CategoryItem item1 = (CategoryItem) first;
				CategoryItem item2 = (CategoryItem) second;
				// The collator is looked up per call rather than cached, so changing the sorter's
				// collator changes later orderings without a new comparator.
				Object value = sorter.getCollator();
				return ((Collator) value).compare(item1.getName(), item2.getName());
			}
			case 1: {
				LinkSorter sorter = (LinkSorter) this.owner;
				LinkItem item1 = (LinkItem) first;
				LinkItem item2 = (LinkItem) second;
				Object value = sorter.getCollator();
				return ((Collator) value).compare(item1.getName(), item2.getName());
			}
			// Reached for kind 2 and for any other kind value, so the owner must be a Collator and
			// both arguments Strings here.
			default: {
				Collator collator = (Collator) this.owner;
				String s1 = (String) first;
				String s2 = (String) second;
				return collator.compare(s1, s2);
			}
		}
	}
}
