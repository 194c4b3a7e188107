/*
 * A no-argument callback that passes the series item's id to the given click handler.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

internal class SeriesClickAction(
    private val onSeriesClick: (String) -> Unit,
    private val seriesItem: Series
) : () -> Unit {
    override fun invoke() {
        onSeriesClick(seriesItem.id)
    }
}
