/*
 * Wraps a topic click as a no-argument function; only the topic's string is passed to
 * onTopicClick, and the Int half of the pair is left out.
 */
package com.syvivik.bibliadosemeador.ui

import kotlin.Pair

internal class TopicalVerseSheetTopicClick(
    private val onTopicClick: (String) -> Unit,
    private val topic: Pair<Int, String>,
) : Function0<Unit> {
    override fun invoke() {
        onTopicClick(topic.second)
    }
}
