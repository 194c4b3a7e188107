/*
 * Turns a key function over chapter pairs into a key lookup by list index into items.
 */
package com.syvivik.bibliadosemeador.ui

class PlanDayChaptersKey(
    private val key: (Pair<Int, Int>) -> Any,
    private val items: List<Pair<Int, Int>>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
