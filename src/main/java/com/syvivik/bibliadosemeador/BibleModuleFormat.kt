/*
 * Labels the table layouts a Bible database file may follow.
 */
package com.syvivik.bibliadosemeador

enum class BibleModuleFormat {
    MYSWORD,
    MYBIBLE,
    GENERIC,
    UNKNOWN
}
