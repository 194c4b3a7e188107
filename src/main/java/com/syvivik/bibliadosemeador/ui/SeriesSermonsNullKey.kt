package com.syvivik.bibliadosemeador.ui

/**
 * A function object that returns null for any argument, including null itself.
 */
object SeriesSermonsNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
