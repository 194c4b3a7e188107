package com.syvivik.bibliadosemeador.ui

/**
 * Retorna null para qualquer item.
 */
object TopicalLetterNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        // Every item yields the same null, so none is distinguished from another.
        return null
    }
}
