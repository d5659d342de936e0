/*
 * Shared empty arrays, plus a binary search over the first lastIndex ints of a sorted array that
 * returns a match's index or the inverted insertion point.
 */
package app.collections

val emptyInts = IntArray(0)

val emptyObjects = Array<Any?>(0){null}

fun binarySearch(a:IntArray, lastIndex:Int, key:Int): Int {
    var low = 0
    var high = lastIndex - 1
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = a[mid]
        when {
            midVal < key -> low = mid + 1
            midVal > key -> high = mid - 1
            else -> return mid
        }
    }
    // not found: the inverted insertion point
    return low.inv()
}
