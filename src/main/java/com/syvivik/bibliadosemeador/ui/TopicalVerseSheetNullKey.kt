/*
 * Accepts any item and always returns null, giving no key or type.
 */
package com.syvivik.bibliadosemeador.ui

internal object TopicalVerseSheetNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
