/*
 * Suspends until the drawer finishes closing, so it must be called from a coroutine.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.material3.DrawerState

suspend fun closeBibleReaderDrawer(drawerState: DrawerState) {
    drawerState.close()
}
