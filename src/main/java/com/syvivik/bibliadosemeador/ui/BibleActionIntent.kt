/*
 * Closed set of actions a user can pick for a passage, so a when over it can cover every case;
 * only Highlight carries data.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.graphics.Color

sealed class BibleActionIntent {

    object Copy : BibleActionIntent()

    /**
     * Being a data class, two Highlight intents are equal when their colors match.
     */
    data class Highlight(
        val color: Color
    ) : BibleActionIntent()

    object Note : BibleActionIntent()

    object CrossReference : BibleActionIntent()

    object Commentary : BibleActionIntent()

    object Topical : BibleActionIntent()

    object LinkSermon : BibleActionIntent()

    object Compare : BibleActionIntent()

    object History : BibleActionIntent()

    object Favorite : BibleActionIntent()
}
