/*
 * Suspends until the held DrawerState has finished opening, so it must be called from a coroutine.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class OpenDrawerAction(private val drawerState: DrawerState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
