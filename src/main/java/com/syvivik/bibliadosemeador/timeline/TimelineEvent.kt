/*
 * Describes one event in an era, with an optional year span, linked references and a label for its
 * start year.
 */
package com.syvivik.bibliadosemeador.timeline

data class TimelineEvent(
    val id: Int,
    val eraId: Int,
    val title: String,
    val slug: String,
    val summary: String? = null,
    val approxYear: Int? = null,
    val endYear: Int? = null,
    val yearCertainty: String = "approx",
    val importanceLevel: Int = 1,
    val referenceLabel: String? = null,
    val bibleReferences: List<BibleReference> = emptyList()
) {
    val yearStr: String
        get() = approxYear?.let {
            // Negative years count before the era: -1200 gives "1200 a.C.", 30 gives "30 d.C.",
            // and a null year gives an empty string.
            if (it < 0) "${-it} a.C." else "$it d.C."
        } ?: ""
}
