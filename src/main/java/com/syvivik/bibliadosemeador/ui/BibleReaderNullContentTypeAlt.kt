/*
 * A content type function that gives null for any input item.
 */
package com.syvivik.bibliadosemeador.ui

object BibleReaderNullContentTypeAlt : (Any) -> Nothing? {
    override fun invoke(input: Any): Nothing? = null
}
