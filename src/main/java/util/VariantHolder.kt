/*
 * Packs several roles into one class: each constructor sets variant and fills first, second and
 * size with data for one role. The default constructor builds an identity-keyed map whose parallel
 * key and value arrays stay sorted by System.identityHashCode; indexOfIdentity searches them and
 * set inserts into them. Other variants back a (stack traces over a length limit), n (reporting an
 * item with its attempt raised by one), HTTP status lines (parseStatusLine and toString) and
 * writeLines (strings from second packed into size-limited segments for a sink). Methods cast
 * first and second without checking variant, so calling one on a variant that stores other types
 * throws ClassCastException.
 */
package util

import a7.h_2
import java.net.ProtocolException
import packets.l0_2
import packets.m0_2
import packets.t_2
import packets.v_2
import wh.u_2

/**
 * Holds the state of several kinds of objects; [variant] selects which one an instance represents.
 */
class VariantHolder : f7.b_2.a_2, kb.b_2 {
    /**
     * The default constructor sets 1 and the others set 2 to 5; the marker constructor takes any
     * value, and 6 gives the writeLines layout.
     */
    var variant = 0
    /**
     * For the identity map, first holds the keys and second the values, while size counts the
     * stored entries and array length is the capacity.
     */
    var first: Any? = null
    var second: Any? = null
    var size = 0

    constructor(capacity: Int = 16) {
        this.variant = 1
        this.first = arrayOfNulls<Any>(capacity)
        this.second = arrayOfNulls<Any>(capacity)
    }

    // The marker parameter only keeps this constructor's signature apart from the others.
    constructor(variant: Int, marker: android.support.v4.media.a_2?) {
        this.variant = variant
        // Variant 6 gets a map and a list presized for 100, and writeLines reads that list as
        // strings. Other values get four-slot object and int arrays.
        if (variant != 6) {
            first = arrayOfNulls<Any>(4)
            second = IntArray(4)
        } else {
            first = HashMap<Any?, Any?>(100)
            second = ArrayList<Any?>(100)
            size = 0
        }
    }

    constructor(size: Int, text: String?, value: u_2?) {
        this.variant = 3
        this.size = size
        this.first = text
        this.second = value
    }

    /**
     * maximumSize is the length limit that a checks against. The strategies are tried in order,
     * and second is built from the same limit for the last step.
     */
    constructor(maximumSize: Int, strategies: Array<kb.b_2>) {
        this.variant = 4
        this.size = maximumSize
        this.first = strategies
        this.second = kb.a_2(maximumSize, 0)
    }

    constructor(owner: d7.e_2, item: h_2, attempt: Int) {
        this.variant = 2
        this.first = owner
        this.second = item
        this.size = attempt
    }

    constructor(protocol: pd.c_2, code: Int, message: String?) {
        this.variant = 5
        this.first = protocol
        this.size = code
        this.second = message
    }

    /**
     * A trace already within size is returned as is. Otherwise each strategy is given the incoming
     * stackTrace in array order, stopping once a result fits, and a result that is still too long
     * goes to second. Example: with size 10, a 40-element trace and strategies giving 25 then 8,
     * the 8-element array is returned.
     */
    override fun a(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= size) return stackTrace
        var trace = stackTrace
        for (prefixElement in this.first as Array<kb.b_2>) {
            if (trace.size <= size) break
            trace = prefixElement.a(stackTrace)
        }

        return if (trace.size > size) (this.second as kb.a_2).a(trace) else trace
    }

    override fun n(): Any? {
        val owner = this.first as d7.e_2
        val item = this.second as h_2
        owner.d.a(item, this.size + 1)
        return null
    }

    /**
     * Binary search by identity hash over the first size keys. Distinct objects can share a hash,
     * so on a hash-only match the neighbours with that hash are scanned both ways for the exact
     * reference. A miss returns -(insertion point + 1), which is always negative. Example: hashes
     * [3, 7, 9] and a key hashing to 8 end with low = 2 and return -3.
     */
    fun indexOfIdentity(find: Any?): Int {

        val identityHashCode = System.identityHashCode(find)
        var low = 0
        var high = size - 1

        while (low <= high) {
            // Parsed as (low + high) ushr 1, because infix ushr binds looser than +; the unsigned
            // shift keeps mid correct even if the sum overflows.
            val mid = low + high ushr 1
            val v = (first as Array<Any?>)[mid]
            val midVal = System.identityHashCode(v)
            when {
                midVal < identityHashCode -> {
                    low = mid + 1
                }
                midVal > identityHashCode -> {
                    high = mid - 1
                }
                else -> {
                    if (v === find) {
                        return mid
                    }
                    if (variant == 0) {
                        val list = first as Array<Any?>

                        var i = mid - 1
                        while (i > -1) {
                            val v = list[i]
                            if (v === find) {
                                return i
                            }
                            if (System.identityHashCode(v) != identityHashCode) {
                                break
                            }
                            i--
                        }

                        i = mid + 1
                        val size: Int = size
                        while (i < size) {
                            val v = list[i]
                            if (v === find) {
                                return i
                            }
                            if (System.identityHashCode(v) != identityHashCode) {
                                break
                            }
                            i++
                        }
                        return -(i + 1)
                    }
                    return probeIdentityIndex(mid, find, identityHashCode)
                }
            }
        }
        return -(low + 1)
    }

    // Scans the neighbours of a hash match for the exact key; returns -(insertion point + 1) when absent.
    fun probeIdentityIndex(firstProbe: Int, key: Any?, hashSearch: Int): Int {

        val l = first as Array<Any?>

        var i = firstProbe - 1
        while (i > -1) {
            val v = l[i]
            if (v === key)
                return i
            if (System.identityHashCode(v) != hashSearch)
                break
            i--
        }

        i = firstProbe + 1
        val size: Int = size
        while (i < size) {
            val v = l[i]
            if (v === key)
                return i
            if (System.identityHashCode(v) != hashSearch)
                break
            i++
        }
        return -(i + 1)
    }

    /**
     * Lookup is by reference, so an equal but distinct key misses; a missing key and a stored null
     * both give null.
     */
    fun getValue(key: Any): Any? {
        val entryIndex = indexOfIdentity(key)
        return if (entryIndex >= 0) (second as Array<Any?>)[entryIndex] else null
    }

    /**
     * Replaces the value on a reference match; otherwise it opens a gap at the insertion point in
     * both arrays, doubling them first when they are full. Example: capacity 4, size 4, inserting
     * at 1 allocates 8 slots, copies old slots 1..3 to 2..4 and slot 0 to 0, writes the key at 1,
     * and size becomes 5.
     */
    operator fun set(key: Any, value: Any?) {
        val entryIndex = indexOfIdentity(key)
        if (entryIndex >= 0) {
            (second as Array<Any?>)[entryIndex] = value
        } else {
            val insertIndex = -(entryIndex + 1)
            val sizeBefore: Int = size
            val keys = first as Array<Any?>
            val resize = sizeBefore == keys.size
            val destKeys: Array<Any?>
            if (resize) {
                destKeys = arrayOfNulls(sizeBefore * 2)
            } else {
                destKeys = keys
            }

            // When not resizing, this overlapping shift stays correct because copyInto copies the
            // way System.arraycopy does.
            keys.copyInto(destKeys, insertIndex + 1, insertIndex, sizeBefore)
            if (resize) {
                keys.copyInto(destKeys, endIndex = insertIndex)
            }
            destKeys[insertIndex] = key
            this.first = destKeys

            val values = second as Array<Any?>
            val destVals: Array<Any?>
            if (resize) {
                // size is still the old count here, so the values array doubles along with the
                // keys.
                destVals = arrayOfNulls(size * 2)
            } else {
                destVals = values
            }

            values.copyInto(destVals, insertIndex + 1, insertIndex, size)
            if (resize) {
                values.copyInto(destVals, endIndex = insertIndex)
            }

            destVals[insertIndex] = value
            this.second = destVals

            size++
        }
    }

    /**
     * Walks the strings in second in order. The first segment, lineStarts, takes each string's
     * length and as much text as keeps its count g below 8216. Full segments go to sink.b as they
     * close, and offsets is written last.
     */
    fun writeLines(sink: v_2) {
        val strings = second as ArrayList<*>
        val lineStarts = m0_2(size, strings.size)
        val offsets = t_2(strings.size)
        val bucketSize = offsets.l()
        val iterator = strings.iterator()

        var ending: String? = null
        var charactersUsed = 0
        var index = 0

        // Stops at the first string that overflows, with charactersUsed holding its characters
        // still to place.
        while (iterator.hasNext() && charactersUsed == 0) {
            ending = iterator.next() as String
            val position = lineStarts.g + 8 + 4
            val encodedSize = StringSizes.sizeOf(ending, 2, 3)
            // From 8211 on, no text fits, so the whole string carries over; -1 stands for an empty
            // one.
            if (lineStarts.g >= 8211) {
                charactersUsed = if (ending.length > 0) ending.length else -1
            } else {
                lineStarts.e.add(ending.length)
                val used = lineStarts.g
                if (encodedSize + used < 8216) {
                    lineStarts.d.add(ending)
                    lineStarts.g += encodedSize
                    charactersUsed = 0
                } else {
                    // Space left below 8213 is rounded down to even and halved to get the
                    // characters kept. Example: used 8000 leaves 213, then 212, so 106 characters
                    // go in and g becomes 106*2 + 3 + 8000 = 8215.
                    var firstLine = 8213 - used
                    if (firstLine % 2 != 0) firstLine -= 1
                    firstLine /= 2
                    lineStarts.d.add(ending.substring(0, firstLine))
                    lineStarts.g = firstLine * 2 + 3 + lineStarts.g
                    charactersUsed = ending.length - firstLine
                }
            }
            // Every bucketSize-th string gets an offset entry.
            if (index % bucketSize == 0) {
                val segmentStart = sink.a()
                val starts = offsets.c
                val segmentIndex = offsets.e
                starts[segmentIndex] = segmentStart + position
                offsets.d[segmentIndex] = position
                offsets.e = segmentIndex + 1
            }
            index++
        }

        sink.b(lineStarts)
        if (charactersUsed != 0 || iterator.hasNext()) {
            // splitLines writes each full segment of the leftover itself and returns the last
            // partly filled one, so later strings append into it.
            var splitLine = splitLines(ending!!, charactersUsed, sink)!!

            while (iterator.hasNext()) {
                val req = iterator.next() as String
                // Later segments use limits 8219, 8224 and 8221, each 8 above the first segment's,
                // and add 4 to position instead of 12.
                val position = splitLine.h + 4
                val encodedSize = StringSizes.sizeOf(req, 2, 3)
                val i: Int
                if (splitLine.h >= 8219) {
                    i = req.length
                } else {
                    splitLine.f.add(req.length)
                    val used = splitLine.h
                    if (encodedSize + used < 8224) {
                        splitLine.e.add(req)
                        splitLine.h += encodedSize
                        i = 0
                    } else {
                        var available = 8221 - used
                        if (available % 2 != 0) available -= 1
                        available /= 2
                        splitLine.e.add(req.substring(0, available))
                        splitLine.h = available * 2 + 3 + splitLine.h
                        i = req.length - available
                    }
                }
                if (index % bucketSize == 0) {
                    val segmentStart = sink.a()
                    val starts = offsets.c
                    val segmentIndex = offsets.e
                    starts[segmentIndex] = segmentStart + position
                    offsets.d[segmentIndex] = position
                    offsets.e = segmentIndex + 1
                }
                index++

                if (i != 0) {
                    sink.b(splitLine)
                    splitLine = splitLines(req, i, sink)!!
                }
            }

            // Written here because splitLines leaves its last segment unwritten.
            sink.b(splitLine)
        }

        sink.b(offsets)
    }

    override fun toString(): String {
        return when (variant) {
            5 -> {
                val sb = StringBuilder()
                // Any protocol other than HTTP_1_0 prints as HTTP/1.1, and a null reason leaves
                // only version and code, such as HTTP/1.1 204.
                sb.append(if ((first as pd.c_2) === pd.c_2.HTTP_1_0) "HTTP/1.0" else "HTTP/1.1").append(' ')
                    .append(this.size)
                (second as String?)?.let { reason ->
                    sb.append(' ').append(reason)
                }
                sb.toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): VariantHolder {
            val protocol: pd.c_2
            val code: Int
            val reasonPhrase: String

            when {
                statusLine.startsWith("HTTP/1.") -> when {
                    statusLine.length < 9 || statusLine[8] != ' ' ->
                        throw ProtocolException("Unexpected status line: " + statusLine)
                    statusLine[7] == '0' -> {
                        protocol = pd.c_2.HTTP_1_0
                        code = 9
                    }
                    statusLine[7] == '1' -> {
                        protocol = pd.c_2.HTTP_1_1
                        code = 9
                    }
                    else ->
                        throw ProtocolException("Unexpected status line: " + statusLine)
                }
                statusLine.startsWith("ICY ") -> {
                    protocol = pd.c_2.HTTP_1_0
                    code = 4
                }
                else ->
                    throw ProtocolException("Unexpected status line: " + statusLine)
            }

            if (statusLine.length < code + 3) throw ProtocolException("Unexpected status line: " + statusLine)
            val responseCode: Int

            try {
                responseCode = statusLine.substring(code, code + 3).toInt()
                when {
                    statusLine.length <= code + 3 -> reasonPhrase = ""
                    statusLine[code + 3] != ' ' -> throw ProtocolException("Unexpected status line: " + statusLine)
                    else -> reasonPhrase = statusLine.substring(code + 4)
                }
                return VariantHolder(protocol, responseCode, reasonPhrase)
            } catch (e: NumberFormatException) {
                // Status digits that are not numeric are reported the same way as any other
                // malformed line.
                throw ProtocolException("Unexpected status line: " + statusLine)
            }
        }
    }

    /**
     * Feeds the last charactersLeft characters of target into fresh l0_2 objects, or the whole
     * string with true when that count equals its length or target is empty. The result of l
     * becomes the new remaining count, and each object that leaves characters over is written to
     * sink. The last one is returned unwritten; with charactersLeft 0 the loop never runs and the
     * result is null.
     */
    fun splitLines(target: String, charactersLeft: Int, sink: v_2): l0_2? {
        var charactersRemaining = charactersLeft
        var currentLine: l0_2? = null
        while (charactersRemaining != 0) {
            val segment = l0_2()
            currentLine = segment
            charactersRemaining = if (charactersRemaining != target.length && target.length != 0) {
                segment.l(target.substring(target.length - charactersRemaining), false)
            } else {
                segment.l(target, true)
            }

            if (charactersRemaining != 0) {
                sink.b(segment)
                currentLine = l0_2()
            }
        }
        return currentLine
    }
}
