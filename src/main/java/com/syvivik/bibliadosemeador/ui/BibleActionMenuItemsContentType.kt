/*
 * Maps a list index to the content type of items[index].
 */
package com.syvivik.bibliadosemeador.ui

fun BibleActionMenuItemsContentType(
    contentType: (BibleActionMenuItem) -> Any?,
    items: List<BibleActionMenuItem>
): (Int) -> Any? = { index: Int -> contentType(items[index]) }
