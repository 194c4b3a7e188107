package com.syvivik.bibliadosemeador.ui

/**
 * Order of the preacher resource list: newest first, oldest first, or by title.
 */
enum class ResourceSortOrder {
    DATE_DESC,
    DATE_ASC,
    TITLE_ASC
}
