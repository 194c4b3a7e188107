/*
 * Maps a list index to the key of items[i]; an out-of-range index throws.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.ModuleItem

internal class InstalledModulesKey(
    private val key: Function1<ModuleItem, Any>,
    private val items: List<ModuleItem>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key(items[i])
}
