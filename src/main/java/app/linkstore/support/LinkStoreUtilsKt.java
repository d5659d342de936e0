/*
 * Supplies static helpers for the link store: it filters categories by visibility, filters links
 * and notifications by those categories, sorts with LinkSorter comparators and flattens items into
 * string-keyed maps. It also holds general list, comparison, resource-closing and little-endian
 * byte helpers. The category filter feeds the link and notification filters, which match items to
 * visible categories by id. On the byte side, writeInt uses toLittleEndianBytes, which is built on
 * writeShort, and toInt reads that layout back through toUnsignedShort. No state is kept between
 * calls.
 */
package app.linkstore.support;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lordemex.linkstore.common.general.IdComparator;
import com.lordemex.linkstore.common.general.LinkSorter;
import com.lordemex.linkstore.common.general.NameComparator;
import com.lordemex.linkstore.common.general.ShownComparator;
import com.lordemex.linkstore.common.general.TimeTieBreakComparator;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;






import kotlin.jvm.internal.ArrayIteratorKt;

import java.io.Closeable;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;






import runtime.Intrinsics;

import model.CategorySortOrder;



import kotlin.Pair;
import kotlin.text.StringsKt;

public class LinkStoreUtilsKt {
    /**
     * A category is kept only if both flags allow it: hidden ones need showHidden and
     * password-protected ones need showLocked. For example, with showHidden true and showLocked
     * false, a hidden category without a password is kept, but any category with a password is
     * dropped.
     */
    public static final List<CategoryItem> filterVisibleCategories(List<? extends CategoryItem> list, boolean showHidden, boolean showLocked) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            CategoryItem categoryItem = (CategoryItem) obj;
            if (showHidden || !categoryItem.getHide()) {
                if (showLocked || !categoryItem.getHasPassword()) {
                    arrayList.add(obj);
                }
            }
        }
        return arrayList;
    }

    public static final List<LinkItem> filterLinksByCategories(List<? extends LinkItem> list, List<? extends CategoryItem> categoryList, boolean showHidden, boolean showLocked) {
        Intrinsics.requireNonNullParam(list, "<this>");
        Intrinsics.requireNonNullParam(categoryList, "categoryList");
        List<CategoryItem> visibleCategories = filterVisibleCategories(categoryList, showHidden, showLocked);
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            LinkItem linkItem = (LinkItem) obj;
            boolean inVisibleCategory = false;
            // With no visible categories every link is dropped and the result is empty; a link
            // whose category id matches no visible category is dropped as well, and kept links
            // stay in input order.
            if (!visibleCategories.isEmpty()) {
                for (CategoryItem categoryItem : visibleCategories) {
                    if (Intrinsics.objectsEqual(categoryItem.getId(), linkItem.getCategoryId())) {
                        inVisibleCategory = true;
                        break;
                    }
                }
            }
            if (inVisibleCategory) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static final List<NotificationItem> filterNotificationsByCategories(List<NotificationItem> list, List<? extends CategoryItem> categoryList, boolean showHidden, boolean showLocked) {
        Intrinsics.requireNonNullParam(list, "<this>");
        Intrinsics.requireNonNullParam(categoryList, "categoryList");
        List<CategoryItem> visibleCategories = filterVisibleCategories(categoryList, showHidden, showLocked);
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            NotificationItem notificationItem = (NotificationItem) obj;
            boolean inVisibleCategory = false;
            if (!visibleCategories.isEmpty()) {
                for (CategoryItem categoryItem : visibleCategories) {
                    // Matching goes through the notification's link item, so a notification
                    // follows the visibility of its link's category.
                    if (Intrinsics.objectsEqual(categoryItem.getId(), notificationItem.getLinkItem().getCategoryId())) {
                        inVisibleCategory = true;
                        break;
                    }
                }
            }
            if (inVisibleCategory) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
        // Only the first entry the iterator yields is kept and any others are ignored; an empty
        // map makes next throw NoSuchElementException.
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.requireNotNullNamed(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    public static final List<CategoryItem> sortCategories(List<? extends CategoryItem> list, CategorySortOrder sortOrder) {
        Comparator comparator;
        LinkSorter linkSorter = new LinkSorter();
        // Works on a mutable copy, so the caller's list is never reordered.
        List sortedList = CollectionsKt.toMutableList(list);
        // Picks the comparator by enum position: 0 uses LinkSorter's category comparator, 1
        // reverses it, 2 uses CATEGORY_ID_ORDER and 3 reverses that; any other position returns
        // the copy unsorted.
        int ordinal = sortOrder.ordinal();
        if (ordinal == 0) {
            comparator = linkSorter.getCategoryComparator();
        } else if (ordinal == 1) {
            comparator = Collections.reverseOrder(linkSorter.getCategoryComparator());
            Intrinsics.requireNotNullNamed(comparator, "reverseOrder(categoryListByName)");
        } else if (ordinal == 2) {
            comparator = IdComparator.CATEGORY_ID_ORDER;
        } else if (ordinal != 3) {
            return sortedList;
        } else {
            Comparator timeComparator = IdComparator.CATEGORY_ID_ORDER;
            comparator = Collections.reverseOrder(timeComparator);
            Intrinsics.requireNotNullNamed(comparator, "reverseOrder(categoryListByTime)");
        }
        // Collections.sort is stable, so this first pass decides the order of items the second
        // pass treats as equal; for example, two categories tied under CATEGORY_ID_ORDER stay in
        // category-comparator order.
        Collections.sort(sortedList, linkSorter.getCategoryComparator());
        Collections.sort(sortedList, comparator);
        return sortedList;
    }

    public static final List<LinkItem> sortLinks(List<? extends LinkItem> list, CategorySortOrder sortType) {
        Intrinsics.requireNonNullParam(list, "<this>");
        Intrinsics.requireNonNullParam(sortType, "sortType");
        return new LinkSorter().sortLinks(list, sortType);
    }

    public static final List<NotificationItem> sortNotifications(List<NotificationItem> list) {
        new LinkSorter();
        List mutableList = CollectionsKt.toMutableList(list);
        ShownComparator shownComparator = new ShownComparator();
        // Returns a new sorted list and leaves the input untouched; the ShownComparator is handed
        // to TimeTieBreakComparator as its constructor argument.
        return CollectionsKt.sortedWith(mutableList, new TimeTieBreakComparator(shownComparator));
    }

    public static final HashMap<String, Object> categoryToMap(CategoryItem categoryItem) {
        // Only hash, hide, name and sort are written; the id is not among the keys.
        return MapsKt.hashMapOf(new Pair<>("hash", categoryItem.getHash()), new Pair<>("hide", categoryItem.getHide()), new Pair<>("name", categoryItem.getName()), new Pair<>("sort", categoryItem.getSort()));
    }

    public static final HashMap<String, Object> linkToMap(LinkItem linkItem) {
        // Nine fields go in under fixed keys; neither the link's id nor its category id is
        // included.
        return MapsKt.hashMapOf(new Pair<>("comment", linkItem.getComment()), new Pair<>("duration", linkItem.getDuration()), new Pair<>("favorite", linkItem.getFavorite()), new Pair<>("image", linkItem.getImage()), new Pair<>("name", linkItem.getName()), new Pair<>("note", linkItem.getNote()), new Pair<>("notificationMap", linkItem.getNotificationMap()), new Pair<>("score", linkItem.getScore()), new Pair<>("value", linkItem.getValue()));
    }

    public static final double unsignedLongToDouble(long j) {
        // Reads j as an unsigned 64-bit value. The top 53 bits, shifted down without sign, convert
        // to double exactly and are scaled back by 2048 before the low 11 bits are added. A plain
        // cast would turn values with the top bit set negative; for example, j = -1 gives (2^53 -
        // 1) * 2048 + 2047, about 1.8447E19.
        return (double) (j >>> 11) * 2048 + (j & 0x7ffL);
    }

    public static RequestManager getRequestManager(View view) {
        // Glide.with(view) does this walk; without Glide's annotation processor it gives a RequestManager.
        return Glide.with(view);
    }

    public static void check(boolean z) {
        if (!z) {
            throw new IllegalStateException("Check failed.");
        }
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final List<String> sortByCollator(List<String> list) {
        // Uses the default locale at call time, so the order can change with the device locale.
        Collator collator = Collator.getInstance(Locale.getDefault());
        Intrinsics.requireNotNullNamed(collator, "getInstance(Locale.getDefault())");
        // Sorts the given list in place, so it must be mutable and the caller sees the new order;
        // the returned list is a separate copy.
        Collections.sort(list, new NameComparator(collator));
        return CollectionsKt.toList(list);
    }

    public static final <T> List<T> mutableListOf(T... elements) {
        Intrinsics.requireNonNullParam(elements, "elements");
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(elements));
    }

    // Empty lists become the shared empty list and single-element lists an immutable singleton.
    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        // Lists of two or more elements come back as the same object, not a copy.
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = singletonListOf(list.get(0));
            }
        } else {
            list = EmptyList.INSTANCE;
        }
        return (List<T>) list;
    }

    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.requireNonNullParam(throwable, "<this>");
        Intrinsics.requireNonNullParam(exception, "exception");
        // Throwable.addSuppressed throws IllegalArgumentException when given the throwable itself,
        // so self-suppression is skipped.
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(elements));
    }

    // Bits of flags mark which of fromIndex and toIndex take their default values.
    public static int binarySearch(List list, Comparable element, int fromIndex, int toIndex, int flags) {
        // For example, flags 6 sets both defaults and searches the whole list, whatever indices
        // were passed.
        if ((flags & 2) != 0) {
            fromIndex = 0;
        }
        if ((flags & 4) != 0) {
            toIndex = list.size();
        }
        Intrinsics.requireNonNullParam(list, "<this>");
        int size = list.size();
        // The range is checked before any element is read; the list must be sorted ascending by
        // compareValues within [fromIndex, toIndex) for the result to mean anything.
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex (" + fromIndex + ") is greater than toIndex (" + toIndex + ").");
        }
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex (" + fromIndex + ") is less than zero.");
        }
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
        int high = toIndex - 1;
        int low = fromIndex;
        int middle;
        while (low <= high) {
            // Since + binds tighter than >>>, the sum is shifted unsigned, so an int overflow of
            // low + high still gives the right midpoint.
            middle = low + high >>> 1;
            int comparison = compareValues((Comparable) list.get(middle), element);
            if (comparison < 0) {
                low = middle + 1;
                continue;
            }
            if (comparison <= 0) {
                // With duplicates, any one matching index may be returned.
                return middle;
            }
            high = middle - 1;
        }
        // Not found: -(insertion point + 1).
        low++;
        // Example: searching 4 in [1, 3, 5] moves low to 2 and high to 1, then returns -3, that
        // is, insertion at index 2.
        middle = -low;
        return middle;
    }

    public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            if (cause == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    // Without a pending cause, a close failure propagates to the caller; with one,
                    // it is attached to the cause and swallowed, so it never replaces the original
                    // exception.
                    addSuppressed(cause, closeException);
                }
            }
        }
    }

    // Nulls sort before non-null values.
    public static final <T extends Comparable<?>> int compareValues(T first, T second) {
        // The same reference, including both null, compares equal without calling compareTo.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // The cast is unchecked, so values of unrelated types can make compareTo throw
        // ClassCastException.
        return ((Comparable<Object>) first).compareTo(second);
    }

    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final List<LinkItem> filterLinksOfCategory(List<? extends LinkItem> list, CategoryItem categoryItem) {
        Intrinsics.requireNonNullParam(list, "<this>");
        Intrinsics.requireNonNullParam(categoryItem, "categoryItem");
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            // Keeps links whose category id equals the category's id, in input order; hidden and
            // locked flags are not checked here.
            if (Intrinsics.objectsEqual(((LinkItem) obj).getCategoryId(), categoryItem.getId())) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static final <T> List<T> filterByName(List<? extends T> list, String query) {
        try {
            // A null query returns the input list itself, not a copy.
            if (query != null) {
                ArrayList arrayList = new ArrayList();
                for (T element : list) {
                    boolean matches;
                    if (element instanceof CategoryItem) {
                        // Matching is a case-insensitive substring test on the name; for example,
                        // the query "NEW" matches "Newsletter".
                        matches = StringsKt.contains(((CategoryItem) element).getName(), query, true);
                    } else {
                        if (!(element instanceof LinkItem)) {
                            // Elements may mix categories and links; any other type aborts the
                            // whole call.
                            throw new Exception("T should be CategoryItem or LinkItem!");
                        }
                        matches = StringsKt.contains(((LinkItem) element).getName(), query, true);
                    }
                    if (matches) {
                        arrayList.add(element);
                    }
                }
                list = arrayList;
            }
            return (List<T>) list;
        } catch (Throwable thrown) {
            // Rethrown unchecked, so the method needs no throws clause and the Exception above
            // reaches the caller as it is.
            throw sneakyThrow(thrown);
        }
    }

    public static final CategoryItem findCategoryOfLink(List<? extends CategoryItem> list, LinkItem linkItem) {
        Intrinsics.requireNonNullParam(list, "<this>");
        Intrinsics.requireNonNullParam(linkItem, "linkItem");
        for (CategoryItem categoryItem : list) {
            // Returns the first category whose id matches; if none matches, it throws
            // NoSuchElementException rather than returning null.
            if (Intrinsics.objectsEqual(categoryItem.getId(), linkItem.getCategoryId())) {
                return categoryItem;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public static void writeInt(int value, byte[] buffer, int offset) {
        // Writes four bytes at offset through offset + 3, lowest byte first, so buffer needs at
        // least offset + 4 bytes or an ArrayIndexOutOfBoundsException is thrown.
        byte[] bytes = toLittleEndianBytes(value);
        buffer[offset] = bytes[0];
        buffer[offset + 1] = bytes[1];
        buffer[offset + 2] = bytes[2];
        buffer[offset + 3] = bytes[3];
    }

    // Little-endian: low 16 bits first, then the high 16 bits.
    public static byte[] toLittleEndianBytes(int value) {
        byte[] bytes = new byte[4];
        writeShort(0xffff & value, bytes, 0);
        // The arithmetic shift sign-extends negative values, but writeShort keeps only the low 16
        // bits; for example, 0x12345678 becomes 78 56 34 12.
        writeShort((value & ~0xffff) >> 16, bytes, 2);
        return bytes;
    }

    public static int toUnsignedShort(byte low, byte high) {
        // Masking with 0xff stops negative bytes from sign-extending; for example, low 0xFF and
        // high 0x01 give 0x01FF, or 511, not -1.
        return low & 0xff | (high & 0xff) << 8;
    }

    public static int toInt(byte byte0, byte byte1, byte byte2, byte byte3) {
        // Inverse of toLittleEndianBytes, with byte0 least significant: 78 56 34 12 reads back as
        // 0x12345678, and a set top bit in byte3 makes the result negative.
        return toUnsignedShort(byte0, byte1) | toUnsignedShort(byte2, byte3) << 16;
    }

    public static final <T> int lastIndex(List<? extends T> list) {
        Intrinsics.requireNonNullParam(list, "<this>");
        return list.size() - 1;
    }

    public static void writeShort(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value & 0xff);
        // Bits above the low 16 are ignored.
        buffer[offset + 1] = (byte) ((value & 0xff00) >> 8);
    }

    public static final <T> Iterator<T> iterator(T[] array) {
        Intrinsics.requireNonNullParam(array, "array");
        return ArrayIteratorKt.iterator(array);
    }

    public static final <T> List<T> singletonListOf(T element) {
        List list = Collections.singletonList(element);
        Intrinsics.requireNotNullNamed(list, "singletonList(element)");
        return list;
    }

    public static final <T> List<T> listOf(T... elements) {
        Intrinsics.requireNonNullParam(elements, "elements");
        // A non-empty array is wrapped rather than copied, so writes to the array show in the
        // list; an empty one gives the shared EmptyList.
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    // Hash map capacity that holds the given number of entries at a 0.75 load factor.
    public static final int mapCapacity(int expectedSize) {
        // Negative sizes are returned unchanged. Sizes 0 to 2 become 1 to 3, 3 becomes (int)(3 /
        // 0.75 + 1) = 5, and anything from 2^30 up becomes Integer.MAX_VALUE.
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    public static final float maxOf(float first, float... others) {
        // Math.max returns NaN if either argument is NaN, so one NaN anywhere makes the result
        // NaN; with no others, first comes back unchanged.
        for (float other : others) {
            first = Math.max(first, other);
        }
        return first;
    }

    public static final float minOf(float first, float... others) {
        for (float other : others) {
            first = Math.min(first, other);
        }
        return first;
    }

    public static final int positiveMod(int dividend, int divisor) {
        // Java's % keeps the dividend's sign, so a negative remainder is shifted up:
        // positiveMod(-7, 3) gives -1 + 3 = 2. A zero divisor throws ArithmeticException.
        int remainder = dividend % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast is never checked, so any Throwable escapes as it is. The method never
        // returns, which is why callers write throw sneakyThrow(...) to end control flow for the
        // compiler.
        throw (T) thrown;
    }
}
