/*
 * Maps a list index to the key computed for the entry at items[index].
 */
package com.syvivik.bibliadosemeador.ui

fun BibleActionMenuItemsKey(
    key: (BibleActionMenuItem) -> Any,
    items: List<BibleActionMenuItem>
): (Int) -> Any = { index: Int -> key(items[index]) }
