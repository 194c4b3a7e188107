/*
 * Maps a list index to the content type of items[i]; an out-of-range index throws from List.get.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.ModuleItem

internal class InstalledModulesContentType(
    private val contentType: Function1<ModuleItem, Any?>,
    private val items: List<ModuleItem>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
