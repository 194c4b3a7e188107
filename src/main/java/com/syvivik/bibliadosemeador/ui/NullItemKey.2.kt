package com.syvivik.bibliadosemeador.ui

/**
 * Gives every item a null key, so no explicit key is used.
 */
object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
