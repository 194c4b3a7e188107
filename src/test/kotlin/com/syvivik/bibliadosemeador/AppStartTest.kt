/*
 * Opens the navigation drawer of a freshly launched MainActivity under Robolectric. It checks that
 * the settings and Strong study entries can be scrolled into view, then follows the Strong study
 * entry to the first chapter of that screen's bundled Bible.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun drawerListsDestinationsAndOpensStrongStudy() {
        rule.openDrawer()
        rule.onNodeWithText("Configurações").performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("Estudo Strong").performScrollTo().assertIsDisplayed().performClick()
        // The Strong study screen: its bundled Bible opens at the last position (Mateus 1).
        rule.waitForText("Mateus 1")
        // "1 / 2" is the position text the test expects once the study screen opens at Mateus 1;
        // its absence fails the test even if the chapter title appeared.
        rule.onNodeWithText("1 / 2").assertIsDisplayed()
    }
}
