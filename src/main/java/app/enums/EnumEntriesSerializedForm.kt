package app.enums

import java.io.Serializable

internal class EnumEntriesSerializedForm<E : Enum<E>>(entries: Array<out E>) : Serializable {
    // Serialized form that keeps only the enum class and restores the entries on deserialization.
    private val enumClass: Class<E> = entries::class.java.componentType as Class<E>

    /**
     * Entries are rebuilt from the enum class's constants at the time of reading.
     */
    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
