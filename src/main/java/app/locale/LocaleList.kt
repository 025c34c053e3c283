/*
 * Holds an ordered list of Locale2 values and forwards the read-only collection calls to that
 * list. It can be built from a comma-separated tag string or from varargs. Equality and hashing
 * follow the wrapped list.
 */
package app.locale

class LocaleList(
    val localeList: List<Locale2>,
) : Collection<Locale2> by localeList {
    constructor(tag: String) : this(
        localeList =
            tag.split(",").map {
                // Example: "en-US, fr" splits into two pieces, and each piece is trimmed before
                // parsing, giving two locales.
                Locale2(tag = it.trim())
            },
    )

    constructor(vararg localeList: Locale2) : this(
        localeList = localeList.toList(),
    )

    override val size: Int = localeList.size

    operator fun get(index: Int): Locale2 = localeList[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocaleList) return false
        // List equality compares elements in order using Locale2.equals, so the same tags in a
        // different order are not equal.
        if (localeList != other.localeList) return false
        return true
    }

    override fun hashCode(): Int = localeList.hashCode()

    override fun toString(): String = "LocaleList(localeList=$localeList)"

    companion object {
        val Empty: LocaleList = LocaleList(emptyList())

        fun getCurrent(): LocaleList = LocaleDelegateHolder.getPlatformLocaleDelegate().current
    }
}
