/*
 * Key function that returns null for any item passed in.
 */
package com.syvivik.bibliadosemeador.ui

object ResourceItemsNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
