/*
 * Exposes an enum's entry array as a read-only List. get checks bounds explicitly. contains and
 * indexOf work in constant time by looking only at the element's ordinal position and comparing
 * identity, and lastIndexOf reuses indexOf because a match is possible only there. Serialization
 * writes an EnumEntriesSerializedForm instead.
 */
package app.enums

import java.io.Serializable

/**
 * [EnumEntries] implementation over the array of enum entries.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : EnumEntries<T>, AbstractList<T>(), Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Look the entry up by ordinal, then compare by identity.
        val ordinal = element.ordinal
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // An element with ordinal 5 checked against a 3-entry array gets null from getOrNull and
        // so returns -1.
        if (entries.getOrNull(ordinal) !== element) return -1
        return ordinal
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerializedForm(entries)
}
