/*
 * Holds a series id together with an integer count for that series.
 */
package com.syvivik.bibliadosemeador

data class SeriesSermonCount(
    val seriesId: String,
    val count: Int
)
