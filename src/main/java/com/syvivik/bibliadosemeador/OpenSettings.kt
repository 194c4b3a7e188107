/*
 * Hides the settings sheet first, then navigates to the "settings" route.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

fun openSettings(navController: NavController, showSettingsSheet: MutableState<Boolean>) {
    showSettingsSheet.value = false
    navController.navigate("settings")
}
