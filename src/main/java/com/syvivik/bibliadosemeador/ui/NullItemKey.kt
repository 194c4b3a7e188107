/*
 * Key function that returns null for every item, whatever its value.
 */
package com.syvivik.bibliadosemeador.ui

internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null

}
