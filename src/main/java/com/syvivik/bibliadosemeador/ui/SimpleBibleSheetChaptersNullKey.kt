package com.syvivik.bibliadosemeador.ui

// Default content type provider: every item gets no content type
object SimpleBibleSheetChaptersNullKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?) = null
}
