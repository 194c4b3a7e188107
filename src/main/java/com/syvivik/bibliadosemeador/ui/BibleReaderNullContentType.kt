/*
 * A content type function that returns null for every item it receives.
 */
package com.syvivik.bibliadosemeador.ui

object BibleReaderNullContentType : (Any) -> Nothing? {
    override fun invoke(input: Any): Nothing? = null
}
