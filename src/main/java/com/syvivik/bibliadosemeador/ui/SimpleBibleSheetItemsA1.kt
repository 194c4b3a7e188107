package com.syvivik.bibliadosemeador.ui

// Default content type provider: every item gets no content type
object SimpleBibleSheetItemsA1: 
   Function1<Any?, Nothing?>
{
    // invoke() ==========================================================================================================================================
     override fun invoke
        (
            p1: Any?
        )
    =   null
}
