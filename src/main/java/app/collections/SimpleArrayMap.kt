/*
 * Maps keys to values with two parallel arrays: hashes keeps key hash codes sorted ascending, and
 * array keeps each entry's key at 2i and value at 2i+1. Lookups binary-search hashes, then scan
 * the neighbours sharing that hash for an equal key. A miss yields the inverted insertion point,
 * which put turns back into an index to shift later entries right and insert. A null key is stored
 * under hash 0 and found by indexOfNull, and hashes.size is the capacity that put grows.
 */
package app.collections

import java.util.ConcurrentModificationException

@Suppress("unused")
class SimpleArrayMap<K, V>
/**
 * Create a new SimpleArrayMap with a given initial capacity.
 */
@JvmOverloads
constructor(capacity:Int = 0) {

    /**
     * The array of hashes (int).
     */
    var hashes:IntArray

    /**
     * The array of keys (Object) and values (V).
     */
    var array:Array<Any?>

    /**
     * The current number of entries in the map.
     */
    var size = 0
        private set

    /**
     * With capacity 0 both fields share the empty arrays. put grows the arrays before its first
     * write because 0 >= hashes.size, so the shared arrays are never written.
     */
    init {

        if (capacity == 0) {
            hashes = emptyInts
            array = emptyObjects
        }
        else {
            hashes = IntArray(capacity)
            array = Array(capacity shl 1) { null }
        }
    }

    /**
     * Returns the value mapped to the key, or null if there is none.
     */
    operator fun get(key:K):V? {
        val index:Int
        if (key == null) {
            index = indexOfNull()
        }
        else {
            index = indexOf(key, key.hashCode())
        }
        // The entry index is turned into the value slot, so a match at entry 2 reads array[5]; a
        // negative index means there is no mapping.
        return if (index >= 0) {
            @Suppress("UNCHECKED_CAST")
            array[(index shl 1) + 1] as V?
        }
        else null
    }

    fun indexOf(key:Any?, hash:Int):Int {
        val N = size

        if (N == 0) {
            return -1
        }

        var index = binarySearch(hashes, N, hash)

        if (index < 0) {
            return index
        }
        // Equal hashes don't mean equal keys, and binary search may land anywhere inside a run of
        // equal hashes, so the run is scanned forward and then backward.
        if (key == array[index shl 1]) {
            return index
        }

        var end = index + 1
        while (end < N && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == array[i shl 1]) return i
            i--
        }

        // Returning the inverted end places a new key after the whole run. With hashes [3,5,5,9]
        // and an absent key of hash 5, end stops at 3, so -4 is returned and put inserts at 3.
        return end.inv()
    }

    /**
     * Uses the same search as indexOf with hash 0. Non-null keys whose hashCode is 0 share the run
     * and are skipped by the null comparison.
     */
    fun indexOfNull():Int {
        val N = size

        if (N == 0) {
            return -1
        }

        var index = binarySearch(hashes, N, 0)

        if (index < 0) {
            return index
        }
        if (null == array[index shl 1]) {
            return index
        }

        var end = index + 1
        while (end < N && hashes[end] == 0) {
            if (null == array[end shl 1]) return end
            end++
        }

        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (null == array[i shl 1]) return i
            i--
        }

        return end.inv()
    }

    fun keyAt(index:Int):K {
        @Suppress("UNCHECKED_CAST") return array[index shl 1] as K
    }

    fun valueAt(index:Int):V? {
        @Suppress("UNCHECKED_CAST") return array[(index shl 1) + 1] as V?
    }

    /**
     * Add a new value to the array map.
     */
    fun put(key:K, value:V):V? {
        val osize = size
        val hash:Int
        var index:Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        }
        else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }
        // For an existing key only the value is replaced and the old value is returned. Size and
        // order stay the same.
        if (index >= 0) {
            index = (index shl 1) + 1
            val old = array[index]
            array[index] = value
            @Suppress("UNCHECKED_CAST") return old as V?
        }

        index = index.inv()
        if (osize >= hashes.size) {
            // Growth when the arrays are full: below 4 entries the capacity becomes 4, from 4 to 7
            // it becomes 8, and from 8 up it grows by half, so 8 becomes 12.
            val n = when {
                osize >= (BASE_SIZE shl 1) -> {
                    osize + (osize shr 1)
                }
                osize >= BASE_SIZE -> {
                    BASE_SIZE shl 1
                }
                else -> {
                    BASE_SIZE
                }
            }

            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)

            // size is re-read after copying. If another call changed it in the meantime, the
            // insert is abandoned with ConcurrentModificationException.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }

        // Entries from the insertion point onward move one slot right, which is two slots in the
        // object array. With index 1 and 3 entries, hashes[1..3) move to [2..4) and array[2..6)
        // move to [4..8).
        if (index < osize) {
            hashes.copyInto(hashes, index + 1, index, osize)
            array.copyInto(array, (index + 1) shl 1, index shl 1, size shl 1)
        }

        // The write happens only if size is unchanged and the index fits the capacity. Any other
        // case falls through to the exception.
        if (osize == size) {
            if(index < hashes.size){
                hashes[index] = hash
                array[index shl 1] = key
                array[(index shl 1) + 1] = value
                size++
                return null
            }
        }

        throw ConcurrentModificationException()
    }


    override fun equals(other:Any?):Boolean {
        if (this === other) {
            return true
        }
        // A NullPointerException or ClassCastException from the other map's lookups makes the maps
        // unequal instead of propagating.
        try {
            // Another SimpleArrayMap is compared entry by entry through its get and index lookups.
            // Any other Map is compared through get and containsKey.
            if (other is SimpleArrayMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                other as SimpleArrayMap<K, V>
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = other[key]
                    // A null value matches only when the other map holds the key with a null
                    // value, not when the key is absent.
                    if (mine == null) {
                        if (theirs != null || (if (key == null) other.indexOfNull() else other.indexOf(key, key.hashCode())) < 0) {
                            return false
                        }
                    }
                    else if (mine != theirs) {
                        return false
                    }
                }
            }
            else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }

                @Suppress("UNCHECKED_CAST")
                other as Map<K, V>

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    }
                    else if (mine != theirs) {
                        return false
                    }
                }
            }
            else {
                return false
            }
        } catch (ignored:NullPointerException) {
            return false
        } catch (ignored:ClassCastException) {
            return false
        }

        return true
    }

    override fun hashCode():Int {
        val hashes = hashes
        val array = array
        var result = 0
        var i = 0
        var v = 1
        val s = size

        // Each entry adds its hash xor its value's hash, and a null value contributes 0. Addition
        // ignores order, and v walks the value slots 1, 3, 5 and on.
        while (i < s) {
            val value = array[v]
            result += hashes[i] xor (value?.hashCode() ?: 0)
            i++
            v += 2
        }
        return result
    }

    /**
     * {@inheritDoc}
     *
     * This implementation composes a string by iterating over its mappings.
     */
    override fun toString():String {
        if (size <= 0) {
            return "{}"
        }

        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }

            val key = keyAt(i)
            // A map that contains itself prints (this Map) instead of recursing into its own
            // toString.
            if (key !== this) {
                buffer.append(key)
            }
            else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            }
            else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }

    companion object {
        private const val BASE_SIZE = 4
    }
}
