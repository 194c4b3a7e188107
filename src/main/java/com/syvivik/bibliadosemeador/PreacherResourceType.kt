/*
 * String codes stored as a resource's type, with a Portuguese label and an emoji icon looked up
 * for each code; any code not listed gets a generic fallback label and icon instead of an error.
 */
package com.syvivik.bibliadosemeador

object PreacherResourceType {
    const val ILLUSTRATION = "illustration"
    const val QUOTE = "quote"
    const val BIBLE_NOTE = "bible_note"
    const val THEOLOGICAL_NOTE = "theological_note"
    const val APPLICATION = "application"
    const val IDEA = "idea"

    /**
     * Six codes in a fixed order; a code added here also needs a branch in both when blocks, or it
     * shows the fallback.
     */
    val ALL = listOf(ILLUSTRATION, QUOTE, BIBLE_NOTE, THEOLOGICAL_NOTE, APPLICATION, IDEA)

    fun getDisplayName(type: String): String = when (type) {
        ILLUSTRATION -> "Ilustração"
        QUOTE -> "Citação"
        BIBLE_NOTE -> "Nota Bíblica"
        THEOLOGICAL_NOTE -> "Nota Teológica"
        APPLICATION -> "Aplicação Prática"
        IDEA -> "Ideia"
        else -> "Outro"
    }

    fun getIconEmoji(type: String): String = when (type) {
        ILLUSTRATION -> "💡"
        QUOTE -> "💬"
        BIBLE_NOTE -> "📖"
        THEOLOGICAL_NOTE -> "🏛️"
        APPLICATION -> "🎯"
        IDEA -> "⚡"
        else -> "📝"
    }
}
