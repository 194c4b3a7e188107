/*
 * A function object that returns null for any argument, including null itself.
 */
package com.syvivik.bibliadosemeador.ui

object SeriesListNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
