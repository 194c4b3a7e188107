/*
 * Runs one auto-save pass for the note editor. The first call only clears the launch flag. Later
 * calls mark the note dirty, wait, then copy the active tab into the shared states and pass every
 * field to onSaveNote.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

// Skips the first run, then saves the note once the edits have been idle for 3 seconds.
internal suspend fun noteEditorAutoSave(
    onSaveNote: (String, String, String?, Long?, String?, String?, String?, String, String?) -> Unit,
    currentAutoId: String,
    isInitialLaunch: MutableState<Boolean>,
    hasUnsavedChanges: MutableState<Boolean>,
    titleState: MutableState<String>,
    currentMarkdownState: MutableState<String>,
    isEditing: MutableState<Boolean>,
    activeTabId: MutableState<String>,
    mainContentState: MutableState<String>,
    extraTabs: MutableState<List<SermonTab>>,
    baseText: MutableState<String>,
    preachedAt: MutableState<Long?>,
    observation: MutableState<String>,
    categoryId: MutableState<String?>,
    seriesId: MutableState<String?>,
    isSaving: MutableState<Boolean>
) {
    if (isInitialLaunch.value) {
        isInitialLaunch.value = false
        return
    }
    hasUnsavedChanges.value = true
    // After the wait the dirty flag is checked again, so a pass that finds it cleared does
    // nothing. A note whose title and body are both blank is never saved.
    delay(3000L)
    if (hasUnsavedChanges.value && (titleState.value.isNotBlank() || currentMarkdownState.value.isNotBlank())) {
        // This runs first so that mainContentState and extraTabs hold the text being edited before
        // they are read.
        saveCurrentTabContent(
            isEditing, activeTabId, currentMarkdownState,
            mainContentState, extraTabs
        )
        // Blank base text and a blank observation are passed as null. Extra tabs are passed as a
        // JSON list of SermonTab.
        onSaveNote(
            titleState.value,
            mainContentState.value,
            baseText.value.ifBlank { null },
            preachedAt.value,
            observation.value.takeIf { it.isNotBlank() },
            categoryId.value, seriesId.value,
            Json.encodeToString(ListSerializer(SermonTab.serializer()), extraTabs.value),
            currentAutoId
        )
        isSaving.value = true
        hasUnsavedChanges.value = false
    }
}
