package com.syvivik.bibliadosemeador

/**
 * Selects how an entry's detail opens; each DictionaryScreenConfig sets one.
 */
enum class DictionaryDetailMode {
    /** Bottom Sheet (Dicionário) */
    BOTTOM_SHEET,
    /** Full Screen Slide (Teologia / Personagens) */
    FULL_SCREEN_SLIDE
}
