/*
 * If the saving flag is set, waits one second, then clears it.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearSaving(isSaving: MutableState<Boolean>) {
    if (isSaving.value) {
        delay(1000L)
        isSaving.value = false
    }
}
