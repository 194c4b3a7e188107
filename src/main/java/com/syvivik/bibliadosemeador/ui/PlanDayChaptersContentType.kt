/*
 * Adapts a content-type function over chapter pairs into a lookup by list index into items.
 */
package com.syvivik.bibliadosemeador.ui

class PlanDayChaptersContentType(
    private val contentType: (Pair<Int, Int>) -> Any?,
    private val items: List<Pair<Int, Int>>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
