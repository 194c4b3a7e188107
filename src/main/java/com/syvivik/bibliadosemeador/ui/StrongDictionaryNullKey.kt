/*
 * Key function that ignores its item and always returns null.
 */
package com.syvivik.bibliadosemeador.ui

object StrongDictionaryNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
