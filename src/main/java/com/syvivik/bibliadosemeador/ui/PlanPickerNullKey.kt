package com.syvivik.bibliadosemeador.ui

// Default content type for plan picker items: every item maps to null.
internal object PlanPickerNullKey : Function1<Any?, Any?> {
    /**
     * A null type puts every item under one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
