/*
 * Supplies a content-type function that returns null for every item.
 */
package com.syvivik.bibliadosemeador.ui

object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
