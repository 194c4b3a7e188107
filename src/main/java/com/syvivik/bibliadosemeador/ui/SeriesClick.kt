/*
 * Binds a series to a callback, so that invoking the object passes the series id to that callback.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

class SeriesClick(
    private val onSeriesClick: (String) -> Unit,
    private val series: Series
) : () -> Unit {
    override fun invoke() {
        this.onClick()
    }

    fun onClick() {
        this.onSeriesClick(series.id)
    }
}
