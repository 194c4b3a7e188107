/*
 * Marks its note for category editing by storing it in a shared nullable state when invoked.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.Note

internal class EditCategoryAction(
    private val note: Note,
    private val noteToEditCategory: MutableState<Note?>
) : () -> Unit {
    override fun invoke() {
        noteToEditCategory.value = note
    }
}
