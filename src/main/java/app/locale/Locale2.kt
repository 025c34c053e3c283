/*
 * Wraps a java.util.Locale. Tag parsing and the current locale come through the platform delegate,
 * and region and tag come through LocaleHelper. Equality and hashing both use the language tag, so
 * they stay consistent.
 */
package app.locale

import java.util.Locale

class Locale2(
    val platformLocale: Locale,
) {
    constructor(tag: String) : this(
        platformLocale =
            LocaleDelegateHolder.getPlatformLocaleDelegate().parseLanguageTag(tag),
    )

    val language: String get() = platformLocale.language

    val region: String get() = LocaleHelper.getRegion(platformLocale)

    val script: String get() = platformLocale.script

    fun toLanguageTag(): String = LocaleHelper.getLanguageTag(platformLocale)

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Locale2) return false
        if (this === other) return true
        // Two values built from different Locale objects are equal whenever they produce the same
        // tag.
        return toLanguageTag() == other.toLanguageTag()
    }

    override fun hashCode(): Int = toLanguageTag().hashCode()

    override fun toString(): String = toLanguageTag()

    companion object {
        // Returns the first entry of the delegate's current list. An empty list throws here.
        fun getCurrent(): Locale2 = LocaleDelegateHolder.getPlatformLocaleDelegate().current[0]
    }
}
