/*
 * Suspends until the held DrawerState has finished closing, so it must be called from a coroutine.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerAction(private val drawerState: DrawerState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
