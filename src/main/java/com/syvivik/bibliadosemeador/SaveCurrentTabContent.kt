package com.syvivik.bibliadosemeador

import androidx.compose.runtime.MutableState

/**
 * Writes the editor's markdown into the tab being edited: the extra tab whose id is activeTabId,
 * or the main content when no extra tab has that id.
 */
internal fun saveCurrentTabContent(
    isEditing: MutableState<Boolean>,
    activeTabId: MutableState<String>,
    currentMarkdownState: MutableState<String>,
    mainContentState: MutableState<String>,
    extraTabs: MutableState<List<SermonTab>>
) {
    // A read-only editor produces no edits, so the stored tab content is already current.
    if (!isEditing.value) return
    val markdown = currentMarkdownState.value
    if (extraTabs.value.any { it.id == activeTabId.value }) {
        extraTabs.value = extraTabs.value.map { if (it.id == activeTabId.value) it.copy(content = markdown) else it }
    } else {
        mainContentState.value = markdown
    }
}
