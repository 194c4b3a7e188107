package com.syvivik.bibliadosemeador

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick

// Shared steps of the tests that tap through MainActivity.

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) =
    waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.openDrawer() {
    waitUntil(15_000) { onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasContentDescription("Menu")).onFirst().performClick()
    waitForIdle()
}
