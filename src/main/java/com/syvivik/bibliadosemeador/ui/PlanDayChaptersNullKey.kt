package com.syvivik.bibliadosemeador.ui

// Default content type: the same (null) for every plan item.
object PlanDayChaptersNullKey : (Pair<Int, Int>) -> Any? {
    /**
     * Ignores the pair, so the result never varies between items.
     */
    override fun invoke(p1: Pair<Int, Int>): Any? {
        return null
    }
}
