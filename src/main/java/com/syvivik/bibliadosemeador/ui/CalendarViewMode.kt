/*
 * Lists the two calendar display modes, MONTH and WEEK, as constants.
 */
package com.syvivik.bibliadosemeador.ui

enum class CalendarViewMode {
    MONTH,
    WEEK
}
